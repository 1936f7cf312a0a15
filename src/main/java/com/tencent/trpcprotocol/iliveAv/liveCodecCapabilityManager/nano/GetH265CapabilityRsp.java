/*
 * Holds a single integer-to-integer map and converts it to and from the protobuf nano wire format.
 * Each map entry travels as its own length-delimited field 1. Writing and size calculation both
 * delegate to InternalNano with the same field number and types. mergeFrom adds entries one at a
 * time and creates the map on first use.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class GetH265CapabilityRsp extends MessageNano {

    private static volatile GetH265CapabilityRsp[] _emptyArray;

    public static GetH265CapabilityRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetH265CapabilityRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    // key 与 value 均按 uint32 编码
    public Map<Integer, Integer> capabilityMap;

    public GetH265CapabilityRsp() {
        clear();
    }

    public GetH265CapabilityRsp clear() {
        // null rather than an empty map stands for no entries; writeTo and computeSerializedSize
        // both skip a null map.
        capabilityMap = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.capabilityMap != null) {
            // Uses field number 1 with key and value type 13. These must match the arguments in
            // computeMapFieldSize and mergeFrom, or length prefixes and parsing break.
            InternalNano.serializeMapField(output, this.capabilityMap, 1, 13, 13);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.capabilityMap != null) {
            size += InternalNano.computeMapFieldSize(this.capabilityMap, 1, 13, 13);
        }
        return size;
    }

    @Override
    public GetH265CapabilityRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        // The factory supplies the map that mergeMapEntry creates when capabilityMap is still
        // null.
        MapFactories.MapFactory mapFactory =
                MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Each occurrence holds one entry whose key
                // and value use inner tags 8 and 16, fields 1 and 2 as varints. A key seen again
                // replaces its earlier value.
                case 10: {
                    this.capabilityMap =
                            InternalNano.mergeMapEntry(input, this.capabilityMap, mapFactory,
                                    13, 13,
                                    null,
                                    8, 16);
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetH265CapabilityRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetH265CapabilityRsp(), data);
    }

    public static GetH265CapabilityRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetH265CapabilityRsp().mergeFrom(input);
    }
}
