// Stand-in for the ad SDK's base ad item (com.tencent.ams.adcore.data), which no registry serves:
// the fields and getters that the app's ad orders inherit and that its code reads.
package com.tencent.ams.adcore.data;

import android.os.Parcel;

import com.tencent.ams.adcore.gesture.AdEasterEggInfo;
import com.tencent.ams.adcore.gesture.AdGestureInfo;

import java.io.Serializable;

public class AdCoreItem implements Serializable {

    public boolean openAppEnable;
    public String openAppScheme;
    public String openAppPackage;
    public String openAppName;
    public String miniProgramUsername;
    public String miniProgramPath;
    public int miniProgramEnv;
    public String miniProgramToken;
    public String miniProgramAdTraceData;
    public SpaParams spaParams;
    public boolean enableGesture;
    public boolean preloadWebRes;
    public int cnyDisplayType;
    public transient AdGestureInfo gestureInfo;
    public transient AdEasterEggInfo easterEggInfo;
    public String nativeUrl;

    public AdCoreItem() {
    }

    protected AdCoreItem(Parcel parcel) {
        openAppEnable = parcel.readByte() != 0;
        openAppScheme = parcel.readString();
        openAppPackage = parcel.readString();
        openAppName = parcel.readString();
        miniProgramUsername = parcel.readString();
        miniProgramPath = parcel.readString();
        miniProgramEnv = parcel.readInt();
        miniProgramToken = parcel.readString();
        miniProgramAdTraceData = parcel.readString();
        enableGesture = parcel.readByte() != 0;
        cnyDisplayType = parcel.readInt();
        nativeUrl = parcel.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openAppEnable ? 1 : 0));
        dest.writeString(openAppScheme);
        dest.writeString(openAppPackage);
        dest.writeString(openAppName);
        dest.writeString(miniProgramUsername);
        dest.writeString(miniProgramPath);
        dest.writeInt(miniProgramEnv);
        dest.writeString(miniProgramToken);
        dest.writeString(miniProgramAdTraceData);
        dest.writeByte((byte) (enableGesture ? 1 : 0));
        dest.writeInt(cnyDisplayType);
        dest.writeString(nativeUrl);
    }

    public boolean isOpenAppEnable() { return openAppEnable; }
    public String getOpenAppScheme() { return openAppScheme; }
    public String getOpenAppPackage() { return openAppPackage; }
    public String getNativeUrl() { return nativeUrl; }
    public AdGestureInfo getGestureInfo() { return gestureInfo; }
    public AdEasterEggInfo getEasterEggInfo() { return easterEggInfo; }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
