package com.tencent.ilive.base.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's component replacements: builder classes by component interface. Each call of
 * getComponentConfig makes new builder instances.
 */
public class CustomComponentConfig {
    private final Map<Class<?>, Class<? extends ComponentBuilder>> builderClasses = new LinkedHashMap<>();

    public CustomComponentConfig add(Class<?> componentClass, Class<? extends ComponentBuilder> builderClass) {
        builderClasses.put(componentClass, builderClass);
        return this;
    }

    public Map<Class<?>, Class<? extends ComponentBuilder>> getBuilderClasses() {
        return builderClasses;
    }

    /** The replacements as a component config; a builder class that cannot be made is an error. */
    public ComponentConfig getComponentConfig() {
        ComponentConfig config = new ComponentConfig();
        for (Map.Entry<Class<?>, Class<? extends ComponentBuilder>> e : builderClasses.entrySet()) {
            try {
                config.add(e.getKey(), e.getValue().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot create component builder " + e.getValue().getName(), ex);
            }
        }
        return config;
    }
}
