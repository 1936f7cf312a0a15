/*
 * Holds this package's custom permission name as a string constant.
 */
package com.tencent.qqsports.anchor;

public final class Manifest {
    public static final class permission {
        public static final String TMF_SHARK = "com.tencent.qqsports.anchor.permission.TMF_SHARK";
    }
}
