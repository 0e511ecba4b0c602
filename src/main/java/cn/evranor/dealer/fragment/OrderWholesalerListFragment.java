/*
 * Lists wholesalers in a BaseListFragment. sendRequestData fetches the list through the shared
 * mHandler, parseList reads it into a WholesalerList, and readList recasts a cached copy. Tapping
 * a row opens that wholesaler's new-order list, and reselecting the tab refreshes.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evranor.dealer.adapter.OrderWholesalerAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.bean.WholesalerList;
import cn.evranor.dealer.interf.OnTabReselectListener;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

public class OrderWholesalerListFragment extends BaseListFragment<Wholesaler> implements OnTabReselectListener {


    protected static final String TAG = OrderWholesalerListFragment.class.getSimpleName();

    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    protected ListBaseAdapter<Wholesaler> getListAdapter() {
        // The adapter is built without a catalog.
        return new OrderWholesalerAdapter();
    }

    @Override
    protected WholesalerList parseList(InputStream inputStream) {
        WholesalerList list = WholesalerList.parseOrderWholesalerList(inputStream);
        return list;
    }

    @Override
    protected WholesalerList readList(Serializable seri) {
        // The cast holds only for a cached WholesalerList; any other type throws
        // ClassCastException.
        return (WholesalerList) seri;
    }

    @Override
    protected void sendRequestData() {
        // No page or catalog is sent, so each request asks for the same list whatever mCurrentPage
        // holds.
        EvranorApi.getOrderWholesalerList(mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Wholesaler wholesaler = mAdapter.getItem(position);
        if (wholesaler != null) {
            // The id is passed as it is, with no conversion to text.
            UIHelper.showNewOrderList(getActivity(), wholesaler.getId());
        }
    }

}
