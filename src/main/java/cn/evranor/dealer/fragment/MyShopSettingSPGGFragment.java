/*
 * Only inflates the fragment_my_shop_setting_spgg layout; it has no listeners, data or network
 * calls, so the screen is static.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;

/**
 * 使用规格
 */
public class MyShopSettingSPGGFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_shop_setting_spgg,
				container, false);
	}
}
