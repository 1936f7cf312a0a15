/*
 * Base for the prepare page's boot modules: it holds a LivePrepareBizContext as the shared module
 * context and passes engine and page signals on to every module in bizModules. onCreate registers
 * a user-init callback and then replays AV init success or failure if the engine already reports
 * it, so modules hear the result whether it came before or after creation. It then observes
 * LivePrepareEndEvent to call onLivePrepare on each module, and onDestroy removes the callback.
 * Every module is cast to LivePrepareBaseModule, so each one must extend it.
 */
package com.tencent.ilive.pages.liveprepare;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.ilive.base.bizmodule.BizModule;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.LivePrepareBaseModule;
import com.tencent.ilive.pages.liveprepare.events.LivePrepareEndEvent;
import com.tencent.livesdk.accountengine.UserInitStateCallback;

public abstract class LivePrepareBootBizModules extends BootBizModules {
    LivePrepareBizContext livePrepareBizContext = new LivePrepareBizContext();
    @Override
    public <T extends BizModuleContext> T getBizModuleContext() {
        // Unchecked cast: the caller's T must be LivePrepareBizContext or one of its supertypes,
        // or the caller's own assignment throws.
        return (T)livePrepareBizContext;
    }

    @Override
    public <T extends BizModuleContext> void setBizModuleContext(T bizModuleContext) {
        // A context of any other type throws ClassCastException here.
        livePrepareBizContext = (LivePrepareBizContext) bizModuleContext;
    }

    @Override
    public void addBizModuleExtData(BizModule bizModule) {

    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Registering before reading the current state means a result that arrives after these
        // checks still comes in through the callback.
        BizEngineMgr.getInstance().getUserEngine().addUserInitCallback(userInitStateCallback);
        if (BizEngineMgr.getInstance().getUserEngine().avInitSuccess()) {
            onAVInitSucceed();
        }
        // The two checks are independent, so if the engine reports both flags, modules get both
        // calls, success first.
        if (BizEngineMgr.getInstance().getUserEngine().avInitFail()) {
            onAVInitFail();
        }

        initRoomEvent();
    }

    private void initRoomEvent() {
        moduleEvent.observe(LivePrepareEndEvent.class, livePrepareObserver);
    }

    // 收到准备结束事件后通知所有业务模块
    Observer livePrepareObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            onLivePrepareEvent((LivePrepareEndEvent) o);
        }

        public void onLivePrepareEvent(LivePrepareEndEvent livePrepareEndEvent) {
            onLivePrepare();
        }
    };

    public void onLivePrepare() {
        // A null or empty module list makes the prepare event a no-op.
        if (null != bizModules && bizModules.size() > 0) {
            for (BizModule module : bizModules) {
                ((LivePrepareBaseModule)module).onLivePrepare();
            }
        }
    }

    /**
     * Only the AV init results are forwarded to modules; login results are ignored.
     */
    UserInitStateCallback userInitStateCallback = new UserInitStateCallback() {
        @Override
        public void onLoginSucceed() {
        }

        @Override
        public void onLoginFail(int i, String s) {
        }

        @Override
        public void onAvInitSucceed() {
            onAVInitSucceed();
        }

        @Override
        public void onAvInitFail() {
            onAVInitFail();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BizEngineMgr.getInstance().getUserEngine().removeUserInitCallback(userInitStateCallback);
    }

    private void onAVInitSucceed() {
        if (bizModules.size() > 0) {
            for (BizModule module : bizModules) {
                ((LivePrepareBaseModule)module).onAVInitSucceed();
            }
        }
    }

    private void onAVInitFail() {
        if (bizModules.size() > 0) {
            for (BizModule module : bizModules) {
                ((LivePrepareBaseModule)module).onAVInitFail();
            }
        }
    }
}
