/*
 * Converts map coordinates between WGS-84, GCJ-02 and Baidu's BD-09. gcj02ToBd09 first shifts its
 * input with the WGS-84 to GCJ-02 polynomial offset, which is skipped outside a fixed
 * latitude/longitude box, and then applies the BD-09 rotation and shift. convertFences runs every
 * fence position through it in place. baiduToGps undoes a Baidu conversion by reflecting the SDK's
 * forward shift.
 */
package com.cl.jhws2.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.cl.jhws2.dao.EleFence;

import java.util.List;

public class MapCoordinateUtils {
	/**
	 * Semi-major axis and eccentricity squared of the reference ellipsoid, used in wgs84ToGcj02 to
	 * turn the polynomial offsets into degrees.
	 */
	public static double ECCENTRICITY_SQUARED = 0.00669342162296594323;
	public static double SEMI_MAJOR_AXIS = 6378245.0;
	public static double PI = 3.14159265358979324;
	
	
	public static LatLng gcj02ToBd09(double gaode_lat, double gaode_lon) {
		LatLng wgsLoc = wgs84ToGcj02(gaode_lat, gaode_lon);
		double x = wgsLoc.longitude, y = wgsLoc.latitude;
		// Rotates and scales the point in polar form by small sine and cosine terms, then adds
		// 0.0065 to the longitude and 0.006 to the latitude.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
		double baidu_lon = z * Math.cos(theta) + 0.0065;
		double baidu_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(baidu_lat, baidu_lon);
	}
	
	public static LatLng baiduToGps(LatLng baidu_latlng) {
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordType.GPS);
		converter.coord(baidu_latlng);
		LatLng converted = converter.convert();
		// The SDK converts only towards Baidu, so the forward shift d = converted - input is
		// applied in reverse as input - d. If converting raises the latitude by 0.006, the
		// returned latitude is the input minus 0.006; this assumes the shift barely changes over
		// that distance.
		double gps_lat = 2 * baidu_latlng.latitude - converted.latitude;
		double gps_lng = 2 * baidu_latlng.longitude - converted.longitude;
		return new LatLng(gps_lat, gps_lng);
	}
	
	
	/**
	 * Mutates each fence in place and returns the same list; null returns null.
	 */
	public static List<EleFence> convertFences(List<EleFence> fences) {
		if(fences == null) return fences;
		for (EleFence ef : fences) {
			LatLng loc = gcj02ToBd09(ef.getLat(), ef.getLon());
			ef.setLat(loc.latitude);
			ef.setLon(loc.longitude);
		}
		return fences;
	}
	
	private static LatLng wgs84ToGcj02(double wgsLat, double wgsLon) {
		LatLng mgsLatLng = null;
		if(isOutOfChina(wgsLat, wgsLon)) {
			mgsLatLng = new LatLng(wgsLat, wgsLon);
		} else {
			// The first argument of both transforms is the longitude offset from 105 and the
			// second is the latitude offset from 35.
			double deltaLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
			double deltaLon = transformLng(wgsLon - 105.0, wgsLat - 35.0);
			double radLat = wgsLat / 180.0 * PI;
			double magic = Math.sin(radLat);
			magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
		    deltaLat = (deltaLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
            deltaLon = (deltaLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * PI);
            mgsLatLng = new LatLng(wgsLat + deltaLat, wgsLon + deltaLon);
		}
		return mgsLatLng;
	}
	
	private static boolean isOutOfChina(double wgsLat, double wgsLon) {
		// For a point in Paris, a longitude of 2.35 is below 72.004, so the coordinates come back
		// unchanged.
		if(wgsLon < 72.004 ||  wgsLon > 137.8347 || wgsLat < 0.8293 || wgsLat > 55.8271) {
			return true;
		}
		return false;
	}
	
	private static double transformLng(double localLat, double localLon) {
        double result = 300.0 + localLat + 2.0 * localLon + 0.1 * localLat * localLat + 0.1 * localLat * localLon + 0.1 * Math.sqrt(Math.abs(localLat));
        result += (20.0 * Math.sin(6.0 * localLat * PI) + 20.0 * Math.sin(2.0 * localLat * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(localLat * PI) + 40.0 * Math.sin(localLat / 3.0 * PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(localLat / 12.0 * PI) + 300.0 * Math.sin(localLat / 30.0 * PI)) * 2.0 / 3.0;
        return result;
    }
	
	private static double transformLat(double localLat, double localLon) {
        double result = -100.0 + 2.0 * localLat + 3.0 * localLon + 0.2 * localLon * localLon + 0.1 * localLat * localLon + 0.2 * Math.sqrt(Math.abs(localLat));
        result += (20.0 * Math.sin(6.0 * localLat * PI) + 20.0 * Math.sin(2.0 * localLat * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(localLon * PI) + 40.0 * Math.sin(localLon / 3.0 * PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(localLon / 12.0 * PI) + 320 * Math.sin(localLon * PI / 30.0)) * 2.0 / 3.0;
        return result;
    }
}
