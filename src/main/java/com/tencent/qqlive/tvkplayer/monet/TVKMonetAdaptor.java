/*
 * Tracks the player effects that are currently applied, keyed by effect type, and forwards prepare
 * to an optional Monet plugin. addEffect and removeEffect change the map and rebuild an
 * input/output protocol layout when the set of effects changes. setPlugin swaps the plugin and
 * drops effect type 4 when it is cleared. Static helpers log device details, return the OpenGL ES
 * version and read the CPU hardware name.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqsports.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class TVKMonetAdaptor implements ITVKPlayerProcess
{
    private static String LOGTAG = "TVKMonetAdaptor";
    private ITPMonetPlayerProcess mMonetPlugin = null;

    /**
     * One effect per type; adding the same type again does not replace the stored entry unless the
     * type is 1.
     */
    private HashMap<Integer, TVKPlayerEffect> mEffectMap = new HashMap<>();
    private static String[] PREDEF_DATA = {"adaptor_data_1",
            "adaptor_data_2",
            "adaptor_data_3",
            "adaptor_data_4"};

    /**
     * Returns reqGlEsVersion as packed by Android, with the major version in the high 16 bits; for
     * example, 0x30000 means ES 3.0.
     */
    public static int checkSRAbility() {
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:手机型号: " + SystemUtil.getModel());
        ActivityManager am =
                (ActivityManager)TVKCommParams.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am.getDeviceConfigurationInfo();
        String cpuName = getCpuName();
        TVKLogUtil.i(LOGTAG, "MonetCPU: " + cpuName);
        TVKLogUtil.i(LOGTAG, "OpenGL Version is: " + Integer.toHexString(ci.reqGlEsVersion));
        return ci.reqGlEsVersion;
    }

    public static String getCpuName() {
        String cpuInfo = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String str;
            while ((str = br.readLine()) != null) {
                if (str.contains("Hardware")) {
                    // Takes the text between the first and second colon, leading space included.
                    // Returns null when no line matches or reading fails.
                    cpuInfo = str.split(":")[1];
                    break;
                }
            }
            return cpuInfo;
        } catch (IOException e) {
            TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", e);
            return cpuInfo;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", e);
            }
        }
    }

    public TVKMonetAdaptor() {}

    @Override
    public int prepare()
    {
        if (mMonetPlugin != null) {
            // Only 12000000 from the plugin passes through; any other result, or no plugin at all,
            // becomes 12000002.
            if (mMonetPlugin.prepare() == 12000000) {
                return 12000000;
            } else {
                return 12000002;
            }

        }

        return 12000002;
    }

    @Override
    public void addEffect(TVKPlayerEffect effect) throws IllegalStateException
    {
        int replace = 0;

        TVKLogUtil.i(LOGTAG, "add effect for monet: " + effect.getEffectName());

        // Type 1 is stored unconditionally and always triggers a rebuild. Its parameter is cast,
        // so it must be a TVKColorBlindnessParam. The containsKey check below then sees it and
        // only logs an update.
        if (effect.getEffectType() == 1) {
            mEffectMap.put(effect.getEffectType(), effect);
            replace = 1;
            updateColorBlindnessParams((TVKPlayerEffect.TVKColorBlindnessParam) effect.getEffectParam());
        }

        // For other types, an existing entry is left unchanged and causes no rebuild; only a new
        // type is inserted and triggers one.
        if (mEffectMap.containsKey(effect.getEffectType())) {
            TVKLogUtil.i(LOGTAG, "update effect parameter: " + effect.getEffectName());
        } else {
            TVKLogUtil.i(LOGTAG, "apply new effect: " + effect.getEffectName());
            mEffectMap.put(effect.getEffectType(), effect);
            replace = 1;
        }

        if (replace == 1) {
            generateProtocol();
        }

    }

    @Override
    public void removeEffect(TVKPlayerEffect effect) throws IllegalStateException
    {
        int replace = 0;
        if (mEffectMap.containsKey(effect.getEffectType())) {
            TVKLogUtil.i(LOGTAG, "remove effect: " + effect.getEffectName());
            mEffectMap.remove(effect.getEffectType());
            replace = 1;
        }

        // When the last effect is removed while a plugin is set, no rebuild runs.
        if (mEffectMap.isEmpty() && mMonetPlugin != null) {
            TVKLogUtil.i(LOGTAG, "No effect left, entering render mode");
            replace = 0;
        }

        if (replace == 1) {
            generateProtocol();
        }
    }

    public boolean checkEffectMap() {
        return !this.mEffectMap.isEmpty();
    }

    private void generateProtocol() {
        // Builds a layout of 2×n slots for n effects, at most four. For example, n=2 gives size 4:
        // slot 0 is "_input", slots 1 and 2 hold PREDEF_DATA[1], and slot 3 is "_output". With n=1
        // the loop does not run.
        if (mEffectMap.size() != 0 && PREDEF_DATA.length >= mEffectMap.size()) {
            int size = 2 * mEffectMap.size();
            String protocol[] = new String[size];
            int dataIndex = 1;

            protocol[0] = "_input";
            protocol[size - 1] = "_output";

            for (int i = 1; i < size - 2; i += 2, dataIndex++) {
                protocol[i] = PREDEF_DATA[dataIndex];
                protocol[i + 1] = PREDEF_DATA[dataIndex];
            }

        }
    }

    public void setPlugin(ITPMonetPlayerProcess plugin) {
        this.mMonetPlugin = plugin;

        // Clearing the plugin also removes any effect stored under type 4.
        if (this.mMonetPlugin == null) {
            this.mEffectMap.remove(4);
        }
    }

    private void updateColorBlindnessParams(TVKPlayerEffect.TVKColorBlindnessParam colorBlindnessParam) {

    }

}
