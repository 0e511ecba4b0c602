/*
 * Feeds a list whose rows each show a line of up to two products side by side, each product with a
 * check box. The ticks are kept as product ids in a HashSet that the caller hands in. getView
 * binds index 0 of a line to the left slot and every later index to the right slot, and it reads
 * the set to restore each box on every bind. A tap on a slot's layout is forwarded by the
 * ViewHolder to that slot's box, whose listener adds or removes the product id in that same set,
 * so the caller sees the ticks without any callback.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.bean.Product;

import java.util.ArrayList;
import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.bitmap.BitmapHelper;

public class ProductTplNewAdapter extends BaseAdapter {

    private Context mContext;
    protected ArrayList<ArrayList<Product>> mDatas;
    /**
     * Held statically, so every instance of this adapter shares one image loader.
     */
    private static KJBitmap kjb = new KJBitmap();
    /**
     * Stored by reference, so the click listeners change the caller's set. It must not be null
     * once rows are bound, since getView calls contains on it, and the constructor, unlike
     * refrushCheck, does not replace a null.
     */
    private HashSet<Integer> isCheckSet;

    public ProductTplNewAdapter(Context context, ArrayList<ArrayList<Product>> datas, HashSet<Integer> checkSet) {
        this.mContext = context;
        this.mDatas = datas;
        isCheckSet = checkSet;
    }

    public void refurbishData(ArrayList<ArrayList<Product>> list) {
        mDatas = list == null ? new ArrayList<ArrayList<Product>>() : list;
        notifyDataSetChanged();
    }

    public void refrushCheck(HashSet<Integer> set) {
        // After a swap, ticks go into the new set, and the set given earlier stops changing.
        isCheckSet = set == null ? new HashSet<Integer>() : set;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ArrayList<Product> getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.list_cell_product_tpl_new, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ArrayList<Product> lineProduct = mDatas.get(position);
        // With an empty line the loop never runs, so a recycled row keeps the texts, images and
        // visibilities it last showed.
        for (int i = 0; i < lineProduct.size(); i++) {
            if (i == 0) {
                showProductImage(vh.leftImg, lineProduct.get(i).getImage1(), lineProduct.get(i).getImage1(), mContext);
                vh.leftName.setText(lineProduct.get(i).getProduct_name());
                vh.leftAddress.setText(lineProduct.get(i).getMade_in());
                // The left price uses product_unit_price_fh while the right uses
                // product_unit_price, so the two slots can format the same price differently.
                vh.leftPrice.setText(String.format(mContext.getString(R.string.product_unit_price_fh), lineProduct.get(i).getUnit_price()));
                vh.leftCheck.setTag(lineProduct.get(i).getId());
                // Set on every bind, because a recycled box keeps the ticked state of whichever
                // product it showed before.
                vh.leftCheck.setChecked(isCheckSet.contains(lineProduct.get(i).getId()));
                vh.leftCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id comes from the box's tag, set at bind time, so the listener acts
                        // on the product now bound. A tag whose text is not an integer throws
                        // NumberFormatException. CompoundButton has already flipped the box when
                        // this runs, so toggling the set keeps box and set in step.
                        int proId = Integer.valueOf(v.getTag().toString());

                        if (isCheckSet.contains(proId)) {
                            isCheckSet.remove(proId);
                        } else {
                            isCheckSet.add(proId);
                        }
                    }
                });
            } else {
                showProductImage(vh.rightImg, lineProduct.get(i).getImage1(), lineProduct.get(i).getImage1(), mContext);
                vh.rightName.setText(lineProduct.get(i).getProduct_name());
                vh.rightAddress.setText(lineProduct.get(i).getMade_in());
                vh.rightPrice.setText(String.format(mContext.getString(R.string.product_unit_price), lineProduct.get(i).getUnit_price()));
                vh.rightCheck.setTag(lineProduct.get(i).getId());
                vh.rightCheck.setChecked(isCheckSet.contains(lineProduct.get(i).getId()));
                vh.rightCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int proId = Integer.valueOf(v.getTag().toString());

                        if (isCheckSet.contains(proId)) {
                            isCheckSet.remove(proId);
                        } else {
                            isCheckSet.add(proId);
                        }
                    }
                });
            }
            // Only a line of exactly two products shows the right layout. Any other size hides it
            // and shows rightView in its place. The test sits inside the loop, so it repeats for
            // each product, with the same outcome each time.
            if (lineProduct.size() == 2) {
                vh.rightView.setVisibility(View.GONE);
                vh.rightLayout.setVisibility(View.VISIBLE);
            } else {
                vh.rightView.setVisibility(View.VISIBLE);
                vh.rightLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Loads imgSmall into imgView. A null or empty URL shows the default picture and leaves the
     * view's visibility untouched.
     */
    private void showProductImage(final ImageView imgView, String imgSmall, String imgBig, Context context) {
        if (imgSmall != null && !TextUtils.isEmpty(imgSmall)) {
            kjb.display(imgView, imgSmall, new BitmapCallBack() {

                @Override
                public void onPreLoad() {
                    super.onPreLoad();
                    // Puts the default picture up before the bitmap arrives, so a recycled view
                    // does not keep showing the previous product's image meanwhile.
                    imgView.setImageResource(R.drawable.product_img_default);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    if (bitmap != null) {
                        // scale to a height of 300 px
                        Bitmap imgBitmap = BitmapHelper.scaleWithXY(bitmap, 300f / bitmap.getHeight());
                        imgView.setImageBitmap(imgBitmap);
                    }
                }
            });
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setImageResource(R.drawable.product_img_default);
        }

    }

    static class ViewHolder {

        @InjectView(R.id.product_list_right_layout)
        LinearLayout rightLayout;
        @InjectView(R.id.product_list_right_view)
        View rightView;
        @InjectView(R.id.product_list_left_layout)
        LinearLayout leftLayout;
        @InjectView(R.id.product_list_right_price)
        TextView rightPrice;
        @InjectView(R.id.product_list_right_address)
        TextView rightAddress;
        @InjectView(R.id.product_list_left_price)
        TextView leftPrice;
        @InjectView(R.id.product_list_right_image)
        ImageView rightImg;
        @InjectView(R.id.product_list_left_image)
        ImageView leftImg;
        @InjectView(R.id.product_list_left_pic_name)
        TextView leftName;
        @InjectView(R.id.product_list_right_img_choose)
        CheckBox rightCheck;
        @InjectView(R.id.product_list_left_img_choose)
        CheckBox leftCheck;
        @InjectView(R.id.product_list_left_address)
        TextView leftAddress;
        @InjectView(R.id.product_list_right_pic_name)
        TextView rightName;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Direct taps on the boxes do nothing. performClick below still works on an
            // unclickable box, toggling it and firing the listener set in getView.
            leftCheck.setClickable(false);
            rightCheck.setClickable(false);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftCheck.performClick();
                }
            });
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightCheck.performClick();
                }
            });
        }

    }
}
