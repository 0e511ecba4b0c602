/*
 * Shows merged orders for the catalog in mCatalog as a paged list, with BaseListFragment driving
 * the loading. sendRequestData asks EvranorApi for page mCurrentPage through the shared mHandler,
 * parseList turns the response stream into an OrderMergeList, and readList recasts a cached
 * Serializable. Reselecting the tab refreshes the list, and tapping a row opens that merged order.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evranor.dealer.adapter.OrderMergeAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.OrderMerge;
import cn.evranor.dealer.bean.OrderMergeList;
import cn.evranor.dealer.interf.OnTabReselectListener;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

public class OrderListMergeFragment extends BaseListFragment<OrderMerge> implements OnTabReselectListener {

    protected static final String TAG = OrderListMergeFragment.class.getSimpleName();

    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    protected ListBaseAdapter<OrderMerge> getListAdapter() {
        return new OrderMergeAdapter(mCatalog);
    }

    @Override
    protected OrderMergeList parseList(InputStream inputStream) {
        OrderMergeList list = OrderMergeList.parseOrderMergeList(inputStream);
        return list;
    }

    @Override
    protected OrderMergeList readList(Serializable seri) {
        // The cast holds only if the cached object was stored as an OrderMergeList; any other type
        // throws ClassCastException.
        return (OrderMergeList) seri;
    }

    @Override
    protected void sendRequestData() {
        EvranorApi.getOrderMergeList(mCurrentPage, mCatalog, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderMerge order = mAdapter.getItem(position);
        if (order != null) {
            // The id is joined with "" to pass it as text, e.g. an id of 42 is passed as "42";
            // rows with no item are skipped.
            UIHelper.showOrderMerge(getActivity(), order.getId() + "");
        }
    }

}
