/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK), written for this
 * project; not the vendor's code. A reverse lookup: the point, a radius in metres and the
 * coordinate system (the app passes GeocodeSearch.AMAP; the stand-in does not use it).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private final LatLonPoint point;
	private final float radius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public float getRadius() {
		return radius;
	}
}
