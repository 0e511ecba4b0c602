/*
 * Lists the wholesalers and keeps their rows current when a BROADCAST_PRODUCT_PUSH broadcast
 * carries an updated wholesaler. initView registers a receiver for that action on the host
 * activity, and onDestroy unregisters it. On each broadcast the receiver swaps matching rows in
 * the adapter's data for the wholesaler in the intent, then hands the list back through setData.
 * The list hooks request, parse and restore a WholesalerList, and tapping a row opens that
 * wholesaler's product list.
 */
package cn.evranor.dealer.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import cn.evranor.dealer.adapter.WholesalerAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.bean.WholesalerList;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.WholesalerProductListActivity;
import cn.evranor.dealer.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订货列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WholesalerListFragment extends BaseListFragment<Wholesaler> {

	private BroadcastReceiver receiver;

	@Override
	public void initView(View view) {
		super.initView(view);

		IntentFilter filter = new IntentFilter();
		filter.addAction(WholesalerProductListActivity.BROADCAST_PRODUCT_PUSH);
		receiver = new MyBroadcastReceiver();
		// The receiver is registered on the activity, so it has to be unregistered on that same
		// activity, which onDestroy does when receiver is set.
		getActivity().registerReceiver(receiver, filter);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Expects the wholesaler as a Serializable extra named "wholesaler"; a broadcast
			// without it changes nothing.
			Wholesaler localSaler = (Wholesaler) intent.getSerializableExtra("wholesaler");
			if(localSaler!=null){
				ArrayList<Wholesaler> list = mAdapter.getData();
				for(int i=0; i<list.size(); i++){
					// Rows are matched by id, and each match is replaced in place by a remove and
					// an add at the same index, so the size and order stay the same. For example,
					// with ids [4, 9, 12] and an update for 9, the new data sits at index 1.
					if(list.get(i).getId() == localSaler.getId()){
						list.remove(i);
						list.add(i, localSaler);
					}
				}
				// setData is called even when no row matched.
				mAdapter.setData(list);
			}
		}
	}

	@Override
	protected ListBaseAdapter<Wholesaler> getListAdapter() {
		return new WholesalerAdapter(getActivity());
	}

	@Override
	protected WholesalerList parseList(InputStream is) throws Exception {
		WholesalerList wholesalerList = WholesalerList.parseWholesalerList(is);
		return wholesalerList;
	}

	@Override
	protected WholesalerList readList(Serializable seri) {
		return (WholesalerList) seri;
	}

	@Override
	protected void sendRequestData() {
		EvranorApi.getWholesalerList(mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Wholesaler wholesaler = mAdapter.getItem(position);
		if (wholesaler != null) {
			UIHelper.showWholesalerProductList(getActivity(), wholesaler);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// receiver is null only if initView never ran.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
