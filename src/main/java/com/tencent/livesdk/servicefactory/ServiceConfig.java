package com.tencent.livesdk.servicefactory;

import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** The host's service builders by service interface; they replace the SDK's own for the same interface. */
public class ServiceConfig {
    private final Map<Class<?>, BaseServiceBuilder> builders = new LinkedHashMap<>();

    public ServiceConfig add(Class<?> serviceClass, BaseServiceBuilder builder) {
        builders.put(serviceClass, builder);
        return this;
    }

    public Map<Class<?>, BaseServiceBuilder> getBuilders() {
        return builders;
    }
}
