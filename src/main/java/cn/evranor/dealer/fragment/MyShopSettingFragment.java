/*
 * Settings menu that opens the usage and about screens, checks for a newer build and logs out. The
 * update check compares the server's versionCode with the installed one and, when the server's is
 * newer, starts a download through UIHelper.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Update;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 店铺设置：使用规格、关于我们、检查更新、退出登录
 */
public class MyShopSettingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_shop_setting,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		view.findViewById(R.id.setting_area_spgg).setOnClickListener(this);
		view.findViewById(R.id.setting_area_gywm).setOnClickListener(this);
		view.findViewById(R.id.setting_area_update).setOnClickListener(this);
		view.findViewById(R.id.setting_area_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row id maps to one action; ids not listed here are ignored.
		case R.id.setting_area_spgg:
			UIHelper.showShopSettingSPGG(getActivity());
			break;
		case R.id.setting_area_gywm:
			UIHelper.showShopSettingGYWM(getActivity());
			break;
		case R.id.setting_area_update:
			checkUpdate();
			break;
		case R.id.setting_area_logout:
			// 关闭所有界面，清除登录信息并回到登录页
			AppManager.getAppManager().finishAllActivity();
			AppContext.getInstance().Logout();
			break;
		}
	}

	private void checkUpdate() {
		showWaitDialog();
		EvranorApi.checkUpdate(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hideWaitDialog();
				Update update = Update.parseJson(new ByteArrayInputStream(arg2));
				int curVersionCode = AppContext.getInstance().getPackageInfo().versionCode;
				// Only a strictly higher server code counts as new. Example: with 11 installed, a
				// server code of 12 starts a download, while 11 or 10 shows the up-to-date toast.
				if (update.getVersionCode() > curVersionCode) {
					AppContext.showToast("发现新版本" + update.getVersionName()
							+ ",正在下载");
					// The download is named with the app name followed by the version name, and
					// the URL comes straight from the response.
					UIHelper.openDownLoadService(getActivity(),
							update.getDownloadUrl(), getString(R.string.app_name)
									+ update.getVersionName());
				} else {
					AppContext.showToast("已经是最新版本");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Any transport failure ends the same way: the wait dialog closes and a network
				// toast is shown.
				hideWaitDialog();
				AppContext.showToast("检查更新失败,请检查网络");
			}
		});
	}
}
