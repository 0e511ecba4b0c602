/*
 * Base fragment that holds the loading state shared by list subclasses (idle, refreshing, loading
 * more) and passes wait-dialog calls to its host activity. If the activity does not implement
 * DialogControl, the show methods return null and hide does nothing.
 */
package cn.evranor.dealer.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import cn.evranor.dealer.interf.BaseFragmentInterface;
import cn.evranor.dealer.ui.dialog.DialogControl;
import cn.evranor.dealer.ui.dialog.WaitDialog;

/**
 * 碎片基类。等待框由所在的activity（DialogControl）显示。
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

	/** 空闲 */
	public static final int STATE_NONE = 0;
	/** 刷新中 */
	public static final int STATE_REFRESH = 1;
	/** 加载更多中 */
	public static final int STATE_LOADMORE = 2;

	/**
	 * Keeps requests in BaseListFragment from overlapping: a refresh or load-more starts only from
	 * a matching state, and the state goes back to STATE_NONE when a load finishes.
	 */
	protected int mState = STATE_NONE;

	protected LayoutInflater mInflater;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
	}

	/**
	 * 不带父布局加载一个布局，例如作为对话框内容
	 */
	protected View inflateView(int layoutResId) {
		// Without a parent, the layout params of the root element are not applied; this needs the
		// fragment to be attached to an activity.
		return LayoutInflater.from(getActivity()).inflate(layoutResId, null);
	}

	protected WaitDialog showWaitDialog() {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog();
		}
		return null;
	}

	protected WaitDialog showWaitDialog(int resId) {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog(resId);
		}
		return null;
	}

	protected void hideWaitDialog() {
		if (getActivity() instanceof DialogControl) {
			((DialogControl) getActivity()).hideWaitDialog();
		}
	}
}
