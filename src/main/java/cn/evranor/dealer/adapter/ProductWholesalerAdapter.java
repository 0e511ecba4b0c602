/*
 * Lists wholesalers by name only, one text view per row, and reuses recycled rows through a
 * ViewHolder kept in the view's tag. Row data comes from mDatas by position and the inflater from
 * getLayoutInflater, both inherited from ListBaseAdapter.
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

public class ProductWholesalerAdapter extends ListBaseAdapter<Wholesaler> {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        Context mContext = parent.getContext();
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            // Passing parent with attachToRoot false lets the row take its layout parameters from
            // the list without being added to it.
            convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_push_wholesaler, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Wholesaler wholesaler = mDatas.get(position);
        vh.wholesalerName.setText(wholesaler.getWolesaler());
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.product_wholesaler_name)
        TextView wholesalerName;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
