package com.tencent.ilive.base.component;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a page's UI components from its component config: getComponent(interface) gives a
 * builder; build() makes the component and, when a root view was set, starts it in that view
 * (the component's onCreate(View)), then hands it the base library (setUIBaseAdapter: the live
 * engine's log, image loader and HTTP). Started components are destroyed with the page.
 */
public class ComponentFactory {
    private static final UIBaseAdapter ENGINE_BASE = new UIBaseAdapter() {
        @Override
        public LogInterface getLog() {
            return UIBaseComponent.engineService(LogInterface.class);
        }

        @Override
        public ImageLoaderInterface getImageLoader() {
            return UIBaseComponent.engineService(ImageLoaderInterface.class);
        }

        @Override
        public HttpInterface getHttp() {
            return UIBaseComponent.engineService(HttpInterface.class);
        }
    };

    private final ComponentConfig config = new ComponentConfig();
    private final List<Object> created = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    /** Adds the page's builders, then the host's replacements over them. */
    public void addConfig(ComponentConfig componentConfig, CustomComponentConfig customConfig) {
        config.merge(componentConfig);
        if (customConfig != null) {
            config.merge(customConfig.getComponentConfig());
        }
    }

    public ComponentConfig getConfig() {
        return config;
    }

    public <T> Builder<T> getComponent(Class<T> componentClass) {
        return new Builder<>(config.get(componentClass));
    }

    public void onDestroy() {
        for (Object component : new ArrayList<>(created)) {
            invoke(component, "onDestroy", new Class<?>[0]);
        }
        created.clear();
    }

    private static boolean invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = target.getClass().getMethod(name, types);
            m.invoke(target, args);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed on " + target.getClass().getName(), e);
        }
    }

    /** One component to build. */
    public class Builder<T> {
        private final ComponentBuilder componentBuilder;
        private View rootView;

        Builder(ComponentBuilder componentBuilder) {
            this.componentBuilder = componentBuilder;
        }

        public Builder<T> setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        /** The component, or null when the page registers no builder for the interface. */
        @SuppressWarnings("unchecked")
        public T build() {
            if (componentBuilder == null) {
                return null;
            }
            Object component = componentBuilder.build();
            if (component == null) {
                return null;
            }
            if (rootView != null) {
                // Components are UIRoot implementations of the UI layer, started with their slot view.
                invoke(component, "onCreate", new Class<?>[]{View.class}, rootView);
                invoke(component, "setUIBaseAdapter", new Class<?>[]{UIBaseAdapter.class}, ENGINE_BASE);
                if (lifecycleOwner != null) {
                    invoke(component, "bindPageLifeCycle", new Class<?>[]{androidx.lifecycle.Lifecycle.class},
                            lifecycleOwner.getLifecycle());
                }
                created.add(component);
            }
            return (T) component;
        }
    }
}
