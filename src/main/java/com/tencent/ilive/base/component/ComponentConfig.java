package com.tencent.ilive.base.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** Component builders by component interface; a later entry for an interface replaces the earlier one. */
public class ComponentConfig {
    private final Map<Class<?>, ComponentBuilder> builders = new LinkedHashMap<>();

    public ComponentConfig add(Class<?> componentClass, ComponentBuilder builder) {
        builders.put(componentClass, builder);
        return this;
    }

    public ComponentBuilder get(Class<?> componentClass) {
        return builders.get(componentClass);
    }

    public Map<Class<?>, ComponentBuilder> getBuilders() {
        return builders;
    }

    public void merge(ComponentConfig other) {
        if (other != null) {
            builders.putAll(other.builders);
        }
    }
}
