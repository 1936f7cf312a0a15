package com.tencent.qqsports.common.function;

/**
 * Maps a value of one type to another.
 */
@FunctionalInterface
public interface Function<T, R> {
    R apply(T t);
}
