/*
 * Runtime annotation for types and methods that carries a name and the name of a method giving a
 * suffix, both empty by default.
 */
package com.tencent.qqsports.pvname_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PVName {
    String name() default "";
    String getPosfixMethod() default "";//后缀名的方法名
}
