/*
 * Placeholder overlay that shows a spinner or a message depending on mErrorState. setErrorType
 * changes both visibility and content, while showType changes only the content. The constructor
 * puts it into the loading state without touching visibility, so the XML decides whether it is
 * visible until the first setErrorType.
 */
package cn.evranor.dealer.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evranor.dealer.R;

/**
 * 空白/出错/加载中提示布局，在XML中以id error_layout使用。
 * 类型：1网络错误，2加载中，3无数据，4隐藏，5其它错误（如未登录）。1、3、5点击时回调setOnLayoutClickListener设置的监听。
 */
public class EmptyLayout extends LinearLayout {

	/**
	 * These values are stored in mErrorState; any other value falls to default, which hides the
	 * spinner and keeps the previous text.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NODATA_ENABLE_CLICK = 5;

	private ProgressBar mLoading;
	private TextView mMessage;
	private int mErrorState;
	private String mNoDataContent;
	private View.OnClickListener mListener;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// White is applied only when XML supplied no background, so a custom background is kept.
		if (getBackground() == null) {
			// 盖住下面的内容
			setBackgroundColor(Color.WHITE);
		}
		// attachToRoot true adds the inflated children directly to this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.view_error_layout, this, true);
		mLoading = (ProgressBar) findViewById(R.id.error_loading);
		mMessage = (TextView) findViewById(R.id.error_message);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks in the loading and hidden states are swallowed.
				if (mErrorState != NETWORK_LOADING && mErrorState != HIDE_LAYOUT && mListener != null) {
					mListener.onClick(v);
				}
			}
		});
		// 可见性先按XML，直到第一次setErrorType
		showType(NETWORK_LOADING);
	}

	public void setErrorType(int type) {
		// Only HIDE_LAYOUT sets GONE; every other type, including unknown ones, makes the layout
		// visible.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		showType(type);
	}

	private void showType(int type) {
		mErrorState = type;
		// The spinner shows only in the loading state.
		mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		switch (type) {
		case NETWORK_ERROR:
			mMessage.setText(R.string.base_error_network);
			break;
		case NETWORK_LOADING:
			mMessage.setText(R.string.base_error_loading);
			break;
		case NODATA:
			// Custom text set by setNoDataContent takes priority over the default string.
			if (mNoDataContent != null) {
				mMessage.setText(mNoDataContent);
			} else {
				mMessage.setText(R.string.base_error_no_data);
			}
			break;
		case NODATA_ENABLE_CLICK:
			mMessage.setText(R.string.base_error_other);
			break;
		default:
			break;
		}
	}

	/**
	 * 无数据时显示的文字
	 */
	public void setNoDataContent(String text) {
		mNoDataContent = text;
		// Applied at once if NODATA is showing; otherwise it is stored for the next NODATA.
		if (mErrorState == NODATA) {
			mMessage.setText(text);
		}
	}

	/**
	 * 替换当前显示的文字
	 */
	public void setErrorMessage(String text) {
		// The text lasts only until the next showType call overwrites it.
		mMessage.setText(text);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		mListener = listener;
	}
}
