/*
 * Lists wholesalers with name, phone, address and delivery terms, and shows the issue marker only
 * when getIssue is positive. A tap on the phone text starts a direct call. Texts are built from
 * string resources with the item's values as format arguments, and each bind sets a fresh listener
 * on the recycled row.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Wholesaler;

public class WholesalerAdapter extends ListBaseAdapter<Wholesaler> {

    private Context mContext;

    public WholesalerAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            // With a null root, the row's top-level layout_ attributes have no parent to apply to
            // and are dropped.
            convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_wholesaler, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Wholesaler item = mDatas.get(position);
        vh.wholesaler.setText(mContext.getString(R.string.wholesaler_name, item.getWolesaler()));
        if (item.getIssue() > 0) {
            vh.issue.setVisibility(View.VISIBLE);
        } else {
            vh.issue.setVisibility(View.GONE);
        }
        vh.wTel.setText(mContext.getString(R.string.wholesaler_tel, item.getwTel()));
        // The listener closes over this bind's item, so a recycled row always calls the number of
        // the wholesaler it now shows.
        vh.wTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(item.getwTel());
            }
        });
        vh.address.setText(mContext.getString(R.string.order_address, item.getAddress()));
        // The five values are passed in this order, which must match the placeholders in
        // wholesaler_trans.
        vh.trans.setText(mContext.getString(R.string.wholesaler_trans, item.getStart_price(), item.getNear_range(),
                item.getNear_price(), item.getFar_range(), item.getOver_price()));
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.wholesaler_trans_txt)
        public TextView trans;
        @InjectView(R.id.wholesaler_tel_txt)
        public TextView wTel;
        @InjectView(R.id.wholesaler_select_txt)
        public View issue;
        @InjectView(R.id.wholesaler_address_txt)
        public TextView address;
        @InjectView(R.id.wholesaler_name_txt)
        public TextView wholesaler;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void callPhone(String tel) {
        String uri = "tel:" + tel;
        // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission. Without
        // that permission, startActivity throws SecurityException.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        mContext.startActivity(callIntent);
    }
}
