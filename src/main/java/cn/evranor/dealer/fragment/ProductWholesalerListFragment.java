/*
 * Lists the wholesalers for an order's products by filling BaseListFragment's hooks.
 * sendRequestData sends the request with the base class's mHandler, parseList reads the response
 * as a WholesalerList, and readList casts a saved Serializable back to one. Reselecting its tab
 * refreshes the list, and tapping a row opens that wholesaler's pushed product list.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evranor.dealer.adapter.ProductWholesalerAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.bean.WholesalerList;
import cn.evranor.dealer.interf.OnTabReselectListener;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 订单产品多经销商
 */
public class ProductWholesalerListFragment extends
		BaseListFragment<Wholesaler> implements OnTabReselectListener {

	protected static final String TAG = ProductWholesalerListFragment.class
			.getSimpleName();

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected ListBaseAdapter<Wholesaler> getListAdapter() {
		return new ProductWholesalerAdapter();
	}

	@Override
	protected WholesalerList parseList(InputStream is) {
		WholesalerList list = WholesalerList.parseOrderWholesalerList(is);
		return list;
	}

	@Override
	protected WholesalerList readList(Serializable seri) {
		return (WholesalerList) seri;
	}

	@Override
	protected void sendRequestData() {
		// The response reaches parseList through the base class's mHandler.
		EvranorApi.getProductWholesalerList(mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A null item at the tapped position is skipped, so the tap does nothing.
		Wholesaler wholesaler = mAdapter.getItem(position);
		if (wholesaler != null) {
			UIHelper.showPushedProductList(getActivity(), wholesaler);
		}
	}

}
