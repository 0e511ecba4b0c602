/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult (AMap search SDK), written for this
 * project; not the vendor's code. getGeocodeAddressList() is empty when no place matched.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> addresses;

	GeocodeResult(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
