/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeQuery (AMap search SDK), written for this
 * project; not the vendor's code. A forward lookup: a place name and a city, given by name
 * (e.g. "上海市") or area code (e.g. "021").
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
