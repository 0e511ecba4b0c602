/*
 * Shows the products of one wholesaler and lets the user publish or withdraw them from an
 * action-bar button. initView reads the wholesaler from the intent extras, labels the button,
 * attaches the adapter and puts the empty layout into its loading state. initData sends the list
 * request, and mHandler either fills the adapter or switches the empty layout to no-data or error.
 * The push button calls updateProductIssue, whose handler flips the shared issue flag, relabels
 * the button and broadcasts the updated wholesaler.
 */
package cn.evranor.dealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.WholesalerProductAdapter;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.bean.ProductList;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

public class WholesalerProductListActivity extends BaseActivity {
	/**
	 * Extras key under which the launching intent carries a serialized Wholesaler object, not a
	 * bare id.
	 */
	public static final String ID_KEY = "wId";
	/**
	 * Broadcast action sent after a publish or cancel succeeds, carrying the updated wholesaler
	 * under the "wholesaler" extra.
	 */
	public static String BROADCAST_PRODUCT_PUSH = "product_push";
	
	private ArrayList<Product> mProductList = new ArrayList<Product>();
	@InjectView(R.id.listview)
	protected ListView mListView;
	@InjectView(R.id.error_layout)
	protected EmptyLayout mErrorLayout;
	
	private WholesalerProductAdapter simpleAdapter;
	
	/**
	 * Stays 0 when the intent has no wholesaler, and the list request is then sent with 0.
	 */
	private int wId = 0;
	private Wholesaler saler;
	/**
	 * Publish flag copied from the wholesaler: a value above 0 means published, and it picks both
	 * the button label and which API call is made.
	 */
	private int issue = 0;
	
	private TextView pushProduct;
	
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	@Override
	protected boolean havePushButton() {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wholesaler_product_listview;
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Only the action-bar push button is handled; other clicks do nothing.
		switch (v.getId()) {
		case R.id.actionbar_product_push:
			updateProductIssue();
			break;
		}
	}

	/**
	 * 控件初始化
	 * 
	 */
	@Override
	public void initView() {
		ButterKnife.inject(this);
	
		pushProduct = getPushProductButton();
		Bundle bData = getIntent().getExtras();
		// Without extras or a wholesaler, the title is not set, the push button gets no listener,
		// and wId and issue keep their 0 defaults.
		if(bData!=null){
			saler = (Wholesaler) bData.getSerializable(ID_KEY);
			if(saler!=null){
				wId = saler.getId();
				issue = saler.getIssue();
				setActionBarTitle(saler.getWolesaler()+"商品列表");
				
				pushProduct.setOnClickListener(this);
			}
		}
		
		
		// Runs outside the null checks, so the button always gets a label, the publish label when
		// no wholesaler was passed.
		setActionBarText();
		
		// The existing adapter is reused, so a repeated initView keeps the adapter and its data.
		if (simpleAdapter == null) {
			simpleAdapter = new WholesalerProductAdapter();
		}
		
		mListView.setAdapter(simpleAdapter);
		
		
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mErrorLayout.setErrorMessage("获取商品中...");
		// Tapping the error layout puts it back into loading and resends the request, which is the
		// retry path after a failure.
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
	}
	

	protected void sendRequestData() {
		EvranorApi.getWholesalerProductList(wId, mHandler);
	}

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,byte[] responseBytes) {
			// The response is parsed twice, once for the status and once for the list, each from a
			// new stream over the same bytes.
			Result res = Result.parseResult(new ByteArrayInputStream(responseBytes));
			if(res.OK())
			{
				mProductList = ProductList.parseWholeSalerProduct(new ByteArrayInputStream(responseBytes)).getList();
				simpleAdapter.setData(mProductList);
				simpleAdapter.notifyDataSetChanged();
				
				// The count is read after setData, so a successful but empty list shows NODATA
				// instead of the list.
				if (simpleAdapter.getCount() == 0) {
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}
			}else
			{
				// On a non-OK result only a toast is shown, and the empty layout keeps the state
				// it already had.
				AppContext.showToast(res.getResult_msg());
			}
		}

		public void onFailure(int statusCode, Header[] headers,byte[] responseBytes, Throwable error) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	public void initData() {
		sendRequestData();
	}

	private void setActionBarText(){
		 // Example: issue 1 shows the cancel-publish label, and issue 0 shows the publish label.
		 if(issue>0)
			 pushProduct.setText("取消发布");
		 else
			 pushProduct.setText("发布商品");
	}
	
	private AsyncHttpResponseHandler updateProductIssueHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,byte[] responseBytes) {
			// The wait dialog opened in updateProductIssue is closed on both the success and the
			// failure path.
			hideWaitDialog();
			Result res = Result.parseResult(new ByteArrayInputStream(responseBytes));
			if(res.OK())
			{
				// The flag is flipped only after the server confirms. Any positive value becomes 0
				// and 0 becomes 1, so an issue of 3 ends up as 0.
				if(issue>0)
				{
					issue = 0;
				}else
				{
					issue = 1;
				}
				
				setActionBarText();
				AppContext.showToast(getString(R.string.success_opt));
				
				Intent intent = new Intent();
				// The new flag is written into the wholesaler before it is broadcast, so receivers
				// see the updated state.
				saler.setIssue(issue);
				intent.putExtra("wholesaler", saler);
				intent.setAction(BROADCAST_PRODUCT_PUSH);
				sendBroadcast(intent);
			}else
			{
				AppContext.showToast(res.getResult_msg());
			}
		}

		public void onFailure(int statusCode, Header[] headers,byte[] responseBytes, Throwable error) {
			hideWaitDialog();
			AppContext.showToast(getString(R.string.fail_opt));
		}
	};
	
	public void updateProductIssue(){
		showWaitDialog("正在处理。。。。");
		// A positive issue sends the cancel request; 0 or a negative value sends the publish
		// request.
		if(issue>0)
		{
			EvranorApi.cancleWholesalerPruduct(wId,updateProductIssueHandler);
		}else
		{
			EvranorApi.pushWholesalerPruduct(wId, updateProductIssueHandler);
		}
			
	}
	
}
