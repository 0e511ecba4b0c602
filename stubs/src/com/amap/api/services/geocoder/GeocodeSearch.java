/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK), written for this
 * project; not the vendor's code. It asks no map service: both lookups are answered from the small
 * table of places below, and the answer reaches the listener later, on the main thread.
 * - Reverse (getFromLocationAsyn): the place nearest the point within the query's radius in metres.
 * - Forward (getFromLocationNameAsyn): every place whose name or address contains the asked name (or
 *   whose name the asked text contains), in the asked city, given by name ("上海市", "上海") or area
 *   code ("021"); an empty city means any city.
 * rCode is always 1000 (the SDK's success code). No result is reported with that code and an empty
 * answer: RegeocodeResult.getRegeocodeAddress() is null, GeocodeResult.getGeocodeAddressList() is empty.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** AMap's own coordinate system. */
	public static final String AMAP = "autonavi";

	private static final int CODE_OK = 1000;

	/** name, city, area code, address, latitude, longitude */
	private static final String[][] PLACES = {
			{ "人民广场", "上海市", "021", "上海市黄浦区人民大道人民广场", "31.230416", "121.473701" },
			{ "外滩", "上海市", "021", "上海市黄浦区中山东一路外滩", "31.240018", "121.490317" },
			{ "陆家嘴", "上海市", "021", "上海市浦东新区陆家嘴环路陆家嘴", "31.239703", "121.499763" },
			{ "徐家汇", "上海市", "021", "上海市徐汇区漕溪北路徐家汇", "31.195032", "121.437256" },
			{ "静安寺", "上海市", "021", "上海市静安区南京西路静安寺", "31.223497", "121.445709" },
			{ "天安门", "北京市", "010", "北京市东城区东长安街天安门", "39.908722", "116.397499" } };

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		RegeocodeAddress found = null;
		double best = query.getRadius();
		for (String[] p : PLACES) {
			double d = distance(query.getPoint(), Double.parseDouble(p[4]), Double.parseDouble(p[5]));
			if (d <= best) {
				best = d;
				found = new RegeocodeAddress(p[3]);
			}
		}
		final RegeocodeResult result = new RegeocodeResult(found);
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onRegeocodeSearched(result, CODE_OK);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
		String city = query.getCity() == null ? "" : query.getCity().trim();
		for (String[] p : PLACES) {
			boolean nameMatch = name.length() > 0
					&& (p[0].contains(name) || p[3].contains(name) || name.contains(p[0]));
			boolean cityMatch = city.length() == 0 || city.equals(p[1]) || city.equals(p[2])
					|| p[1].startsWith(city);
			if (nameMatch && cityMatch) {
				found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(p[4]), Double.parseDouble(p[5]))));
			}
		}
		final GeocodeResult result = new GeocodeResult(found);
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGeocodeSearched(result, CODE_OK);
				}
			}
		});
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(LatLonPoint a, double lat, double lon) {
		double dLat = Math.toRadians(lat - a.getLatitude());
		double dLon = Math.toRadians(lon - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
