/*
 * Type annotation carrying two optional strings, a name and a package, kept at runtime so
 * reflection can read them.
 */
package com.tencent.qqsports.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Repeater {

    String repeaterName() default "";
    String repeaterPackage() default "";
}
