/*
 * Contract for a module service that enters an anchor's live room and opens a live
 * developer-options screen; callers reach it through ModulesMgr.
 */
package com.tencent.qqsports.live;

import android.content.Context;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;

@Repeater
public interface ILiveService extends IModuleInterface{

    void try2EnterLive(Context context, long anchorUid, String attendStatus);

    void startLiveDevOptionActivity(Context activity);
}
