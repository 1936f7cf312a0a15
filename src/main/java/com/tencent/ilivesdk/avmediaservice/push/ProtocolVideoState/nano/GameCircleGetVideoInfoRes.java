/*
 * Holds a response made of a byte string and two repeated sub-message lists, and converts it to
 * and from the protobuf nano wire format. Each list entry is written as its own length-delimited
 * field 2 or 3. Both writeTo and computeSerializedSize skip null entries, so the counted size
 * matches the bytes written. mergeFrom appends to the existing arrays rather than replacing them,
 * so merging two encodings joins their lists.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleGetVideoInfoRes extends MessageNano {
    private static volatile GameCircleGetVideoInfoRes[] _emptyArray;
    public byte[] sessionid;
    public GameCircleVideoBufingInfo[] videoBufingInfos;
    public GameCircleVideoLiveInfo[] videoPlayingInfos;

    public static GameCircleGetVideoInfoRes[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameCircleGetVideoInfoRes[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameCircleGetVideoInfoRes() {
        clear();
    }

    public GameCircleGetVideoInfoRes clear() {
        this.sessionid = WireFormatNano.EMPTY_BYTES;
        // Shared zero-length arrays keep a cleared message free of null lists without allocating.
        // mergeFrom never writes into them; it always builds a new array.
        this.videoPlayingInfos = GameCircleVideoLiveInfo.emptyArray();
        this.videoBufingInfos = GameCircleVideoBufingInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBytes(1, this.sessionid);
        int i;
        // A null or empty list writes nothing, so an absent repeated field and an empty one encode
        // the same way.
        if (this.videoPlayingInfos != null && this.videoPlayingInfos.length > 0) {
            for (i = 0; i < this.videoPlayingInfos.length; i++) {
                GameCircleVideoLiveInfo element = this.videoPlayingInfos[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.videoBufingInfos != null && this.videoBufingInfos.length > 0) {
            for (i = 0; i < this.videoBufingInfos.length; i++) {
                GameCircleVideoBufingInfo element2 = this.videoBufingInfos[i];
                if (element2 != null) {
                    output.writeMessage(3, element2);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.sessionid);
        int i;
        if (this.videoPlayingInfos != null && this.videoPlayingInfos.length > 0) {
            for (i = 0; i < this.videoPlayingInfos.length; i++) {
                GameCircleVideoLiveInfo element = this.videoPlayingInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        // Same conditions as writeTo. If the two disagree, a parent that embeds this message would
        // write a wrong length prefix.
        if (this.videoBufingInfos == null || this.videoBufingInfos.length <= 0) {
            return size;
        }
        for (i = 0; i < this.videoBufingInfos.length; i++) {
            GameCircleVideoBufingInfo element2 = this.videoBufingInfos[i];
            if (element2 != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, element2);
            }
        }
        return size;
    }

    public GameCircleGetVideoInfoRes mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int arrayLength;
            GameCircleVideoLiveInfo[] newArray;
            GameCircleVideoBufingInfo[] newArray2;
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.sessionid = input.readBytes();
                    break;
                case 18:
                    // The library counts how many consecutive field-2 entries follow, including
                    // the one whose tag was just read, and restores the input position, so the
                    // whole run goes into one grown array. For example, with 2 entries held and a
                    // run of 3, newArray has 5 slots. Slots 0–1 are copied, slots 2 and 3 are each
                    // read followed by their next tag, and slot 4 is read last without taking a
                    // tag, so the outer loop reads it.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.videoPlayingInfos == null ? 0 : this.videoPlayingInfos.length;
                    newArray = new GameCircleVideoLiveInfo[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.videoPlayingInfos, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new GameCircleVideoLiveInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the tag in front of the next entry of the run; the counted run
                        // length ensures it is the same field tag.
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new GameCircleVideoLiveInfo();
                    input.readMessage(newArray[i]);
                    this.videoPlayingInfos = newArray;
                    break;
                case 26:
                    // Same run-and-append scheme as field 2, applied to the list under field 3.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int length = this.videoBufingInfos == null ? 0 : this.videoBufingInfos.length;
                    newArray2 = new GameCircleVideoBufingInfo[(length + arrayLength)];
                    if (length != 0) {
                        System.arraycopy(this.videoBufingInfos, 0, newArray2, 0, length);
                    }
                    while (length < newArray2.length - 1) {
                        newArray2[length] = new GameCircleVideoBufingInfo();
                        input.readMessage(newArray2[length]);
                        input.readTag();
                        length++;
                    }
                    newArray2[length] = new GameCircleVideoBufingInfo();
                    input.readMessage(newArray2[length]);
                    this.videoBufingInfos = newArray2;
                    break;
                default:
                    // Unknown fields are skipped; a false return (an end-group tag) stops parsing
                    // and returns what has been read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed encoding.
     */
    public static GameCircleGetVideoInfoRes parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GameCircleGetVideoInfoRes) MessageNano.mergeFrom(new GameCircleGetVideoInfoRes(), data);
    }

    public static GameCircleGetVideoInfoRes parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameCircleGetVideoInfoRes().mergeFrom(input);
    }
}
