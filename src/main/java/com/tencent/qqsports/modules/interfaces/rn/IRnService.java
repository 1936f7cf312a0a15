/*
 * Module interface marked @Repeater that signals readiness for a chid string, creates Fragments
 * from a schedule item or an RNScriptInfo (optionally with an IRNFragmentCallback), returns debug
 * script info and opens a log screen; RnModuleMgr wraps every method.
 */
package com.tencent.qqsports.modules.interfaces.rn;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.common.interfaces.IRNFragmentCallback;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo;

@Repeater
public interface IRnService extends IModuleInterface {
    void notifyAppReady(String chid);
    Fragment newInstanceHomeFrag(ScheduleCustomData.ScheduleCustomItem customItem);
    Fragment newInstanceFragment(RNScriptInfo scriptInfo);
    Fragment newInstanceFragment(RNScriptInfo scriptInfo, IRNFragmentCallback callback);
    RNScriptInfo getDebugRNScriptInfo();
    void startLogActivity(Context context);
}
