/*
 * Field marker read at runtime by ObjectUtils: ignoreEqual drops the field from its equals
 * comparison and ignoreHashCode drops it from its hash sum. Both default to false, so a bare
 * annotation excludes nothing.
 */
package com.tencent.qqsports.servicepojo.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在 ObjectUtils 的 equals / hashCode 计算中可忽略的成员变量
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface IgnoreField {
    boolean ignoreEqual() default false;
    boolean ignoreHashCode() default false;
}
