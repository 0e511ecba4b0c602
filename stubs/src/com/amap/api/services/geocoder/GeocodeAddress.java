/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeAddress (AMap search SDK), written for this
 * project; not the vendor's code. One place a forward lookup found.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final String formatAddress;
	private final String city;
	private final String district;
	private final LatLonPoint latLonPoint;

	GeocodeAddress(String formatAddress, String city, String district, LatLonPoint latLonPoint) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.district = district;
		this.latLonPoint = latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
