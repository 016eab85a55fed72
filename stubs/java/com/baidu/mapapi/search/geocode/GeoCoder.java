package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's GeoCoder, an online address search: with no service behind it, it finds nothing
 * and answers every request at once with a RESULT_NOT_FOUND result.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		if (listener != null) {
			listener.onGetGeoCodeResult(result);
		}
	}
}
