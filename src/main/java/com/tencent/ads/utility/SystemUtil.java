/*
 * Adds network and platform checks on top of the inherited system helpers. isNetworkAvailable asks
 * the connectivity service for the active network and caches the answer in a static flag.
 * getNewNetType builds on that flag to turn the inherited network status string into a one-digit
 * code.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.ads.service.AdStore;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;

import java.util.HashMap;

/**
 * 封装一些系统级别的操作
 */
public class SystemUtil extends AdCoreSystemUtil {

    /**
     * True on API 26 (Android O) and later, the level where the platform added picture-in-picture.
     */
    public static boolean isStandByPictureInPicture(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Cache of the last check, kept across calls: -1 never checked, 0 unavailable, 1 connected. A
     * null context or a thrown exception leaves it unchanged, so the call returns the previous
     * answer; before any successful check that answer is false.
     */
    private static int isNetworkAvailable = -1;

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    isNetworkAvailable = 0;
                } else {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // A network that is present but not available counts the same as no network.
                    if (info == null || !info.isAvailable()) {
                        isNetworkAvailable = 0;
                    } else {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            isNetworkAvailable = 1;
                        } else {
                            isNetworkAvailable = 0;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Only the value 1 gives true; both 0 and the initial -1 give false.
        boolean result = true;
        if (isNetworkAvailable != 1) {
            result = false;
        }
        return result;
    }
    
    public static String getNewNetType(Context context) {
        // "0" is returned whenever isNetworkAvailable says false, whatever the status string. For
        // example, a connected network whose status reads "wifi" yields "1".
        String result = "0";
        if (SystemUtil.isNetworkAvailable(context)) {
            String net = SystemUtil.getNetStatus(context);
            if("wifi".equals(net)){
               result = "1"; 
            }else if("2g".equals(net)){
                result = "2"; 
            }else if("3g".equals(net)){
                result = "3"; 
            }else if("4g".equals(net)){
                result = "4"; 
            }else{
               result = "3"; //some of the unknow net type use 3G
            }
        }
        return result;
    }
    
    public static final String getDevice() {
        return String.valueOf(AdStore.getInstance().getDevice());
    }
    
    public static HashMap<String,String> getUserMap(){
        return AdCoreSystemUtil.getUserMap();
    }
}
