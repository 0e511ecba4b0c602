/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK), written for this
 * project; not the vendor's code. The place a reverse lookup found.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
