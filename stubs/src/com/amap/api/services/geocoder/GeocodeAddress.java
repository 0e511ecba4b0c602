/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeAddress (AMap search SDK), written for this
 * project; not the vendor's code. One place a forward lookup found.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final LatLonPoint latLonPoint;

	GeocodeAddress(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
