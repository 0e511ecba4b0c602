/*
 * Lists product categories. Each row shows the category name, with its product count and order
 * count formatted into string resources. The inflater is created once from the constructor's
 * context, and rows reuse a ViewHolder stored as the view's tag.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.ProductCategory;

/**
 * 产品类目数据源适配器
 */
public class ProductCategorySimpleAdapter extends ListBaseAdapter<ProductCategory> {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * The context is kept for the string lookups done in getRealView.
	 */
	public ProductCategorySimpleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids follow list order and change when items move.
		return position;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null; 
		if (convertView == null || convertView.getTag() == null) {  
			convertView = inflater.inflate(R.layout.list_cell_product_category_simple, parent,  
			false);  
			vh = new ViewHolder(convertView);  
			convertView.setTag(vh);  
		} else {  
			vh = (ViewHolder) convertView.getTag();  
		} 
		ProductCategory category = mDatas.get(position);
		// A null entry is skipped rather than dereferenced.
		if(category != null){
			vh.categoryName.setText(category.getCategoryName());
			// String.format fills each count into its resource's format string; the resource
			// decides how the number is laid out.
			vh.categoryNum.setText(String.format(context.getString(R.string.product_num), category.getGoodsNum()));
			vh.orderNum.setText(String.format(context.getString(R.string.order_num), category.getOrderNum()));
		}
		return convertView;
	}

	static class ViewHolder {
		 @InjectView(R.id.product_category_name)
	     TextView categoryName;
	     
		 @InjectView(R.id.product_num)
	     TextView categoryNum;
		 
		 @InjectView(R.id.order_num)
		 TextView orderNum;

	     public ViewHolder(View view) {  
	    	 ButterKnife.inject(this, view);  
	     }  
	}
}
