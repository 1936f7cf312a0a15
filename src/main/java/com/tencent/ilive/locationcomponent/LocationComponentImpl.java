/*
 * Drives a location label inflated from a ViewStub. Its text, color and left icon follow each
 * reported location status, and a tap on it is logged and forwarded to a caller listener. A dialog
 * can send the user to the app's settings to grant location permission. onCreate must run first,
 * because it inflates the stub and captures the context and text view that the other methods use.
 * The adapter from init is used only to log clicks.
 */
package com.tencent.ilive.locationcomponent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.locationcomponent_interface.LocationComponent;
import com.tencent.ilive.locationcomponent_interface.LocationComponentAdapter;
import com.tencent.ilive.locationcomponent_interface.OnClickViewListener;
import com.tencent.ilive.locationcomponent_interface.model.LocResult;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * 定位组件
 */
public class LocationComponentImpl extends UIBaseComponent implements LocationComponent {

    private final String TAG = "LocationComponentImpl";

    private Context mContext;
    private LocationComponentAdapter mLocationComponentAdapter;
    private TextView mLocationTv;
    private LinearLayout mLocationLayout;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        mContext = contentView.getContext();
        // The content view passed in must be the ViewStub itself. inflate() replaces the stub in
        // its parent and works only once, so onCreate must not run twice on the same stub.
        ViewStub locationViewStub = (ViewStub) contentView;
        locationViewStub.setLayoutResource(R.layout.location_layout);
        // The root of location_layout must be a LinearLayout for this cast to succeed.
        // setVisibility toggles this root.
        mLocationLayout = (LinearLayout) locationViewStub.inflate();
        mLocationTv = (TextView) mLocationLayout.findViewById(R.id.tv_location);
    }

    @Override
    public void init(LocationComponentAdapter adapter) {
        mLocationComponentAdapter = adapter;
    }

    @Override
    public void setOnclickListener(final OnClickViewListener clickListener) {
        // Needs onCreate to have set mLocationTv. A later call replaces the earlier click
        // listener.
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null until init is called, so logging is skipped rather than
                // failing.
                if (mLocationComponentAdapter != null) {
                    mLocationComponentAdapter.getLogger().i(TAG, "click location textView");
                }
                if (clickListener != null) {
                    clickListener.onClickView();
                }
            }
        });
    }

    @Override
    public void setLocationResult(LocResult result) {
        // A null result leaves the label unchanged.
        if (result == null) {
            return;
        }

        switch (result.status) {
            case SUCCESS:
                mLocationTv.setText(spliceLocName(result.locName));
                mLocationTv.setTextColor(0xFF2980FF);
                mLocationTv.setCompoundDrawablesWithIntrinsicBounds(mLocationTv.getResources().getDrawable(R.drawable.ic_location_success), null, null, null);
                break;
            case LOCATING:
                // Text color is not set here, so it keeps whatever the previous status set.
                mLocationTv.setText("正在定位");
                Drawable drawable = mLocationTv.getResources().getDrawable(R.drawable.icon_location_loading_anim);
                mLocationTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Only an Animatable drawable is started. Any other drawable stays static.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                break;
            case FAILED:
                // FAILED and NO_PERMISSION share white text and the white icon and differ only in
                // the label.
                mLocationTv.setText("重新定位");
                mLocationTv.setTextColor(0xFFFFFFFF);
                mLocationTv.setCompoundDrawablesWithIntrinsicBounds(mLocationTv.getResources().getDrawable(R.drawable.ic_location_white), null, null, null);
                break;
            case NO_PERMISSION:
                mLocationTv.setText("开启定位");
                mLocationTv.setTextColor(0xFFFFFFFF);
                mLocationTv.setCompoundDrawablesWithIntrinsicBounds(mLocationTv.getResources().getDrawable(R.drawable.ic_location_white), null, null, null);
                break;
            // Any other status leaves the label as it was.
            default:
                break;
        }

    }

    /**
     * Names longer than four characters are cut to their first three plus an ellipsis, e.g.
     * "Shenzhen" (8) becomes "She...", while a four-character name such as "Xian" is kept whole.
     * Null or empty input is returned as is.
     */
    private String spliceLocName(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        if (string.length() > 4) {
            string = string.substring(0, 3) + "...";
        }
        return string;
    }

    /**
     * The dialog is shown through the activity's support FragmentManager, so the context captured
     * in onCreate must be a FragmentActivity or the cast throws.
     */
    @Override
    public void showPermissionSettingDialog() {
        // 弹出权限设置窗口
        DialogUtil.createDialog(mContext,
                "",
                AppInfoUtil.getAppName(mContext) + "需要有定位权限才可以获取你的位置",
                "取消",
                "去设置",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                        // Cancel only closes the dialog.
                        dialog.dismiss();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        AppInfoUtil.jumpAppSettings(mContext);
                    }
                })
                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    @Override
    public void setVisibility(boolean visible) {
        // Does nothing before onCreate has inflated the layout. GONE is used when hidden, so the
        // label takes no space.
        if (mLocationLayout != null) {
            mLocationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

}
