/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult (AMap search SDK), written for this
 * project; not the vendor's code. getRegeocodeAddress() is null when no place lies within the radius.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
