/*
 * Fills the about screen with the application's label and its installed version name.
 */
package cn.evranor.dealer.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;

/**
 * 关于我们：应用名称和版本
 */
public class MyShopSettingGYWMFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_shop_setting_gywm,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		PackageInfo info = AppContext.getInstance().getPackageInfo();
		TextView nameTv = (TextView) view.findViewById(R.id.about_app_name);
		TextView versionTv = (TextView) view.findViewById(R.id.about_app_version);
		// The name is the manifest label loaded through the package manager, so it follows the
		// label's localized resource.
		nameTv.setText(getActivity().getApplicationInfo().loadLabel(
				getActivity().getPackageManager()));
		// versionName from the installed package info is formatted into the about_version string.
		versionTv.setText(getString(R.string.about_version, info.versionName));
	}
}
