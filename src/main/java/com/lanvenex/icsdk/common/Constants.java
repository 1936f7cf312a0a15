/*
 * Namespace for constant groups; ScanErrType declares no members.
 */
package com.lanvenex.icsdk.common;

public class Constants {
    public interface ScanErrType {
    }
}
