/*
 * Renders one wholesaler product per list row: image, name, unit, price and category.
 * ListBaseAdapter calls getRealView only for data rows, never for the footer. Rows are recycled
 * through a ViewHolder stored as the row view's tag, so inflation and view lookup happen once per
 * row view.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;

/**
 * 批发商商品列表：图片、名称、单位、价格、分类
 */
public class WholesalerProductAdapter extends ListBaseAdapter<Product> {

	/**
	 * Static, so one loader is shared by every instance of this adapter.
	 */
	private static KJBitmap kjb = new KJBitmap();

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		Context mContext = parent.getContext();
		ViewHolder vh;
		// A convert view without a holder tag is inflated afresh rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_wholesaler_product, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Product product = mDatas.get(position);
		// A product with no image URL shows the bundled placeholder; otherwise KJBitmap loads the
		// URL into the view.
		if (!StringUtils.isEmpty(product.getImage1())) {
			kjb.display(vh.proImg, product.getImage1());
		} else {
			vh.proImg.setImageResource(R.drawable.smallimg);
		}
		vh.proName.setText(product.getProduct_name());
		vh.proUnit.setText(product.getProduct_unit());
		// Price and category are inserted into format strings, so their surrounding wording comes
		// from resources.
		vh.proPrice.setText(mContext.getString(R.string.product_unit_price_fh, product.getUnit_price()));
		vh.proCategory.setText(mContext.getString(R.string.wholesaler_product_category, product.getClassName()));
		return convertView;
	}

	/**
	 * ButterKnife.inject fills these annotated fields from the row view, so they must not be
	 * private.
	 */
	static class ViewHolder {
		@InjectView(R.id.wholesaler_product_img)
		ImageView proImg;

		@InjectView(R.id.wholesaler_product_name)
		TextView proName;

		@InjectView(R.id.wholesaler_product_unit)
		TextView proUnit;

		@InjectView(R.id.wholesaler_product_price)
		TextView proPrice;

		@InjectView(R.id.wholesaler_product_category)
		TextView proCategory;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
