/*
 * Lists products for selection; each row has an image, name, price, unit text and a checkbox.
 * Checked state is kept in a set of product ids, not in the views. getView sets each checkbox from
 * the set, and a tap adds or removes that row's id. The caller supplies both the list and the set,
 * and they are held by reference, so a toggle here changes the caller's set. refurbishData and
 * refrushCheck replace one of them and redraw.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 请选择产品分类列表
 */
public class ProductTplAdapter extends BaseAdapter
{
	private Context mContext;
	private KJBitmap kjb;
	protected ArrayList<Product> mDatas;
	private HashSet<Integer> isCheckSet;

	public ProductTplAdapter(Context context, ArrayList<Product> mDatas, HashSet<Integer> isCheckSet) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.isCheckSet = isCheckSet;
		kjb = new KJBitmap();
	}
	
	public void refurbishData(ArrayList<Product> datas) {
		// A null list becomes an empty one, so after this call getCount sees a non-null list.
		this.mDatas = (datas == null ? new ArrayList<Product>() : datas);
		this.notifyDataSetChanged();
	}
	
	public void refrushCheck(HashSet<Integer> datas) {
		// A null set likewise becomes empty, which leaves every checkbox unchecked on the next
		// draw.
		this.isCheckSet = (datas == null ? new HashSet<Integer>() : datas);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();  
		} else {
			// Inflated with a null root, so the root element of the row layout gets no layout
			// params from the XML.
			convertView = View.inflate(mContext, R.layout.list_cell_product_tpl, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		// 获取产品信息
		Product product = mDatas.get(position);
		showProductImage(vh, product.getImage1(), product.getImage1(), mContext);
		vh.tplName.setText(product.getProduct_name());
		vh.tplPrice.setText(mContext.getResources().getString(R.string.product_unit_price_fh, product.getUnit_price()));
		// The unit string is split at each "=" and the parts go to StringUtils.arrayToString; for
		// example, "box=12" splits into "box" and "12".
		vh.tplProductUnit.setText(StringUtils.arrayToString(product.getProduct_unit().split("=")));
		
		// 产品选中操作
		vh.tplCheck.setTag(product.getId());
		vh.tplCheck.setChecked(isCheckSet.contains(product.getId()));  
		vh.tplCheck.setOnClickListener(new View.OnClickListener() {  
	         @Override  
	         public void onClick(View v) {  
	        	 // The id is read back through toString and Integer.valueOf, and the boxed Integer
	        	 // is matched against the set by value.
	        	 int proId = Integer.valueOf(v.getTag().toString());
                 // The checkbox has already toggled itself when this runs, so mirroring that
                 // toggle into the set keeps the two in step.
                 if(isCheckSet.contains(proId)) {  
                	 isCheckSet.remove(proId);  
                 } else {  
                	 isCheckSet.add(proId);  
                 }  
	         }  
	     });
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.product_item_bg_rl)
		RelativeLayout bgRl;
		
		@InjectView(R.id.goods_check)
		CheckBox tplCheck; // 产品选择

		@InjectView(R.id.image_loading_bar)
		ProgressBar bar;
		
		@InjectView(R.id.goods_img)
		ImageView tplImg;// 图片

		@InjectView(R.id.goods_tpl_name)
		TextView tplName;// 产品名称

		@InjectView(R.id.goods_tpl_price)
		TextView tplPrice;// 产品价格

		@InjectView(R.id.goods_tpl_product_unit)
		TextView tplProductUnit;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
			// The checkbox ignores direct taps. A tap on the row background calls performClick,
			// which toggles the box and runs its click listener, so the whole row acts as the
			// checkbox.
			tplCheck.setClickable(false);
			bgRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tplCheck.performClick();
				}
			});
		}
	}

	/**
	 * With a null or empty URL, the placeholder is shown at once and no load starts.
	 */
	private void showProductImage(final ViewHolder vh, String imgSmall, String imgBig, Context context) {
		if (!TextUtils.isEmpty(imgSmall)) {
			kjb.display(vh.tplImg, imgSmall, new BitmapCallBack() {
				@Override
				public void onPreLoad() {
					super.onPreLoad();
					vh.tplImg.setVisibility(View.INVISIBLE);
					vh.bar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					vh.tplImg.setVisibility(View.VISIBLE);
					vh.bar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(Bitmap bitmap) {
					super.onSuccess(bitmap);
					// Only a non-null bitmap replaces the image currently shown.
					if (bitmap != null) {
						vh.tplImg.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			vh.tplImg.setImageResource(R.drawable.smallimg);
		}
	}
}
