/*
 * Wraps AMap geocoding around one listener supplied at construction. getAddress turns a coordinate
 * into an address, and getLatlon turns an address string into coordinates. Both return at once,
 * and the result arrives later through that listener's callbacks.
 */
package cn.evranor.dealer.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class GeoUtils {

	GeocodeSearch.OnGeocodeSearchListener listner;

	public GeoUtils(GeocodeSearch.OnGeocodeSearchListener listner) {
		this.listner = listner;
	}

	public void getAddress(Context context, LatLonPoint latLonPoint) {

		// A new GeocodeSearch is made per call, and each one reports to the same listener.
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(listner);
		// 逆编码查询，需要一个LatLonPoint类型的参数，和一个查询范围（空的时候为精确匹配，忽略这个范围），还有一个坐标系的String。
		// LatLonPoint点，和查询范围的单位是米，坐标系的分配有GPS（一般的gps坐标），autonavi（高德坐标）
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f,
				GeocodeSearch.AMAP);
		// The reverse query searches within 200 metres and uses AMap coordinates, so GPS points
		// should be converted before they are passed in.
		geocoderSearch.getFromLocationAsyn(query);

	}

	public void getLatlon(Context context, String name) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(listner);
		// 地址查询，第一个参数为查询地址，第二个参数为城市名字或者城市区号（如上海的021）。
		GeocodeQuery query = new GeocodeQuery(name, "021");
		
		// The city is fixed to "021", so only addresses in that city are matched whatever name is
		// passed.
		geocoderSearch.getFromLocationNameAsyn(query);
	}

}
