/*
 * Shows a read-only preview of one Product passed in the launching intent and closes when its
 * button is tapped. initView reads the Product and an isResetImage flag from the extras, loads the
 * product image one of two ways, and fills the text views through formatted string resources.
 * onClick ends the activity only for product_preview_btn.
 */
package cn.evranor.dealer.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.util.ImageUtils;
import cn.evranor.dealer.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;

public class PreviewProductActivity extends BaseActivity {

	public static String FROM_KEY = "product_preview_key";
	/**
	 * One KJBitmap is shared by every instance through this static field.
	 */
	private static KJBitmap kjb = new KJBitmap();

	@InjectView(R.id.product_preview_desc)
	TextView proDesc;
	@InjectView(R.id.product_preview_made_in)
	TextView proMadeIn;
	@InjectView(R.id.product_preview_category)
	TextView proCategroy;
	@InjectView(R.id.product_preview_img)
	ImageView picImg;
	@InjectView(R.id.product_preview_unit_price)
	TextView proUnitPrice;
	@InjectView(R.id.product_preview_name)
	TextView proName;
	@InjectView(R.id.product_preview_least_for)
	TextView proLeastFor;
	@InjectView(R.id.product_preview_btn)
	Button okBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_preview;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.product_preview_title;
	}

	@Override
	public void initView() {

		Bundle bundle = getIntent().getExtras();
		Product product = (Product)bundle.getSerializable(FROM_KEY);
		// The flag defaults to false when the extra is absent, which sends the image through kjb.
		boolean isResetImage = bundle.getBoolean("isResetImage", false);
		
		// With no Product in the extras, every view keeps its layout default and the OK button
		// gets no listener.
		if (product != null) {
			
			if (isResetImage) {//不用kjb加载本地Image
				
				// An empty image1 skips loading, so picImg keeps what the layout gives it.
				if (!StringUtils.isEmpty(product.getImage1())) {
					// image1 is handed to ImageUtils with a 200 by 200 bound, and the resulting
					// bitmap is set directly on picImg.
					Bitmap protraitBitmap = ImageUtils
							.loadImgThumbnail(product.getImage1(), 200, 200);
					picImg.setImageBitmap(protraitBitmap);
				}
				
			} else {
				kjb.display(picImg, product.getImage1());
			}
			
			proCategroy.setText(getString(R.string.product_for_category,product.getClassName()));
			proName.setText(product.getProduct_name());
			proMadeIn.setText(getString(R.string.product_for_made_in, product.getMade_in()));
			proUnitPrice.setText(getString(R.string.product_for_unit_price, product.getUnit_price()));
			proLeastFor.setText(getString(R.string.product_for_least_for, product.getLeast_for()));
			// Unlike the other fields, the description label is prepended in code rather than
			// through a string resource.
			proDesc.setText("描述："+ product.getDescription());
			// The activity itself is the listener, so every click lands in onClick below.
			okBtn.setOnClickListener(this);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.product_preview_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
