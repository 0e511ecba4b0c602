/*
 * Lists one wholesaler's products and lets each row toggle a product's online status or change its
 * percent value. initView takes the Wholesaler from the extras, wires the list to a ProductAdapter
 * and shows a loading state. initData requests the list, and mHandler fills the adapter and
 * switches the EmptyLayout to no-data or hidden. The adapter calls back updateOnLine and
 * updatePrice. Each of these stores the row position in a field that its own response handler
 * reads when the response arrives. Price edits go through the inline panel mRootView, which
 * showEditLayout opens.
 */
package cn.evranor.dealer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.ProductAdapter;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.bean.ProductList;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;

/**
 * 批发商的商品列表
 * 
 */
public class ProductListPushedActivity extends BaseActivity implements
		ProductAdapter.CallUpdateProduct {

	private static String TAG = ProductListPushedActivity.class.getName();

	private static KJBitmap kjb = new KJBitmap();

	public static final String ID_KEY = "wId";

	/**
	 * Stays 0 when no Wholesaler arrives in the extras, and that 0 is what sendRequestData then
	 * passes to getProductList.
	 */
	private int wId = 0;
	private ArrayList<Product> mProductList = new ArrayList<Product>();
	@InjectView(R.id.listview)
	protected ListView mListView;
	@InjectView(R.id.error_layout)
	protected EmptyLayout mErrorLayout;
	private ProductAdapter mAdapter;

	@InjectView(R.id.edit_product_img)
	ImageView proImg;
	@InjectView(R.id.edit_product_name)
	TextView proName;
	@InjectView(R.id.edit_product_standard)
	TextView proStandard;
	@InjectView(R.id.edit_product_edt)
	EditText proEdt;
	@InjectView(R.id.edit_product_cancle_btn)
	Button cancleBtn;
	@InjectView(R.id.edit_product_ok_btn)
	Button okBtn;
	@InjectView(R.id.view_product_edit_layout)
	LinearLayout mRootView;
	
	/**
	 * Obtained in initView; showEditLayout and hideSoftInput both call it, so neither may run
	 * before initView.
	 */
	private InputMethodManager im;

	private Wholesaler saler;
	private TextView addShop;

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected boolean haveAddButton() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_shop_add://添加店铺
			UIHelper.showShopList(this, saler);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_product_listview;
	}

	@Override
	public void initView() {
		ButterKnife.inject(this);
		im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			saler = (Wholesaler) bundle.getSerializable(ProductListPushedActivity.ID_KEY);
			// The add-shop button gets its listener only when a Wholesaler was found, so the
			// action bar button does nothing otherwise.
			if (saler != null) {
				wId = saler.getId();
				setActionBarTitle(saler.getWolesaler() + "商品列表");
				addShop = getAddShopButton();
				addShop.setOnClickListener(this);
			}
		}

		if (mAdapter == null) {
			mAdapter = new ProductAdapter(this);
		}
		mListView.setAdapter(mAdapter);

		// The status view starts in the loading state. Tapping it re-enters loading and repeats
		// the request, which gives a retry path after NETWORK_ERROR.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mErrorLayout.setErrorMessage("获取商品中...");
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
	}

	protected void sendRequestData() {
		EvranorApi.getProductList(wId, mHandler);
	}

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The body is parsed twice from fresh streams over the same bytes: first as a Result
			// for the status check, then as a ProductList for the rows.
			Result result = Result
					.parseResult(new ByteArrayInputStream(arg2));
			if (result.OK()) {
				mProductList = ProductList
						.parsePurchaseList(
								new ByteArrayInputStream(arg2))
						.getList();
				mAdapter.setData(mProductList);
				mAdapter.notifyDataSetChanged();
				// A successful response with no rows shows NODATA; any rows hide the status view
				// so the list is visible.
				if (mAdapter.getCount() == 0) {
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}
			} else {
				// A non-OK result only toasts the server message and leaves the EmptyLayout in
				// whatever state it was in.
				AppContext.showToast(result.getResult_msg());
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	public void initData() {
		sendRequestData();
	}

	/**
	 * 更新商品上下架
	 */
	private int position;
	/** 正在修改价格的商品位置，与上下架的position分开 */
	private int pricePosition;
	/**
	 * Holds the status value sent by updateOnLine; it is copied into the row only after the server
	 * answers OK.
	 */
	private int status;
	/**
	 * On an OK result, writes status into the adapter row at position and refreshes the list. A
	 * parse exception is routed to onFailure, which only hides the wait dialog, so the row keeps
	 * its old status.
	 */
	public AsyncHttpResponseHandler updateOnLineHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			hideWaitDialog();
			try {
				Result r = Result
						.parseResult(new ByteArrayInputStream(arg2));
				if (r.OK()) {
					mAdapter.getItem(position)
							.setStatus(status);
					mAdapter.notifyDataSetChanged();
					AppContext.showToast(R.string.goods_online_ok);
				} else {
					AppContext.showToast(r.getResult_msg());
				}
			} catch (Exception e) {
				onFailure(arg0, arg1, arg2, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			hideWaitDialog();
		}
	};

	@Override
	public void updatePrice(int position, int id) {

		// Only records the row and opens the edit panel; the request is sent later, when the
		// panel's OK button is tapped.
		this.pricePosition = position;
		this.showEditLayout(mAdapter.getItem(position));
	}

	/**
	 * 商品上下架
	 */
	@Override
	public void updateOnLine(int position, int id, int status) {
		showWaitDialog(R.string.opt_line);
		this.position = position;
		// The new status is the opposite of the current one: 1 becomes 0, and any other value, 0
		// included, becomes 1.
		this.status = status == 1 ? 0 : 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_id", String.valueOf(id));
		map.put("status", String.valueOf(this.status));

		EvranorApi.updateProduct(map, updateOnLineHandle);
	}

	/**
	 * On an OK result, copies percent (parsed when OK was tapped) into the row at pricePosition
	 * and closes the panel. On a non-OK result the panel stays open with the typed value.
	 */
	public AsyncHttpResponseHandler updatePriceHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			hideWaitDialog();
			try {
				Result r = Result
						.parseResult(new ByteArrayInputStream(arg2));
				if (r.OK()) {
					mAdapter.getItem(pricePosition)
							.setPercent(percent);
					mAdapter.notifyDataSetChanged();
					AppContext.showToast(R.string.goods_online_ok);
					mRootView.setVisibility(View.GONE);
				} else {
					AppContext.showToast(r.getResult_msg());
				}
			} catch (Exception e) {
				onFailure(arg0, arg1, arg2, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			hideWaitDialog();
		}
	};
	/**
	 * Set from the input field in the OK listener before the request goes out, and read back by
	 * updatePriceHandle to update the row.
	 */
	private int percent;

	/**
	 * 弹出输入层
	 */
	private void showEditLayout(final Product product) {
		mRootView.setVisibility(View.VISIBLE);
		proName.setText(product.getProduct_name());
		proStandard.setText(product.getProduct_unit());
		// The field is pre-filled with the current percent and the cursor is moved to its end; for
		// example, a value of 15 puts the cursor at position 2.
		proEdt.setText(String.valueOf(product.getPercent()));
		proEdt.setSelection(proEdt.getText().toString().length());
		im.showSoftInput(proEdt, InputMethodManager.SHOW_IMPLICIT);
		
		kjb.display(proImg, product.getImage1());

		// Each call replaces the previous listener, and the new one captures this product, so OK
		// sends the product the panel was opened for.
		okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						percent = StringUtils.toInt(proEdt.getText());
						showWaitDialog();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("percent",String.valueOf(percent));
						map.put("product_id",String.valueOf(product.getId()));
						hideSoftInput();
						EvranorApi.updateProduct(map, updatePriceHandle);
					}

				});

		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftInput();
				mRootView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Hides the keyboard using the OK button's window token. If the input method still reports
	 * itself active, it tries again with the cancel button's token.
	 */
	private void hideSoftInput() {
		if (im.isActive()) {
			im.hideSoftInputFromWindow(okBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    if (im.isActive()) {
		    	im.hideSoftInputFromWindow(cancleBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		}
	}
}
