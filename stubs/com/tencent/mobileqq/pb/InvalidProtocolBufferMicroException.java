/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): bytes that are no valid
 * message.
 */
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }
}
