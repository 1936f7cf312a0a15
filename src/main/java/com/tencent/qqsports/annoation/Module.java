/*
 * Type annotation with a required array of strings; it is discarded after compilation, so only
 * source-level tools such as annotation processors see it.
 */
package com.tencent.qqsports.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Module {

    String[] value();
}
