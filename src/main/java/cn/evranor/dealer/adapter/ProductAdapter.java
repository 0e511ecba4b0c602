/*
 * Shows a product list in which each row displays an image, name, unit, marked-up price, markup
 * percentage and a listing-status button. getRealView binds the rows and reuses a ViewHolder
 * stored in each row's tag. Images load asynchronously through one KJBitmap shared by every
 * adapter instance. Tapping the status or percentage button passes the row position and product id
 * to the ProductListPushedActivity given to the constructor, and that activity does the updating.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.ui.ProductListPushedActivity;
import cn.evranor.dealer.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 产品列表
 */
public class ProductAdapter extends ListBaseAdapter<Product>  {

	/**
	 * Static, so every instance of this adapter loads through the same KJBitmap object.
	 */
	private static KJBitmap kjb = new KJBitmap();
	/**
	 * May be null; both click listeners check for null and then do nothing.
	 */
	ProductListPushedActivity productActivity;
	
	public ProductAdapter(ProductListPushedActivity productActivity){
		super();
		this.productActivity = productActivity;
	}
	
	/**
	 * A pair of callbacks with the same signatures as the two activity methods the click listeners
	 * call; isOnLine carries the product's status.
	 */
	public interface CallUpdateProduct{
		public void updateOnLine(int position, int productId, int isOnLine);
		
		public void updatePrice(int position, int productId);
	}
	
	/** 上下架回调 **/
	private View.OnClickListener updateLineClick(final int position, final int proId, final int isOnLine) {
		// A new listener is built on every bind and captures that bind's position, id and status,
		// so a recycled row never reports the product it showed before.
		return new View.OnClickListener() {
			public void onClick(View v) {
				if(productActivity!=null){
					productActivity.updateOnLine(position, proId, isOnLine);
				}
			}
		};
	}
	
	/** 设置加价回调 **/
	private View.OnClickListener updatePriceClick(final int position, final int proId) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				if(productActivity!=null){
					productActivity.updatePrice(position, proId);
				}
			}
		};
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		Context mContext = parent.getContext();
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_product_simple, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final Product product = mDatas.get(position);
		// Final copy of the holder for the load callbacks below, which run after getRealView
		// returns.
		final ViewHolder holder = vh;
		// With no image URL the loader drops any earlier load for this view and the placeholder
		// is shown; otherwise the image is hidden and the bar shown until loading finishes.
		if(!StringUtils.isEmpty(product.getImage1())){
			// onSuccess puts the downloaded bitmap into the image view; onFinish swaps the bar
			// back out for the image.
			kjb.display(vh.proImg, product.getImage1(), new BitmapCallBack() {
				@Override
				public void onPreLoad() {
					super.onPreLoad();
					holder.proImg.setVisibility(View.INVISIBLE);
					holder.proBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					holder.proImg.setVisibility(View.VISIBLE);
					holder.proBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(Bitmap bitmap) {
					super.onSuccess(bitmap);
					holder.proImg.setImageBitmap(bitmap);
				}
			});
		}else{
			kjb.display(vh.proImg, product.getImage1());
			vh.proImg.setImageResource(R.drawable.smallimg);
			vh.proImg.setVisibility(View.VISIBLE);
			vh.proBar.setVisibility(View.GONE);
		}
		vh.proName.setText(product.getProduct_name());
		vh.proUnit.setText(product.getProduct_unit());
		// The price shown is the unit price raised by the markup percentage, and dividing by 100.0
		// keeps the fraction. For example, unit price 50 with percent 20 gives 50 × 1.2 = 60.
		vh.proPrice.setText(mContext.getString(R.string.product_unit_price_fh, (product.getUnit_price()*(product.getPercent()/100.0 + 1))));
		// Concatenating with "" passes a String, so the value is never taken as a resource id.
		vh.percent.setText(product.getPercent()+"");
		vh.percent.setOnClickListener(updatePriceClick(position, product.getId()));
		// Status 1 shows the up-line label in white on green; any other value, 0 included, shows
		// down-line in black on red.
		if(product.getStatus() == 1){
			vh.proLine.setText(mContext.getString(R.string.up_line));
			vh.proLine.setTextColor(Color.WHITE);
			vh.proLine.setBackgroundResource(R.drawable.green_bg);
		}else{
			vh.proLine.setText(mContext.getString(R.string.down_line));
			vh.proLine.setTextColor(Color.BLACK);
			vh.proLine.setBackgroundResource(R.drawable.red_bg);
		}
		// Passes the status shown at bind time, so the activity receives the state the button
		// currently displays.
		vh.proLine.setOnClickListener(updateLineClick(position, product.getId(), product.getStatus()));
		return convertView;
	}

	static class ViewHolder {
		 @InjectView(R.id.product_image_loading_bar)
		 ProgressBar proBar;
		 
		 @InjectView(R.id.product_list_img)
		 ImageView proImg;
		 
		 @InjectView(R.id.product_list_name)
	     TextView proName;
	     
		 @InjectView(R.id.product_list_simple_up_down_line_btn)
	     Button proLine;
		 
		 @InjectView(R.id.product_list_standard)
		 TextView proUnit;
		 
		 @InjectView(R.id.product_list_price)
		 TextView proPrice;
		 
		 @InjectView(R.id.product_list_percent)
		 Button percent;
		 
	     public ViewHolder(View view) {  
	    	 ButterKnife.inject(this, view);  
	     }  
	}
	
}
