package com.tencent.livesdk.servicefactory;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One level of the service registry (live, user or room). A service is built on first request by
 * the builder registered for its interface, created with the accessor's context and kept until the
 * accessor is destroyed. An interface with no builder here is looked up in the parent level.
 */
public class ServiceAccessor {
    private final String name;
    private final ServiceAccessor parent;
    private Context context;
    private final Map<Class<?>, BaseServiceBuilder> builders = new HashMap<>();
    private final Map<Class<?>, ServiceBaseInterface> services = new HashMap<>();
    private final List<ServiceBaseInterface> createOrder = new ArrayList<>();

    public ServiceAccessor(String name, ServiceAccessor parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public ServiceAccessor getParent() {
        return parent;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        if (context == null && parent != null) {
            return parent.getContext();
        }
        return context;
    }

    /** Registers (or replaces) the builder of one service interface; a service already built stays. */
    public synchronized void registerBuilder(Class<?> serviceClass, BaseServiceBuilder builder) {
        builders.put(serviceClass, builder);
    }

    public synchronized void registerBuilders(Map<Class<?>, BaseServiceBuilder> map) {
        builders.putAll(map);
    }

    public synchronized boolean hasBuilder(Class<?> serviceClass) {
        return builders.containsKey(serviceClass);
    }

    /** The service for the interface, or null when no level of the registry has a builder for it. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        BaseServiceBuilder builder;
        synchronized (this) {
            ServiceBaseInterface service = services.get(serviceClass);
            if (service != null) {
                return (T) service;
            }
            builder = builders.get(serviceClass);
        }
        if (builder == null) {
            return parent == null ? null : parent.getService(serviceClass);
        }
        ServiceBaseInterface built = builder.build(this);
        if (built == null) {
            return null;
        }
        synchronized (this) {
            ServiceBaseInterface raced = services.get(serviceClass);
            if (raced != null) {
                return (T) raced;
            }
            services.put(serviceClass, built);
            createOrder.add(built);
        }
        built.onCreate(getContext());
        return (T) built;
    }

    /** Clears every built service's outputs (listeners, pending callbacks) without destroying it. */
    public void clearEventOutput() {
        List<ServiceBaseInterface> list;
        synchronized (this) {
            list = new ArrayList<>(createOrder);
        }
        for (ServiceBaseInterface service : list) {
            service.clearEventOutput();
        }
    }

    /** Destroys the built services, newest first; builders stay registered. */
    public void destroy() {
        List<ServiceBaseInterface> list;
        synchronized (this) {
            list = new ArrayList<>(createOrder);
            createOrder.clear();
            services.clear();
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).clearEventOutput();
            list.get(i).onDestroy();
        }
    }
}
