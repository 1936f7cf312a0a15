/*
 * Represents a protobuf nano message that has no fields of its own. It keeps the base writeTo and
 * size computation, so an instance serializes to no bytes, and clear only resets the cached size.
 * mergeFrom still has to consume the whole input so that the reader stops in the right place.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetNobleUserRsp extends MessageNano
{
    private static volatile SetNobleUserRsp[] _emptyArray;
    
    public static SetNobleUserRsp[] emptyArray() {
        if (SetNobleUserRsp._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (SetNobleUserRsp._emptyArray == null) {
                    SetNobleUserRsp._emptyArray = new SetNobleUserRsp[0];
                }
            }
        }
        return SetNobleUserRsp._emptyArray;
    }
    
    public SetNobleUserRsp() {
        this.clear();
    }
    
    public SetNobleUserRsp clear() {
        this.cachedSize = -1;
        return this;
    }
    
    /**
     * Reads and skips every field; the loop stops when readTag returns 0 at the end of input or
     * when parseUnknownField returns false on an end-group tag.
     */
    @Override
    public SetNobleUserRsp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        int tag;
        do {
            tag = input.readTag();
        } while (tag != 0 && WireFormatNano.parseUnknownField(input, tag));
        return this;
    }
    
    public static SetNobleUserRsp parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetNobleUserRsp(), data);
    }
    
    public static SetNobleUserRsp parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new SetNobleUserRsp().mergeFrom(input);
    }
}
