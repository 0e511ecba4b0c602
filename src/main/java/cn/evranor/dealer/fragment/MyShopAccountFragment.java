/*
 * Shows the logged-in dealer's phone number and opens the reset-password screen when its row is
 * tapped. onCreateView inflates the layout, binds the views, sets the fragment itself as the click
 * listener in initView and then fills the phone text in initData, in that order, because initView
 * and initData use the bound fields.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.util.UIHelper;

public class MyShopAccountFragment extends BaseFragment {

	@InjectView(R.id.accout_area_resetpwd)
	RelativeLayout resetPwdArea;

	@InjectView(R.id.accout_phone)
	TextView phoneTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_accout, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(final View view) {
		// The fragment is the listener, so taps arrive in onClick below and are routed by view id.
		resetPwdArea.setOnClickListener(this);
	}

	@Override
	public void initData() {
		User user = AppContext.getInstance().getLoginUser();
		// With no logged-in user the phone text is left as the layout defines it.
		if (user != null) {
			String tel = user.getdTel();
			// An empty phone string shows a placeholder text instead of a blank field.
			if (!tel.isEmpty())
				phoneTv.setText(tel);
			else
				phoneTv.setText("空");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accout_area_resetpwd:
			UIHelper.showShopSettingResetPwd(getActivity());
			break;
		}
	}
}
