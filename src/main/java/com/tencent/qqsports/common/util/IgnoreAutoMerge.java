/*
 * Marker annotation with no values, placed on fields and kept at runtime so reflection can read
 * it.
 */
package com.tencent.qqsports.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreAutoMerge {
}
