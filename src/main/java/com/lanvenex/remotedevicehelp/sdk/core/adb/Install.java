/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvenex.remotedevicehelp.sdk.core.adb;

public class Install {
}
