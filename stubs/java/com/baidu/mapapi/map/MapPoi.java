package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapPoi: a place on the map; the stand-in map has none to tap. */
public class MapPoi {
}
