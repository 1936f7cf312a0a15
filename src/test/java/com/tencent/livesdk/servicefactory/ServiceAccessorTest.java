/*
 * Checks the lookup and lifecycle rules of ServiceAccessor with two levels, live and a room level
 * whose parent is live. Builders make dynamic proxies that write every interface call to a shared
 * log, and B's builder asks for A while it is being built. The test reads the log to check build
 * order, creation order, destroy order, that room requests resolve upwards to live, and that a
 * second request reuses the same instance.
 */
package com.tencent.livesdk.servicefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The registry's rules: built once on first request, looked up upwards, destroyed newest first. */
public class ServiceAccessorTest {
    interface A extends ServiceBaseInterface {
    }

    interface B extends ServiceBaseInterface {
    }

    private final List<String> log = new ArrayList<>();

    /**
     * Each proxy logs the calls made on it through its interface, such as onCreate,
     * clearEventOutput and onDestroy, together with its name. Object methods are not logged, so
     * the log shows only lifecycle calls.
     */
    private BaseServiceBuilder builder(final String name, final Class<?> type) {
        return new BaseServiceBuilder() {
            @Override
            public ServiceBaseInterface build(ServiceAccessor accessor) {
                log.add("build " + name);
                // Asking for A from inside B's build makes A build first, so the log shows b's
                // build begin before a's.
                if (type == B.class) {
                    // a service wired to another one while it is built
                    accessor.getService(A.class);
                }
                return (ServiceBaseInterface) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{type}, (proxy, method, args) -> {
                            if (!method.getDeclaringClass().equals(Object.class)) {
                                log.add(method.getName() + " " + name);
                            }
                            // hashCode answers with the identity hash because its return type is
                            // int and a null would throw when unboxed. Every other call answers
                            // null.
                            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
                        });
            }
        };
    }

    @Test
    public void servicesAreBuiltOnceFoundFromLowerLevelsAndDestroyedNewestFirst() {
        ServiceAccessor live = new ServiceAccessor("live", null);
        ServiceAccessor room = new ServiceAccessor("room", live);
        live.registerBuilder(A.class, builder("a", A.class));
        live.registerBuilder(B.class, builder("b", B.class));

        // Requested through room, but the builder is registered only on live, so the service is
        // built and kept at the live level.
        B b = room.getService(B.class);
        assertSame(b, live.getService(B.class));
        assertNull("no builder on any level", room.getService(Runnable.class));
        // Although b's build starts first, a finishes first, so onCreate reaches a before b.
        assertEquals(Arrays.asList("build b", "build a", "onCreate a", "onCreate b"), log);

        log.clear();
        live.destroy();
        // Destroy runs in reverse creation order, b then a. Each service gets clearEventOutput
        // before onDestroy.
        assertEquals(Arrays.asList("clearEventOutput b", "onDestroy b", "clearEventOutput a", "onDestroy a"), log);
        log.clear();
        live.getService(A.class);
        assertEquals("builders stay after destroy, so the next request builds again", "build a", log.get(0));
    }
}
