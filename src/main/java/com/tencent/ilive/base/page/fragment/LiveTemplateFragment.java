package com.tencent.ilive.base.page.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BizModulesFactory;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.EventManger;
import com.tencent.ilive.base.event.ModuleEvent;

/**
 * A page made of biz modules. The subclass gives the module set and the biz context; the page
 * gives them its event bus (registered with EventManger while the page lives), its component
 * factory and its lifecycle.
 */
public abstract class LiveTemplateFragment extends LiveFragment {
    protected BootBizModules bootBizModules;
    protected BizModuleContext bizModuleContext;
    private final BizModulesFactory bizModulesFactory = new BizModulesFactory();
    private final ComponentFactory componentFactory = new ComponentFactory();

    public abstract BootBizModules createBootBizModules();

    public abstract BizModuleContext createBizModuleContext();

    public abstract void createBootBizModulesExtData();

    public BizModulesFactory getBizModulesFactory() {
        return bizModulesFactory;
    }

    public ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public BootBizModules getBootBizModules() {
        return bootBizModules;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_TYPE)) {
            pageType = getArguments().getInt(KEY_PAGE_TYPE);
        }
        componentFactory.setLifecycleOwner(this);
        ModuleEvent event = EventManger.getInstance().register(this);
        bootBizModules = createBootBizModules();
        if (bootBizModules == null) {
            throw new IllegalStateException("no biz modules registered for page type " + pageType);
        }
        bizModuleContext = createBizModuleContext();
        bootBizModules.setBizModuleContext(bizModuleContext);
        bootBizModules.setModuleEvent(event);
        bootBizModules.setComponentFactory(componentFactory);
        bootBizModules.setLifecycleOwner(this);
        createBootBizModulesExtData();
        bootBizModules.onCreate(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        bootBizModules.onCreateView();
        return bootBizModules.getLayout();
    }

    /** The live pages fill the screen: the status bar is hidden while the page shows. */
    protected void setFullScreen() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bootBizModules.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bootBizModules.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        bootBizModules.onActivityStop();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bootBizModules.onSwitchScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public boolean onBackPressed() {
        return bootBizModules != null && bootBizModules.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bootBizModules != null) {
            bootBizModules.onDestroy();
        }
        componentFactory.onDestroy();
        EventManger.getInstance().unregister(this);
    }
}
