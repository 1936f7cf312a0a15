/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

public class NatviteLogMng {
}
