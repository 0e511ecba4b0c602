/*
 * Shows one product's name, unit and price in an editable panel that the user can hide.
 * onCreateView reads the product from the fragment arguments, inflates the panel and passes it to
 * initWidget. initWidget finds the widgets, fills them from the product and wires the buttons.
 * getRootView gives callers the inflated panel, and the cancel button hides it with GONE instead
 * of removing the fragment.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;

public class UpdatePriceFragment extends Fragment {
	
	private static final String TAG = "UpdatePriceFragment";

	public static final String PRODUCT_KEY = "product_key";
	
	private static KJBitmap kjb = new KJBitmap();
	private LinearLayout mRootView;

	private TextView proName;
	private TextView proStandard;
	private ImageView proImg;
	private EditText proEdt;
	
	private Button okBtn;
	private Button cancleBtn;
	
	/**
	 * Read from the arguments under PRODUCT_KEY. initWidget dereferences product and its unit
	 * string, so both must be non-null by the time the view is created.
	 */
	private Product product;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		super.onCreateView(inflater, container, savedInstanceState);
		// The arguments must be set before the view is created; without them this line throws
		// NullPointerException.
		product = (Product) getArguments().getSerializable(PRODUCT_KEY);
	    // Inflated with attachToRoot false, so the container gets the view only when the fragment
	    // manager adds the returned root.
	    mRootView = (LinearLayout) inflater.inflate(
				R.layout.view_edit_product_price, container, false);
		initWidget(mRootView);
		return mRootView;
	}

	public LinearLayout getRootView() {
		return mRootView;
	}

	private void initWidget(View rootView) {
		
		proName = (TextView) rootView.findViewById(R.id.edit_product_name);
		proStandard = (TextView) rootView.findViewById(R.id.edit_product_standard);
		proImg = (ImageView) rootView.findViewById(R.id.edit_product_img);
		proEdt = (EditText) rootView.findViewById(R.id.edit_product_edt);
		okBtn = (Button) rootView.findViewById(R.id.edit_product_ok_btn);
		cancleBtn = (Button) rootView.findViewById(R.id.edit_product_cancle_btn);
		
		proName.setText(product.getProduct_name());
		// The unit string is split on "=" and the parts are passed to StringUtils.arrayToString;
		// for example, "box=12" splits into "box" and "12".
		proStandard.setText(StringUtils.arrayToString(product.getProduct_unit().split("=")));
		// Appending an empty string turns the price into its string form for the edit box.
		proEdt.setText(product.getUnit_price()+"");
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the whole panel while the fragment stays attached.
				mRootView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Turns a server Result into a toast: goods_online_ok when OK, otherwise the server's message.
	 * A parse exception is passed to onFailure, which logs it.
	 */
	public AsyncHttpResponseHandler updateOnLineHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(responseBody));

				if (result.OK()) {
					AppContext.showToast(R.string.goods_online_ok);
				} else {
					AppContext.showToast(result.getResult_msg());
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			// A null message from e is printed as "null" by the string concatenation.
			TLog.log(TAG, "解析Json发生异常：" + e.getMessage());

		}
	};

}
