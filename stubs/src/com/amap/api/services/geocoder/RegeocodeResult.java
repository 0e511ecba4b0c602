/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult (AMap search SDK), written for this
 * project; not the vendor's code. getRegeocodeAddress() is null when no place lies within the radius.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
