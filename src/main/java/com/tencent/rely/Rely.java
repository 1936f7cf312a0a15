package com.tencent.rely;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the native-library package an entry class relies on: where it is fetched from, the file and
 * size per ABI, whether it is needed, zipped, and how its hash is checked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Rely {
    String baseUrl();

    String armeabi();

    boolean isRely();

    boolean isZip();

    int hashType();
}
