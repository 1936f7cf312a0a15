/*
 * Models the gift-list reply: a return code plus two repeated nested messages, Tab and Gift, each
 * of which encodes itself with the same skip-default pattern as the outer message. On writing, the
 * outer message emits retCode, then every Tab under field 2, then every Gift under field 3, each
 * nested element as a length-prefixed record. On reading, mergeFrom appends one element per nested
 * record, so both arrays keep wire order. clear() leaves the arrays empty rather than null, so the
 * loops over them work on a fresh instance.
 */
package com.tencent.ilivesdk.giftservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The room's gift list: the tabs and the gifts. */
public final class GiftListRsp extends MessageNano {
    /** A tab of the gift panel. */
    public static final class Tab extends MessageNano {
        /**
         * Field 1, a varint; name below is field 2, length-delimited, and must not be null because
         * writeTo and computeSerializedSize call equals on it.
         */
        public int type;
        public String name;

        public Tab() {
            clear();
        }

        public Tab clear() {
            type = 0;
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeUInt32(1, type);
            }
            if (!name.equals("")) {
                output.writeString(2, name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, type);
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, name);
            }
            return size;
        }

        @Override
        public Tab mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 8 and 18 are fields 1 and 2 (18 = 2 × 8 + 2, length-delimited); when read
                // through the outer readMessage the input is limited to this record, so tag 0 at
                // that limit ends only this Tab.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        type = input.readUInt32();
                        break;
                    }
                    case 18: {
                        name = input.readString();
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

        public static Tab parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Tab(), data);
        }
    }

    /** One gift: its look, tab, price and effect resource. */
    public static final class Gift extends MessageNano {
        /**
         * Fields 1 to 11 follow declaration order; the five int fields are uint32 varints,
         * timestamp is a uint64 varint, and the five String fields must be non-null for writeTo
         * and computeSerializedSize.
         */
        public int giftId;
        public int giftType;
        public String name;
        public int tabId;
        public int price;
        public int priority;
        public String smallIcon;
        public String bigIcon;
        public long timestamp;
        public String effectId;
        public String resourceUrl;

        public Gift() {
            clear();
        }

        public Gift clear() {
            giftId = 0;
            giftType = 0;
            name = "";
            tabId = 0;
            price = 0;
            priority = 0;
            smallIcon = "";
            bigIcon = "";
            timestamp = 0;
            effectId = "";
            resourceUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (giftId != 0) {
                output.writeUInt32(1, giftId);
            }
            if (giftType != 0) {
                output.writeUInt32(2, giftType);
            }
            if (!name.equals("")) {
                output.writeString(3, name);
            }
            if (tabId != 0) {
                output.writeUInt32(4, tabId);
            }
            if (price != 0) {
                output.writeUInt32(5, price);
            }
            if (priority != 0) {
                output.writeUInt32(6, priority);
            }
            if (!smallIcon.equals("")) {
                output.writeString(7, smallIcon);
            }
            if (!bigIcon.equals("")) {
                output.writeString(8, bigIcon);
            }
            if (timestamp != 0) {
                output.writeUInt64(9, timestamp);
            }
            if (!effectId.equals("")) {
                output.writeString(10, effectId);
            }
            if (!resourceUrl.equals("")) {
                output.writeString(11, resourceUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Uses the same conditions as writeTo; with giftId = 1 and name = "ab" and all else
            // default, giftId costs 2 bytes (tag and value) and name 4 bytes (tag, length 2, two
            // characters), 6 in total.
            int size = super.computeSerializedSize();
            if (giftId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, giftId);
            }
            if (giftType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, giftType);
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, name);
            }
            if (tabId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, tabId);
            }
            if (price != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, price);
            }
            if (priority != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, priority);
            }
            if (!smallIcon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, smallIcon);
            }
            if (!bigIcon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, bigIcon);
            }
            if (timestamp != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(9, timestamp);
            }
            if (!effectId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, effectId);
            }
            if (!resourceUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, resourceUrl);
            }
            return size;
        }

        @Override
        public Gift mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Each tag is field number times 8 plus wire type: 26 = 3 × 8 + 2 is name, 72 = 9
                // × 8 + 0 is timestamp.
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        giftId = input.readUInt32();
                        break;
                    }
                    case 16: {
                        giftType = input.readUInt32();
                        break;
                    }
                    case 26: {
                        name = input.readString();
                        break;
                    }
                    case 32: {
                        tabId = input.readUInt32();
                        break;
                    }
                    case 40: {
                        price = input.readUInt32();
                        break;
                    }
                    case 48: {
                        priority = input.readUInt32();
                        break;
                    }
                    case 58: {
                        smallIcon = input.readString();
                        break;
                    }
                    case 66: {
                        bigIcon = input.readString();
                        break;
                    }
                    case 72: {
                        timestamp = input.readUInt64();
                        break;
                    }
                    case 82: {
                        effectId = input.readString();
                        break;
                    }
                    case 90: {
                        resourceUrl = input.readString();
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

        /**
         * Parses a standalone Gift byte array, not one wrapped inside a GiftListRsp.
         */
        public static Gift parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Gift(), data);
        }
    }

    /**
     * Field 1; zero is not written, so a reply with retCode 0 and no tabs or gifts encodes to zero
     * bytes.
     */
    public int retCode;
    /**
     * Never null after clear(); writeTo and computeSerializedSize iterate over both arrays
     * directly and would throw on a null array or a null element.
     */
    public Tab[] tabs;
    public Gift[] gifts;

    public GiftListRsp() {
        clear();
    }

    public GiftListRsp clear() {
        retCode = 0;
        tabs = new Tab[0];
        gifts = new Gift[0];
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (retCode != 0) {
            output.writeUInt32(1, retCode);
        }
        // Every Tab is written as its own field-2 record in array order, with no skip for empty
        // ones: an all-default Tab still costs 2 bytes, the tag and a zero length.
        for (Tab v : tabs) {
            output.writeMessage(2, v);
        }
        for (Gift v : gifts) {
            output.writeMessage(3, v);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // computeMessageSize counts the tag, the length prefix and the element's own size, and the
        // element keeps that size in its cache for the length prefix writeMessage writes, so
        // change no element between sizing and writing.
        int size = super.computeSerializedSize();
        if (retCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, retCode);
        }
        for (Tab v : tabs) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, v);
        }
        for (Gift v : gifts) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, v);
        }
        return size;
    }

    @Override
    public GiftListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    retCode = input.readUInt32();
                    break;
                }
                case 18: {
                    // Copies the array one slot longer and appends a fresh Tab that readMessage
                    // fills from this length-limited record; tabs is replaced only after the read
                    // returns, so a nested read that throws leaves the previous array in place.
                    Tab[] grown = java.util.Arrays.copyOf(tabs, tabs.length + 1);
                    grown[tabs.length] = new Tab();
                    input.readMessage(grown[tabs.length]);
                    tabs = grown;
                    break;
                }
                case 26: {
                    // Same append for gifts: three Gift records grow the array 0 → 1 → 2 → 3 in
                    // wire order, and because nothing resets the arrays first, merging into an
                    // object that already holds elements adds to them.
                    Gift[] grown = java.util.Arrays.copyOf(gifts, gifts.length + 1);
                    grown[gifts.length] = new Gift();
                    input.readMessage(grown[gifts.length]);
                    gifts = grown;
                    break;
                }
                default:
                    // Unknown tags, such as later field numbers, are skipped and dropped; a false
                    // result ends parsing with what has been read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GiftListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole reply from a byte array; errors in any nested Tab or Gift surface as
        // InvalidProtocolBufferNanoException for the whole reply.
        return MessageNano.mergeFrom(new GiftListRsp(), data);
    }
}
