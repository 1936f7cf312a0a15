/*
 * Holds the fields shared by the report events and turns annotated fields into a string map by
 * reflection. Each field marked with ReportParam becomes one map entry, keyed by the annotation's
 * key or, when that is empty, by the Java field name such as "mRoomId". The event subclasses call
 * getParamsToMapByName with their own class name; it reads the inherited common fields first and
 * the subclass fields second, converting each value with getFieldValue. copy lets a subclass take
 * all common values from one shared instance before it is mapped.
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import com.tencent.rtcengine.core.utils.RTCLog;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RTCCommonReportParams {

    /**
     * Static and unannotated; the mapping loops skip it by name.
     */
    private static final String TAG = "RTCCommonReportParams";

    /**
     * No field here gives a key, so each one is reported under its own field name.
     */
    @ReportParam
    private String     mSdkAppId;
    @ReportParam
    private int        mRoomId;
    @ReportParam
    private String     mCommonId;
    @ReportParam
    private int        mUserRole;
    @ReportParam
    private String     mUserId;
    @ReportParam
    private int        mLiveScene;

    @ReportParam
    private int        mNetworkType;
    @ReportParam
    private String     mDeviceName;
    @ReportParam
    private String     mPlatform;
    @ReportParam
    private String     mOsVersion;
    @ReportParam
    private String     mAppVersion;
    @ReportParam
    private String     mAppPackageName;

    @ReportParam
    private String     mABTestId;
    @ReportParam
    private String     mABTestExpGroup;

    @ReportParam
    private String     mCoreType; // 目前fix值 TRTC
    @ReportParam
    private String     mReportProtocolVer; // 目前fix值 1.0.0

    public String getSdkAppId() {
        return mSdkAppId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public String getCommonId() {
        return mCommonId;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public int getLiveScene() {
        return mLiveScene;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getABTestId() {
        return mABTestId;
    }

    public String getABTestExpGroup() {
        return mABTestExpGroup;
    }

    public String getCoreType() {
        return mCoreType;
    }

    public String getReportProtocolVer() {
        return mReportProtocolVer;
    }

    public void setSdkAppId(String sdkAppId) {
        this.mSdkAppId = sdkAppId;
    }

    public void setRoomId(int roomId) {
        this.mRoomId = roomId;
    }

    public void setCommonId(String commonId) {
        this.mCommonId = commonId;
    }

    public void setUserRole(int userRole) {
        this.mUserRole = userRole;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setNetworkType(int mNetworkType) {
        this.mNetworkType = mNetworkType;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public void setOsVersion(String osVersion) {
        this.mOsVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public void setLiveScene(int liveScene) {
        this.mLiveScene = liveScene;
    }

    public void setAppPackageName(String mAppPackageName) {
        this.mAppPackageName = mAppPackageName;
    }

    public void setABTestId(String mABTestId) {
        this.mABTestId = mABTestId;
    }

    public void setABTestExpGroup(String mABTestExpGroup) {
        this.mABTestExpGroup = mABTestExpGroup;
    }

    public void setCoreType(String mCoreType) {
        this.mCoreType = mCoreType;
    }

    public void setReportProtocolVer(String mReportProtocolVer) {
        this.mReportProtocolVer = mReportProtocolVer;
    }

    /**
     * Assigns each of the sixteen common fields one by one; a field added to this class must also
     * be added here, or it will not be copied.
     */
    public void copy(RTCCommonReportParams src) {
        mSdkAppId = src.mSdkAppId;
        mRoomId = src.mRoomId;
        mCommonId = src.mCommonId;
        mUserRole = src.mUserRole;
        mUserId = src.mUserId;
        mLiveScene = src.mLiveScene;
        mNetworkType = src.mNetworkType;
        mDeviceName = src.mDeviceName;
        mPlatform = src.mPlatform;
        mOsVersion = src.mOsVersion;
        mAppVersion = src.mAppVersion;
        mAppPackageName = src.mAppPackageName;
        mABTestId = src.mABTestId;
        mABTestExpGroup = src.mABTestExpGroup;
        mCoreType = src.mCoreType;
        mReportProtocolVer = src.mReportProtocolVer;
    }

    /**
     * Expects className to name a direct subclass, because the first pass reads the declared
     * fields of that class's superclass, which are then this class's common fields, and the second
     * pass reads the subclass's own fields.
     */
    protected Map<String, String> getParamsToMapByName(String className, Class whichAnnotation, Object target) {
        Map<String, String> array = new HashMap<String, String>();

        try {
            // The class is loaded by name rather than taken from getClass(), so className alone
            // decides which fields are read.
            Class clazz = Class.forName(className);
            Field[] declaredFields = clazz.getSuperclass().getDeclaredFields();
            for (Field field : declaredFields) {
                // Needed because every report field is private.
                field.setAccessible(true);
                Annotation ann = field.getAnnotation(whichAnnotation);
                if (null != ann) {
                    Method key = whichAnnotation.getMethod("key");
                    if (null == key) {
                        RTCLog.e(TAG, "Current class:" + className + " field:" + field.getName() + " get key method is failed.");
                        return array;
                    }
                    String name = (String) key.invoke(ann);
                    // Common fields are read from this, not from target; each subclass call here
                    // passes this for both.
                    array.put(name.isEmpty() ? field.getName() : name, getFieldValue(field, this));
                } else {
                    // TAG is the only unannotated field the classes here declare, so it is skipped
                    // quietly and any other unannotated field is logged.
                    if (!"TAG".equals(field.getName())) {
                        RTCLog.e(TAG, "Current class:" + className + " field:" + field.getName() + " is not match.");
                    }
                } // end if (null != ann)
            } // end for (Field field : declaredFields)

            declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Annotation ann = field.getAnnotation(whichAnnotation);
                if (null != ann) {
                    Method key = whichAnnotation.getMethod("key");
                    if (null == key) {
                        RTCLog.e(TAG, "Current class:" + className + " field:" + field.getName() + " get key method is failed.");
                        return array;
                    }
                    String name = (String) key.invoke(ann);
                    // Put after the common entries, so a subclass field with the same key would
                    // replace the common value in the HashMap.
                    array.put(name.isEmpty() ? field.getName() : name, getFieldValue(field, target));
                } else {
                    if (!"TAG".equals(field.getName())) {
                        RTCLog.e(TAG, "Current class:" + className + " field:" + field.getName() + " is not match.");
                    }
                } // end if (null != ann)
            } // end for (Field field : declaredFields)
        } catch (Exception e) {
            // Any reflection failure ends both passes and returns whatever entries were already
            // collected.
            RTCLog.e(TAG, e);
        } // end try-catch

        return array;
    }

    protected String getFieldValue(Field field, Object target) {
        // Returned unchanged when the field's type is none of the five handled types.
        String fieldValue = "-1";

        try {
            // Primitive types are matched exactly, so a boxed field such as Integer falls through
            // to the log branch and gives "-1".
            if (field.getType() == int.class) {
                fieldValue = String.valueOf(field.getInt(target));
            } else if (field.getType() == long.class) {
                fieldValue = String.valueOf(field.getLong(target));
            } else if (field.getType() == float.class) {
                fieldValue = String.valueOf(field.getFloat(target));
            } else if (field.getType() == boolean.class) {
                fieldValue = String.valueOf(field.getBoolean(target));
            } else if (field.getType() == String.class) {
                // A null String field yields a null map value rather than "-1".
                fieldValue = (String)field.get(target);
            } else {
                RTCLog.e(TAG, "getFieldValue field:" + field.getName() + " is not match.");
            }
        } catch (Exception e) {
            RTCLog.e(TAG, e);
            // A failed read also gives "-1", the same text as a cost field left at its -1 default,
            // such as mEnterRoomCostTime.
            return "-1";
        }

        return fieldValue;
    }

    /**
     * Runtime retention is required because the fields are found by reflection when the map is
     * built. A field without a key is reported under its own name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.FIELD })
    @interface ReportParam {
        String key() default "";
    }
}
