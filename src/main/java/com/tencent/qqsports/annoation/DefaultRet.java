/*
 * Marks a method with a default return value written as a string, readable at runtime through
 * reflection; it defaults to the text "null".
 */
package com.tencent.qqsports.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultRet {
    String retValue() default "null";
}
