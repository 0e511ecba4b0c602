/*
 * Holds a list of shops and builds it from a JSON response whose shop entries are the elements of
 * data.list. Parse errors are logged, the stream is closed in finally, and shops added before an
 * error are returned.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("serial")
public class ShopList extends Entity implements ListEntity<Shop>{
	
	private static final String TAG = ShopList.class.getName();

	private ArrayList<Shop> list = new ArrayList<>();

	@Override
	public ArrayList<Shop> getList() {
		return list;
	}

	@Override
	public void setList(ArrayList<Shop> list) {
		this.list = list;
	}
	
	public static ShopList parseShopList(InputStream inputStream){
		ShopList shopList = new ShopList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			jsonNodeList = mapper.readTree(inputStream).path("data").path("list").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
                Shop shop = new Shop();
                // sId must be a JSON string for Integer.valueOf; a number or a missing key makes
                // it throw and ends the loop at this shop.
                shop.setId(Integer.valueOf(childNode.path("sId").getTextValue()));
                shop.setShopName(childNode.path("shopName").getTextValue());
                shop.setsTel(childNode.path("sTel").getTextValue());
                shop.setAdress(childNode.path("address").getTextValue());
                shop.setWholesaler_name(childNode.path("wholesaler_name").getTextValue());
                // distance is kept as text, not parsed as a number.
                shop.setDistance(childNode.path("distance").getTextValue());
                // getIntValue() gives 0 when flag is missing or sent as a string.
                shop.setFlag(childNode.path("flag").getIntValue());
				shopList.getList().add(shop);
			}
        } catch (Exception e) {
			TLog.log(TAG, "解析json发生异常："+e.getMessage());
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常："+e.getMessage());
				}
			}
		}
		return shopList;
	}

}
