/*
 * Shows the anchor's location on the prepare page and fetches it while fine-location permission is
 * held. onCreate builds the location component, then either starts a request or marks the result
 * NO_START, and subscribes to LocationPermissionEvent so permission results switch the state to
 * NO_PERMISSION or start locating. One mutable LocResult is shared by every path and pushed to the
 * component again after each change. A valid fix is also copied into LivePrepareBizContext. Clicks
 * send a report, then either open the permission-settings dialog or request permission and start
 * locating.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.locationcomponent_interface.LocationComponent;
import com.tencent.ilive.locationcomponent_interface.OnClickViewListener;
import com.tencent.ilive.locationcomponent_interface.model.LocResult;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.LocationPermissionEvent;
import com.tencent.ilive.util.LivePermissionsHelper;

/**
 * 定位开启相关
 */
public class LocationModule extends LivePrepareBaseModule {

    private final String TAG = "LocationModule";

    protected LocationComponent mLocationComponent;
    protected LocResult mLocResult;
    private LocationInterface mLocationService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Must exist before initLocationComponent and initLocation, which read and write its
        // status.
        mLocResult = new LocResult();
        mLocationService = BizEngineMgr.getInstance().getLiveEngine().getService(LocationInterface.class);
        initLocationComponent();
        initLocation();
        initObserveLocationPermissionEvent();
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        Log.i(TAG, "checkLocationPermission");
        // Requests fine and coarse location together. This method does not start locating after a
        // request; within this module that happens only when the LocationPermissionEvent observer
        // sees a grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LivePermissionsHelper.PERMISSION_REQ_CODE);
        } else {
            startLocation();
        }
    }

    private void initLocationComponent() {
        mLocationComponent = getComponentFactory().getComponent(LocationComponent.class)
                .setRootView(getRootView().findViewById(R.id.location_slot)).build();
        mLocationComponent.setOnclickListener(new OnClickViewListener() {
            @Override
            public void onClickView() {

                LiveLogger.onlineLog().d("开播准备页点击定位",
                        "LocationModule", "click location btn");

                locClickDataReport();
                // handleNoPermissionClick returns true only when it showed the settings dialog.
                // With permission granted it returns false, and the click starts locating, which
                // does nothing while a request is already LOCATING.
                if (!handleNoPermissionClick()) {
                    checkLocationPermission();
                }
            }
        });

        // Visibility comes from VisibilityConfig under the key "location".
        mLocationComponent.setVisibility(VisibilityConfig.isNeedShow("location"));
    }

    private void initLocation() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            // 无权限
            mLocResult.status = LocResult.Status.NO_START;
            mLocationComponent.setLocationResult(mLocResult);
        }
    }

    /**
     * 检查定位权限，没有权限则引导用户去授权
     */
    protected boolean handleNoPermissionClick() {
        // Shows the settings dialog only when three things hold: permission is missing, the last
        // known status is NO_PERMISSION (set by a denied event), and the system no longer offers a
        // rationale. Example: after the first denial the rationale flag is true, so permission is
        // requested again; once the user has chosen not to be asked again it is false, and the
        // dialog is shown instead.
        boolean handleClick = false;
        // 检查是否获取定位权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 判断是否需要向用户解释为什么需要申请该权限
            if (mLocResult != null && mLocResult.status == LocResult.Status.NO_PERMISSION
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 不提醒了
                mLocationComponent.showPermissionSettingDialog();
                handleClick = true;
            } else {
                //解释了就再问一次
                checkLocationPermission();
            }
        }
        return handleClick;
    }

    private void initObserveLocationPermissionEvent() {
        getEvent().observe(LocationPermissionEvent.class, new Observer<LocationPermissionEvent>() {
            @Override
            public void onChanged(LocationPermissionEvent locationPermissionEvent) {
                // Any status other than PERMISSION_DENIED counts as granted and starts locating.
                if (locationPermissionEvent.permissionStatus == PackageManager.PERMISSION_DENIED) {
                    // 没有权限
                    getLog().i(TAG, "LocationPermissionEvent=DENIED");
                    mLocResult.status = LocResult.Status.NO_PERMISSION;
                    mLocationComponent.setLocationResult(mLocResult);
                } else {
                    getLog().i(TAG, "LocationPermissionEvent=GRANTED");
                    startLocation();
                }
            }
        });
    }

    void startLocation() {
        // Blocks duplicate requests while one is in flight; the status leaves LOCATING only when
        // checkLocation runs from the listener.
        if (mLocResult.status == LocResult.Status.LOCATING) {
            return;
        }

        /**
         * 有权限时开始定位
         */
        mLocResult.status = LocResult.Status.LOCATING;
        mLocationComponent.setLocationResult(mLocResult);
        // Success and failure both go through checkLocation, which judges the result by its
        // fields, not by which callback fired.
        mLocationService.sendLocationRequest(new LocationListener() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                getLog().i(TAG, "sendLocationRequest onSuccess");
                checkLocation(locationInfo);
            }

            @Override
            public void onFail(LocationInfo locationInfo) {
                getLog().i(TAG, "sendLocationRequest onFail");
                checkLocation(locationInfo);
            }
        });
    }


    /**
     * 判断定位信息是否有效，有效则更新到UI上
     */
    private void checkLocation(LocationInfo locationInfo) {
        String city = null;
        String lng = null;
        String lat = null;
        if (locationInfo != null) {
            city = locationInfo.getCity();
            lat = locationInfo.getLat();
            lng = locationInfo.getLng();
        }
        LiveLogger.onlineLog().i("开播准备页定位信息", "LocationModule",  "city = " + city + ", lng = " + lng + ", lat = " + lat);
        // All three fields must be non-empty. Example: city present but lat empty gives FAILED,
        // and name and coordinates are cleared so values from an earlier success are not shown.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            mLocResult.status = LocResult.Status.FAILED;
            mLocResult.locName = null;
            mLocResult.lat = null;
            mLocResult.lng = null;
        } else {
            mLocResult.status = LocResult.Status.SUCCESS;
            mLocResult.locName = city;
            mLocResult.lat = lat;
            mLocResult.lng = lng;
            // The biz context is written only on success, so a later failure leaves earlier
            // context coordinates in place.
            if (getBizLogicContext() != null) {
                ((LivePrepareBizContext) getBizLogicContext()).lat = lat;
                ((LivePrepareBizContext) getBizLogicContext()).lng = lng;
                ((LivePrepareBizContext) getBizLogicContext()).city = city;
            }
        }

        mLocationComponent.setLocationResult(mLocResult);
    }

    private void locClickDataReport(){
        DataReportInterface dataReporter = BizEngineMgr.getInstance().getLiveEngine().
                getService(DataReportInterface.class);
        // zt_str1 is 1 when the status is NO_PERMISSION and 2 for every other status. It is sent
        // before the click is handled, so it reflects the state before the click.
        sendDataReport(dataReporter.newTask()
                .setPage("setting_page")
                .setPageDesc("开播准备页面")
                .setModule("location")
                .setModuleDesc("定位")
                .setActType("click")
                .setActTypeDesc("开启定位")
                .addKeyValue("zt_str1", mLocResult.status == LocResult.Status.NO_PERMISSION ? 1 : 2));
    }
}
