package com.tencent.qqsports.common.function;

/**
 * Only get is abstract, so a lambda or method reference can implement it.
 */
@FunctionalInterface
public interface Supplier<T> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
