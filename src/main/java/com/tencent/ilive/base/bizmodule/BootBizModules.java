/*
 * Builds one page's view and module set, then drives the modules through the page's lifecycle.
 * onCreate makes a FrameLayout, stacks the three layouts a subclass supplies, lets the subclass
 * register modules per layer, and then wires each module with the shared bus, factory, owner, biz
 * context and adapter before the module's own onCreate. Lifecycle calls reach bizModules in the
 * order they were added, and back presses go in the reverse order. setModuleEvent,
 * setComponentFactory and setLifecycleOwner must run before onCreate, because the modules are
 * wired there.
 */
package com.tencent.ilive.base.bizmodule;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.ModuleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The module set of one page. The page's view stacks three layouts (bottom, normal, top); each
 * module is placed in one of them, shares the page's event bus, component factory and biz
 * context, and follows the page's lifecycle.
 */
public abstract class BootBizModules {
    protected Context context;
    protected ModuleEvent moduleEvent;
    protected ComponentFactory componentFactory;
    protected LifecycleOwner lifecycleOwner;
    /**
     * Holds each registered module once, in the order it was added; the per-layer lists decide
     * where a module starts, and this list drives the lifecycle and back-press order.
     */
    protected final List<BizModule> bizModules = new ArrayList<>();
    protected FrameLayout layout;
    protected ViewGroup bottomLayout;
    protected ViewGroup normalLayout;
    protected ViewGroup topLayout;
    private final List<BizModule> bottomModules = new ArrayList<>();
    private final List<BizModule> normalModules = new ArrayList<>();
    private final List<BizModule> topModules = new ArrayList<>();
    /**
     * Makes onCreateView start the modules at most once, even when a subclass calls it again after
     * onCreate.
     */
    private boolean viewCreated;

    public abstract <T extends BizModuleContext> T getBizModuleContext();

    public abstract <T extends BizModuleContext> void setBizModuleContext(T bizModuleContext);

    public abstract void addBizModuleExtData(BizModule bizModule);

    protected abstract ViewGroup onCreateBottomLayout();

    protected abstract ViewGroup onCreateNormalLayout();

    protected abstract ViewGroup onCreateTopLayout();

    protected abstract void onCreateBottomBizModules();

    protected abstract void onCreateNormalBizModules();

    protected abstract void onCreateTopBizModules();

    protected abstract BizModuleBaseAdapter getBizModuleAdapter();

    /** One of ActivityInfo.SCREEN_ORIENTATION_*. */
    protected int getScreenOrientation() {
        // Portrait by default; subclasses override this for landscape pages, and getOrientation
        // only forwards to it.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setModuleEvent(ModuleEvent moduleEvent) {
        this.moduleEvent = moduleEvent;
    }

    public ModuleEvent getModuleEvent() {
        return moduleEvent;
    }

    public void setComponentFactory(ComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public int getOrientation() {
        return getScreenOrientation();
    }

    /** Builds the three layouts and decides the modules of each; the modules start in onCreateView. */
    public void onCreate(Context context) {
        this.context = context;
        // A bus is made here only when none was set, and it is tied to lifecycleOwner, so
        // setLifecycleOwner must come first or the bus gets a null owner.
        if (moduleEvent == null) {
            moduleEvent = new ModuleEvent(lifecycleOwner);
        }
        layout = new FrameLayout(context);
        // The order of the addLayer calls sets the z-order: a later child draws above an earlier
        // one, so top covers normal, which covers bottom.
        bottomLayout = addLayer(onCreateBottomLayout());
        normalLayout = addLayer(onCreateNormalLayout());
        topLayout = addLayer(onCreateTopLayout());
        // These calls only record modules in their layers; the modules start in onCreateView.
        onCreateBottomBizModules();
        onCreateNormalBizModules();
        onCreateTopBizModules();
        // The modules start with the page, so a subclass's onCreate can pass them the state that
        // was reached before (the prepare page replays the finished AV init to them).
        onCreateView();
    }

    private ViewGroup addLayer(ViewGroup group) {
        // A null layout is not added and its field stays null, so modules in that layer get a null
        // root view.
        if (group != null) {
            layout.addView(group, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return group;
    }

    public boolean addBottomLayoutBizModules(BizModule module) {
        return addModule(bottomModules, module);
    }

    public boolean addNormalLayoutBizModules(BizModule module) {
        return addModule(normalModules, module);
    }

    public boolean addTopLayoutBizModules(BizModule module) {
        return addModule(topModules, module);
    }

    private boolean addModule(List<BizModule> layer, BizModule module) {
        // Rejects null and any module already registered in any layer, so each module lives in one
        // layer. For example, adding a module to bottom and then to top returns false the second
        // time, and the module stays in bottom.
        if (module == null || bizModules.contains(module)) {
            return false;
        }
        layer.add(module);
        bizModules.add(module);
        return true;
    }

    /** Starts every module in its layout: bottom first, then normal, then top. */
    public void onCreateView() {
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        startModules(bottomModules, bottomLayout);
        startModules(normalModules, normalLayout);
        startModules(topModules, topLayout);
    }

    private void startModules(List<BizModule> modules, ViewGroup root) {
        // Fetched once per layer, so every module in the layer receives the same adapter and
        // context.
        BizModuleBaseAdapter adapter = getBizModuleAdapter();
        BizModuleContext bizContext = getBizModuleContext();
        // Iterating a copy means a module's onCreate can add modules without a
        // ConcurrentModificationException; modules added that way are not started in this pass.
        for (BizModule module : new ArrayList<>(modules)) {
            module.setRootView(root);
            module.setModuleEvent(moduleEvent);
            module.setComponentFactory(componentFactory);
            module.setLifecycleOwner(lifecycleOwner);
            module.setBizLogicContext(bizContext);
            module.setBizModuleBaseAdapter(adapter);
            // Runs after the common setters and before onCreate, so subclass extras are in place
            // when the module starts.
            addBizModuleExtData(module);
            module.onCreate(context);
        }
    }

    /** The page's view holding the three layouts. */
    public View getLayout() {
        return layout;
    }

    public List<BizModule> getBizModules() {
        return bizModules;
    }

    public void onActivityResume() {
        // Iterates a copy so that a module's callback can change the list safely; calls go in the
        // order the modules were added.
        for (BizModule module : new ArrayList<>(bizModules)) {
            module.onActivityResume(lifecycleOwner);
        }
    }

    public void onActivityPause() {
        for (BizModule module : new ArrayList<>(bizModules)) {
            module.onActivityPause(lifecycleOwner);
        }
    }

    public void onActivityStop() {
        for (BizModule module : new ArrayList<>(bizModules)) {
            module.onActivityStop(lifecycleOwner);
        }
    }

    public void onSwitchScreen(boolean isLand) {
        for (BizModule module : new ArrayList<>(bizModules)) {
            module.onSwitchScreen(isLand);
        }
    }

    /** True when a module used the back press; modules are asked top layer first. */
    public boolean onBackPressed() {
        // Walks from the newest module to the oldest and stops at the first one that returns true.
        for (int i = bizModules.size() - 1; i >= 0; i--) {
            if (bizModules.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        for (BizModule module : new ArrayList<>(bizModules)) {
            module.onDestroy();
        }
        // All layer lists are emptied after every module is destroyed, so a later onBackPressed
        // returns false and later lifecycle calls reach no module.
        bizModules.clear();
        bottomModules.clear();
        normalModules.clear();
        topModules.clear();
        // Clearing removes every observer from the bus, whether this class made it or a caller set
        // it.
        if (moduleEvent != null) {
            moduleEvent.clear();
        }
    }
}
