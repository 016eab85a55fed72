package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point. */
public class ReverseGeoCodeResult extends SearchResult {
}
