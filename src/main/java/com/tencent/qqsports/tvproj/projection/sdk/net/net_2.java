/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.qqsports.tvproj.projection.sdk.net;

public class net_2 {
}
