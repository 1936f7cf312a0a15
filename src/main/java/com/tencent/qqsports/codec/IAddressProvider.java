/*
 * Supplies a backup CGI address string when asked.
 */
package com.tencent.qqsports.codec;

public interface IAddressProvider {
    String getBackupCgiAddress();
}
