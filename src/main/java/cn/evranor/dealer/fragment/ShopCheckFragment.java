/*
 * Lists the shops of one wholesaler and switches whether each shop is tied to it. onCreate reads
 * the wholesaler from the activity's intent into wId and wName, which the adapter and the list
 * request use. The adapter calls back updateCheck with a shop id and a row position. A response
 * handler built for that call flips the shop's flag and wholesaler name only after the server
 * reports OK.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.ShopCheckAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.Shop;
import cn.evranor.dealer.bean.ShopList;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;

public class ShopCheckFragment extends BaseListFragment<Shop> implements ShopCheckAdapter.CallUpdateCheck{
	
	public static final String SHOP_LIST_KEY = "shop_check_list_key";
	/**
	 * wId and wName stay 0 and empty when the intent carries no wholesaler.
	 */
	private int wId = 0;
	private String wName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");

		if (bundle != null) {
			Wholesaler wd = (Wholesaler) bundle.getSerializable(SHOP_LIST_KEY);
			if (wd != null) {
				wId = wd.getId();
				wName = wd.getWolesaler();
			}
		}
	}
	
	@Override
	protected ShopCheckAdapter getListAdapter() {
		return new ShopCheckAdapter(this,wName);
	}

	@Override
	protected void sendRequestData() {
		EvranorApi.getShopList(wId, mHandler);
	}
	
	@Override
	protected ShopList parseList(InputStream is) throws Exception {
		return ShopList.parseShopList(is);
	}

	@Override
	public void updateCheck(int sId,final int position) {
		
		Shop shop = mAdapter.getItem(position);
		// 取消使用
		if(shop.getFlag() == 1){
			// With flag 1 the request sends 0 in place of the wholesaler id, and on success the
			// shop gets flag 0 and an empty name.
			EvranorApi.getSupplyShop(0, sId,supplyShopAsyn(sId, position));
		}else{
			// Any other flag sends wId, and on success the shop gets flag 1 and this wholesaler's
			// name.
			EvranorApi.getSupplyShop(wId, sId,supplyShopAsyn(sId, position));
		}
	}

	private AsyncHttpResponseHandler supplyShopAsyn(final int sId,final int position){
		// The Shop object is captured now, so the callback updates this object even if the list
		// changes before the response arrives.
		final Shop shop = mAdapter.getItem(position);
		return new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				Result result = Result
						.parseResult(new ByteArrayInputStream(responseBody));
				hideWaitDialog();
				
				if (result.OK()) {
					
					// The flag is read again after the response and flipped: 1 becomes 0 with an
					// empty name, and 0 becomes 1 with wName.
					if(shop.getFlag() == 1){
						shop.setFlag(0);
						shop.setWholesaler_name("");
					}else{
						shop.setFlag(1);
						shop.setWholesaler_name(wName);
					}
					mAdapter.notifyDataSetChanged();
					AppContext.showToast(R.string.success_opt);
				} else {
					AppContext.showToast(result.getResult_msg());
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				
				// A failed request leaves the shop's flag and name unchanged.
				AppContext.showToast("修改名称失败,请检查网络");
				hideWaitDialog();
			}
			
		};
	}

}
