/*
 * Page where the dealer picks and saves the daily order cut-off time. onCreateView shows the
 * cached time on a button and builds, once, a dialog holding an hour wheel and a minute wheel.
 * Confirming the dialog only changes deadTime and the button text. The save button sends deadTime
 * with EvranorApi.updateDealerInfo. An OK reply stores it in the cached user, broadcasts
 * BROADCAST_UPDATE_TIME so MyDealerInformationFragment redraws the time, and finishes the
 * activity.
 */
package cn.evranor.dealer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.dialog.CommonDialog;
import cn.evranor.dealer.ui.dialog.DialogHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.apache.http.Header;

public class MyDealerSettingDeadTimeFragment extends BaseFragment {

    /**
     * 时间设置按钮
     * */
    private Button deadBtn;

    /**
     * 保存按钮
     * */
    private Button saveBtn;

    /**
     * 截单时间
     * */
    private String deadTime;

    /**
     * Read only in onCreateView, to seed deadTime.
     */
    private User mUser;

    /**
     * 对话框
     * */
    private CommonDialog timeDialog;

    /**
     * 小时滚轮
     * */
    private WheelView hours;

    /**
     * 分钟滚轮
     * */
    private WheelView mins;

    /**
     * 小时滚轮适配器
     * */
    private NumericWheelAdapter hoursAdapter;

    /**
     * 分钟滚轮适配器
     * */
    private ArrayWheelAdapter<String> minsAdapter;

    /**
     * 滚轮默认8点
     * */
    private final static int defHourItem = 8;

    /**
     * 滚轮默认0分钟
     * */
    private final static int defMinuties = 0;

    /**
     * Action that MyDealerInformationFragment's receiver listens for to refresh the cut-off time.
     */
    public static final String BROADCAST_UPDATE_TIME = "cn.evranor.fruitdealer.update.time";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_setting_shop_hours, null);
        deadBtn = (Button) view.findViewById(R.id.dealer_dead_time);
        saveBtn = (Button) view.findViewById(R.id.btn_open_or_close_save);
        deadBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // 初始化截单时间
        mUser = AppContext.getInstance().getLoginUser();
        // Without a login user, deadTime stays null and the button keeps the layout's text.
        if (mUser != null) {
            deadTime = mUser.getDead_time();
            deadBtn.setText(deadTime);
        }
        // 初始化小时分钟滚轮适配器
        View timeView = inflater.inflate(R.layout.view_shop_hours, null);
        hours = (WheelView) timeView.findViewById(R.id.hour);
        // Hours 0 to 23 are shown with two digits, so index 8 reads "08"; this wheel does not
        // wrap, unlike the minute wheel.
        hoursAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
        hours.setViewAdapter(hoursAdapter);
        mins = (WheelView) timeView.findViewById(R.id.mins);
        // Minute entries come from a string array resource, and index 0 selects its first entry.
        minsAdapter = new ArrayWheelAdapter<String>(getActivity(), getResources()
                .getStringArray(R.array.open_close_time_miu));
        mins.setViewAdapter(minsAdapter);
        mins.setCyclic(true);
        // The wheels start at index 8 and 0, not at the saved time; because the dialog is reused,
        // later openings keep the last position.
        hours.setCurrentItem(defHourItem);
        mins.setCurrentItem(defMinuties);

        // The dialog and its wheels are created once per view and reused by each tap on the time
        // button.
        timeDialog = DialogHelper.getPinterestDialog(getActivity());
        // dialog编辑界面需要时间设置
        timeDialog.setContent(timeView);
        timeDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Builds the value as hour text, a colon and minute text. At the default positions
                // that is "08:" followed by the first minute entry.
                deadTime = hoursAdapter.getItemText(hours.getCurrentItem()) + ":"
                        + minsAdapter.getItemText(mins.getCurrentItem());
                deadBtn.setText(deadTime);
                timeDialog.dismiss();
            }
        });
        timeDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                timeDialog.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        // 弹出截单时间选择
            case R.id.dealer_dead_time:
                timeDialog.show();
                break;
            case R.id.btn_open_or_close_save:
                // Saves whatever deadTime holds, either the cached time or the last value
                // confirmed in the dialog.
                onUpdataTimeOk();
                break;
            default:
                break;
        }
    }

    /**
     * function:上传截单时间
     * */
    private void onUpdataTimeOk() {
        showWaitDialog();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("dead_time", deadTime);
        EvranorApi.updateDealerInfo(keyValues, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
                // The wait dialog is hidden before branching, so both outcomes clear it.
                hideWaitDialog();
                if (result.OK()) {
                    // The cache is updated before the broadcast because the receiver in
                    // MyDealerInformationFragment re-reads the cached user, not the intent.
                    AppContext.getInstance().updateUserInfo("user.dead_time", deadTime);
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_UPDATE_TIME);
                    AppContext.getInstance().sendBroadcast(intent);
                    // The reply may arrive after the fragment has left its activity; then there is
                    // nothing to finish.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    AppContext.showToast(result.getResult_msg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the page stays open with the chosen time, so the dealer can save
                // again.
                AppContext.showToast("修改名称失败,请检查网络");
                hideWaitDialog();
            }
        });
    }

}
