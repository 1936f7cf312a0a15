/*
 * Shows and fetches the anchor's location for the live-start page, through a LocationInterface set
 * by setLocationHelper. Three flags drive the view: permission denied, loading and location held.
 * setLocationPermissionDeny sets the first; checkLocationStatus clears it, sets loading and sends
 * a request whose success and failure callbacks both run one check that stores or wipes city,
 * latitude and longitude. Each change ends in setLocationText, which picks the text and icon from
 * the flags. A tap reports only when no location is held, prompts for settings when permission is
 * denied, and otherwise starts a request unless one is in flight or a location is already held.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.VisibilityConfig;
import com.tencent.ilive.pages.livestart.LiveStartLogic;

/**
 * 位置信息
 */

public class LocationModule {
    private static final String TAG = "LocationModule";

    /**
     * checkLocationStatus calls this directly, so setLocationHelper must run before any location
     * request.
     */
    private LocationInterface locationHelper;
    private TextView locationTV;
    /**
     * city, lat and lng are set from each non-null callback result, and all three are cleared
     * whenever any of them is empty.
     */
    private String city;
    private String lat;
    private String lng;
    /**
     * Set only by setLocationPermissionDeny and cleared only by checkLocationStatus; while set,
     * taps show the settings prompt instead of requesting.
     */
    private boolean locationPermissionDeny = false;
    /**
     * Set while a request is in flight, so repeated taps do not send a second request.
     */
    private boolean isLoadingLocation;
    /**
     * True only when the last check found city, lat and lng all non-empty.
     */
    private boolean hasLocationInfo;

    public void init(TextView locationTV) {
        this.locationTV = locationTV;

        if (VisibilityConfig.isNeedShow("location")) {
            this.locationTV.setVisibility(View.VISIBLE);

            this.locationTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有定位信息的情况下才上报
                    if (!hasLocationInfo) {
                        // 上报点击开启定位
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("location")
                                .setModuleDesc("定位")
                                .setActType("click")
                                .setActTypeDesc("开启定位")
                                .addKeyValue("zt_str1", locationPermissionDeny ? 1 : 2) // 上报授权状态：1为未授权，2为已授权
                                .send();
                    }

                    // 如果没有获取定位权限引导用户获取
                    if (locationPermissionDeny) {

                        // The prompt needs a FragmentManager; with any other context the tap just
                        // returns.
                        if (locationTV.getContext() instanceof FragmentActivity) {
                            KeyboardUtil.hideKeyboard((Activity) locationTV.getContext());
                            // The dialog has an empty title; cancel only dismisses it, while "去设置"
                            // dismisses it and opens the app's system settings page.
                            DialogUtil.createDialog(locationTV.getContext()
                                    ,""
                                    , AppInfoUtil.getAppName(locationTV.getContext()) + "需要有定位权限才可以获取你的位置"
                                    , "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                                            dialog.dismiss();
                                        }
                                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                                            dialog.dismiss();
                                            AppInfoUtil.jumpAppSettings(locationTV.getContext());
                                        }
                                    }).show(((FragmentActivity) locationTV.getContext()).getSupportFragmentManager(), "");
                        }

                        // A tap while permission is denied never starts a request; one can start
                        // only after something calls checkLocationStatus.
                        return ;
                    }

                    if (isLoadingLocation) {
                        return;
                    }

                    if (!hasLocationInfo) {
                        // Old values are wiped first, so a failed request cannot leave a stale
                        // city behind.
                        resetLocationInfo();
                        checkLocationStatus();
                    }
                }
            });

        } else {
            this.locationTV.setVisibility(View.GONE);
        }

    }

    public void setLocationHelper(LocationInterface locationHelper) {
        this.locationHelper = locationHelper;
    }

    public void setLocationPermissionDeny() {
        LiveStartLogic.getLogger().i(TAG, "setLocationPermissionDeny");
        locationPermissionDeny = true;

        setLocationText();
    }

    /**
     * 检查定位状态
     */
    public void checkLocationStatus() {

        LiveStartLogic.getLogger().i(TAG, "checkLocationStatus");

        // Clearing the denial first lets setLocationText show the loading state instead of the
        // prompt.
        locationPermissionDeny = false;

        isLoadingLocation = true;

        // 发起定位
        locationHelper.sendLocationRequest(new LocationListener() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                LiveStartLogic.getLogger().i(TAG, "sendLocationRequest onSuccess");
                checkLocation(locationInfo);
            }

            @Override
            public void onFail(LocationInfo locationInfo) {
                LiveStartLogic.getLogger().i(TAG, "sendLocationRequest onFail");
                checkLocation(locationInfo);
            }

            private void checkLocation(LocationInfo locationInfo) {
                // A null result keeps the previous values, and the emptiness check below then
                // applies to those.
                if (locationInfo != null ) {
                    city = locationInfo.getCity();
                    lat = locationInfo.getLat();
                    lng = locationInfo.getLng();
                }

                // All three must be non-empty. For example, a city with an empty lat counts as no
                // location, and city, lat and lng are all reset to null.
                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    hasLocationInfo = false;
                    resetLocationInfo();
                } else {
                    hasLocationInfo = true;
                }

                // Loading ends on both success and failure, so a later tap can try again when no
                // location was found.
                isLoadingLocation = false;

                setLocationText();
            }

        });

        // Runs right after the request is sent: if the callback has not fired yet the view shows
        // loading; if it has already fired, this redraws the same final state.
        setLocationText();
    }

    /**
     * 重置定位数据
     */
    private void resetLocationInfo() {
        city = null;
        lat = null;
        lng = null;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * When none of the three states holds, the tap-to-locate text and icon are shown.
     */
    private void setLocationText() {

        LiveStartLogic.getLogger().i(TAG, "city = " + city + ", lng = " + lng + ", lat = " + lat);

        if (locationTV != null ) {
            // Denial takes priority, so the prompt shows even during a request. Not loading with
            // no location also gives the prompt, so every combination of flags matches one branch.
            if (locationPermissionDeny || !isLoadingLocation && !hasLocationInfo) {

                locationTV.setText("开启定位");
                locationTV.setTextColor(Color.WHITE);
                locationTV.setCompoundDrawablesWithIntrinsicBounds(locationTV.getResources().getDrawable(R.drawable.icon_dingwei)
                        , null
                        , null
                        , null);

            } else if (isLoadingLocation) {
                locationTV.setText("正在定位");
                locationTV.setTextColor(Color.WHITE);

                Drawable d = locationTV.getResources().getDrawable(R.drawable.icon_dingwei_loading_anim);
                locationTV.setCompoundDrawablesWithIntrinsicBounds(d
                        , null
                        , null
                        , null);
                // The loading icon is animated only if the drawable supports Animatable; otherwise
                // it is shown still.
                if (d instanceof Animatable) {
                    ((Animatable) d).start();
                }

            } else  if (hasLocationInfo) {
                // A held location shows the city name in the theme colour with the location icon.
                locationTV.setText(city);
                locationTV.setTextColor(locationTV.getResources().getColor(R.color.app_theme_color));
                locationTV.setCompoundDrawablesWithIntrinsicBounds(locationTV.getResources()
                                .getDrawable(R.drawable.ic_location)
                        , null
                        , null
                        , null);
            }
        }
    }

}
