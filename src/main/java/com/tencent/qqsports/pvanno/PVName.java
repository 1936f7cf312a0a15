/*
 * Runtime annotation for a class or method that holds a PV name, plus the name of a method that
 * supplies a suffix for that name.
 */
package com.tencent.qqsports.pvanno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来注解 PV 的名称，可以用在类和方法上面
 */

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PVName {
    String name() default ""; // pv 的名字

    String getPosfixMethod() default ""; // 用于获取 pv 名后缀的方法名
}
