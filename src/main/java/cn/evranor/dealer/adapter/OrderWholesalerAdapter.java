/*
 * Fills a list of wholesalers, one row each, showing the wholesaler's name and number. Rows are
 * recycled through a ViewHolder kept in the row's tag, so the layout is inflated and its views
 * looked up only when no holder is attached yet.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Wholesaler;

public class OrderWholesalerAdapter extends ListBaseAdapter<Wholesaler> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null; 
		Context mContext = parent.getContext();
		// A recycled row without a tag cannot supply a holder, so it is treated like a missing row
		// and a fresh one is inflated.
		if (convertView == null || convertView.getTag() == null) {  
			convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_order_wholesaler, parent,  
			false);  
			vh = new ViewHolder(convertView);  
			convertView.setTag(vh);  
		} else {  
			vh = (ViewHolder) convertView.getTag();  
		} 
		Wholesaler wholesaler = mDatas.get(position);
		vh.wholesalerName.setText(wholesaler.getWolesaler());
		vh.orderNum.setText(wholesaler.getNum());
		return convertView;
	}
	
	static class ViewHolder {
		 @InjectView(R.id.order_wholesaler_name)
	     TextView wholesalerName;
	     
		 @InjectView(R.id.order_wholesaler_num)
	     TextView orderNum;

	     public ViewHolder(View view) {  
	    	 ButterKnife.inject(this, view);  
	     }  
	}
}
