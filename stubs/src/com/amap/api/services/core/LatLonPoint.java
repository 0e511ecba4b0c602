/*
 * Stand-in for com.amap.api.services.core.LatLonPoint (AMap search SDK), written for this project;
 * not the vendor's code. A latitude/longitude pair in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
