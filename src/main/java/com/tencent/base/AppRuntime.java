/*
 * Holds process-wide SDK settings in one lazily created instance. OpenSdk's static setters and its
 * init method write the context, app id, environment flag, account and client type, version
 * strings, and beauty/filter data and interfaces here, and other code reads them back through the
 * getters. Each value keeps its default (null, false, 0 or an empty string) until its setter runs,
 * and each setter simply replaces the previous value.
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import java.util.List;

public class AppRuntime {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AppRuntime sInstance = null;

    private Context context;
    /**
     * Holds the numeric sdkAppID as text, e.g. 123 becomes "123"; it stays null until setAppId
     * runs.
     */
    private String sAppId;
    /**
     * OpenSdk.init sets this to true when the init info's isEnv equals 0.
     */
    private boolean isTestEnv = false;
    private int sdkAccountType = 0;
    private int clientType = 0;
    private String versioncode = "";
    private String versionName = "";
    private List<PTFilterItemInfo> beautyData;
    private List<PTFilterItemInfo> filterData;
    private BeautyFilterInterface beautyFilterInterface;
    private BeautyFilterSDKInitInterface beautyFilterSDKInitInterface;

    private AppRuntime() {

    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances; the field
     * setters and getters themselves take no lock.
     */
    public synchronized static AppRuntime getInstance() {
        if (sInstance == null) {
            sInstance = new AppRuntime();
        }
        return sInstance;
    }

    /**
     * Stores the context as given; OpenSdk.init calls this only after rejecting a null context,
     * and a later call overwrites it.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setSdkAccountType(int sdkAccountType) {
        this.sdkAccountType = sdkAccountType;
    }

    public int getSdkAccountType() {
        return sdkAccountType;
    }

    public void setAppId(String id) {
        sAppId = id;
    }

    public String getAppId() {
        return sAppId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setVersionCode(String versionCode) {
        this.versioncode = versionCode;
    }

    public String getVersionCode() {
        return versioncode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIsTestEnv(boolean isTestEnv) {
        this.isTestEnv = isTestEnv;
    }

    public boolean isTestEnv() {
        return isTestEnv;
    }

    public Context getContext() {
        return context;
    }

    public void setBeautyFilterInterface(BeautyFilterInterface beautyFilterInterface) {
        this.beautyFilterInterface = beautyFilterInterface;

    }

    public void setBeautyFilterSDKInitInterface(BeautyFilterSDKInitInterface beautyFilterSDKInitInterface) {
        this.beautyFilterSDKInitInterface = beautyFilterSDKInitInterface;
    }

    public BeautyFilterInterface getBeautyFilterInterface() {
        return beautyFilterInterface;
    }

    public BeautyFilterSDKInitInterface getBeautyFilterSDKInitInterface() {
        return beautyFilterSDKInitInterface;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getBeautyData.
     */
    public void setBeautyData(List<PTFilterItemInfo> beautyDatas) {
        beautyData = beautyDatas;
    }

    public List<PTFilterItemInfo> getBeautyData() {
        return beautyData;
    }

    public void setFilterData(List<PTFilterItemInfo> filterDatas) {
        filterData = filterDatas;
    }

    public List<PTFilterItemInfo> getFilterData() {
        return filterData;
    }

}
