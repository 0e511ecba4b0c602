/*
 * Shows the shops for the wholesaler named salerName, each with its name, address, current
 * wholesaler and distance. A check box is offered only for shops that have no wholesaler or
 * already have this one. The ticked state comes from each shop's flag. A click hands the shop id
 * and row position to ShopCheckFragment.updateCheck, and the adapter never edits the flag itself.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Shop;
import cn.evranor.dealer.fragment.ShopCheckFragment;
import cn.evranor.dealer.util.StringUtils;

public class ShopCheckAdapter extends ListBaseAdapter<Shop> {

    private ShopCheckFragment mFragment;
    private String salerName;

    public ShopCheckAdapter(ShopCheckFragment fragment, String saler) {
        mFragment = fragment;
        salerName = saler;
    }

    @Override
    public View getRealView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(parent.getContext(), R.layout.list_cell_check_shop, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Shop shop = mDatas.get(position);
        vh.shopName.setText(mFragment.getString(R.string.check_shop_name, shop.getShopName()));
        vh.shopAdr.setText(mFragment.getString(R.string.check_shop_address, shop.getAdress()));
        // StringUtils.isEmpty chooses between the fixed literal for a shop without a wholesaler
        // and the formatted wholesaler name.
        if (StringUtils.isEmpty(shop.getWholesaler_name())) {
            vh.shopWholesaler.setText("目前无供货商");
        } else {
            vh.shopWholesaler.setText(mFragment.getString(R.string.wholesaler_name, shop.getWholesaler_name()));
        }
        vh.salerDistance.setText(mFragment.getString(R.string.shop_distance_wholesaler, salerName, shop.getDistance()));
        // The name match uses equals, so it is exact and case-sensitive. A shop tied to another
        // wholesaler gets no box and returns before the tag and listener are set.
        if (StringUtils.isEmpty(shop.getWholesaler_name()) || shop.getWholesaler_name().equals(salerName)) {
            vh.shopCheck.setVisibility(View.VISIBLE);
        } else {
            vh.shopCheck.setVisibility(View.GONE);
            return convertView;
        }
        vh.shopCheck.setTag(shop.getId());
        // Only a flag of 1 counts as ticked, and any other value shows the box empty.
        vh.shopCheck.setChecked(shop.getFlag() == 1);
        vh.shopCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped itself by the time this runs. The next bind resets
                // it from getFlag, whatever updateCheck did.
                int sId = Integer.valueOf(v.getTag().toString());
                mFragment.updateCheck(sId, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.check_shop_name_txt)
        TextView shopName;
        @InjectView(R.id.check_shop_address_txt)
        TextView shopAdr;
        @InjectView(R.id.check_shop_img_choose)
        CheckBox shopCheck;
        @InjectView(R.id.check_shop_wholesaler_txt)
        TextView shopWholesaler;
        @InjectView(R.id.check_shop_distance_wholesaler_txt)
        TextView salerDistance;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public interface CallUpdateCheck {

        void updateCheck(int shopId, int position);
    }
}
