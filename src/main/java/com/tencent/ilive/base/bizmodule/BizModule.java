package com.tencent.ilive.base.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.ModuleEvent;

/** One piece of page logic: it builds its components into a root view and talks over the page's event bus. */
public interface BizModule {
    void setRootView(View rootView);

    void setModuleEvent(ModuleEvent moduleEvent);

    void setComponentFactory(ComponentFactory componentFactory);

    void setLifecycleOwner(LifecycleOwner owner);

    <T extends BizModuleContext> void setBizLogicContext(T bizContext);

    void setBizModuleBaseAdapter(BizModuleBaseAdapter adapter);

    void onCreate(Context context);

    void onActivityResume(LifecycleOwner owner);

    void onActivityPause(LifecycleOwner owner);

    void onActivityStop(LifecycleOwner owner);

    void onSwitchScreen(boolean isLandscape);

    boolean onBackPressed();

    void onDestroy();
}
