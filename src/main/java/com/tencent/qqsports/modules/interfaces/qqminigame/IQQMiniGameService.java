/*
 * Module interface marked @Repeater with one call, launching a mini app for a Context and
 * AppJumpParam; QQMiniGameModuleMgr reaches it through ModulesMgr.
 */
package com.tencent.qqsports.modules.interfaces.qqminigame;

import android.content.Context;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

@Repeater
public interface IQQMiniGameService extends IModuleInterface {
    void launchMiniApp(Context context, AppJumpParam appJumpParam);
}
