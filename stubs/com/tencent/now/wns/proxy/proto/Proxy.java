// Stand-in for the live channel's forward envelope messages (the WNS proxy protocol): ForwardReq
// wraps each service request with app, device and ticket fields; ForwardRsp carries the reply or a
// business error. Encoded in protobuf wire format; the live backend replacement (com.tencent.livebackend)
// reads and writes the same fields.
package com.tencent.now.wns.proxy.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.livebackend.Wire;

public final class Proxy {
    private Proxy() {
    }

    public static final class TransInfo {
        public static final int KEY = 1, VALUE = 2;
        private String key = "";
        private String value = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public static final class Builder {
            private final TransInfo info = new TransInfo();

            /**
             * A null key or value is stored as it is here; a protobuf-generated builder's string
             * setter throws NullPointerException instead.
             */
            public Builder setKey(String key) {
                info.key = key;
                return this;
            }

            public Builder setValue(String value) {
                info.value = value;
                return this;
            }

            /**
             * Hands out the builder's own TransInfo, so setters called after build still change
             * it, unlike a protobuf-generated builder, whose built message stays as it was.
             */
            public TransInfo build() {
                return info;
            }
        }
    }

    public static final class ForwardReq {
        public static final int PLATFORM = 1, BUSI_BUF = 2, VERSION = 3, VERSION_CODE = 4, ROUTER_ENV_NAME = 5,
                STREAM_TYPE = 6, TRANS_INFO = 7, CLIENT_ID = 8, TARGET_ENV = 9, ORIGINAL_ID_TYPE = 10,
                ORIGINAL_KEY_TYPE = 11, UID = 12, A2 = 13, TINYID = 14, ORIGINAL_KEY = 15, ORIGINAL_ID = 16;
        private final Wire wire;

        private ForwardReq(Wire wire) {
            this.wire = wire;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ForwardReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return new ForwardReq(Wire.parse(data));
            } catch (IllegalArgumentException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        public ByteString getBusiBuf() {
            return ByteString.copyFrom(wire.getBytes(BUSI_BUF));
        }

        public long getUid() {
            return wire.getLong(UID);
        }

        public byte[] toByteArray() {
            return wire.toByteArray();
        }

        public static final class Builder {
            private final Wire wire = new Wire();

            public Builder setPlatform(long v) {
                wire.put(PLATFORM, v);
                return this;
            }

            public Builder setBusiBuf(ByteString v) {
                wire.put(BUSI_BUF, v.toByteArray());
                return this;
            }

            public Builder setVersion(String v) {
                wire.put(VERSION, v);
                return this;
            }

            public Builder setVersionCode(long v) {
                wire.put(VERSION_CODE, v);
                return this;
            }

            public Builder setRouterEnvName(String v) {
                wire.put(ROUTER_ENV_NAME, v);
                return this;
            }

            public Builder setStreamType(long v) {
                wire.put(STREAM_TYPE, v);
                return this;
            }

            public Builder addTransInfo(TransInfo t) {
                wire.put(TRANS_INFO, new Wire().put(TransInfo.KEY, t.getKey()).put(TransInfo.VALUE, t.getValue()));
                return this;
            }

            public Builder setClientId(ByteString v) {
                wire.put(CLIENT_ID, v.toByteArray());
                return this;
            }

            public Builder setTargetEnv(long v) {
                wire.put(TARGET_ENV, v);
                return this;
            }

            public Builder setOriginalIdType(long v) {
                wire.put(ORIGINAL_ID_TYPE, v);
                return this;
            }

            public Builder setOriginalKeyType(long v) {
                wire.put(ORIGINAL_KEY_TYPE, v);
                return this;
            }

            public Builder setUid(long v) {
                wire.put(UID, v);
                return this;
            }

            public Builder setA2(String v) {
                wire.put(A2, v);
                return this;
            }

            public Builder setTinyid(long v) {
                wire.put(TINYID, v);
                return this;
            }

            public Builder setOriginalKey(String v) {
                wire.put(ORIGINAL_KEY, v);
                return this;
            }

            public Builder setOriginalId(String v) {
                wire.put(ORIGINAL_ID, v);
                return this;
            }

            public ForwardReq build() {
                return new ForwardReq(Wire.parse(wire.toByteArray()));
            }
        }
    }

    public static final class ForwardRsp {
        public static final int BUSI_BUF = 1, BUSI_ERROR_CODE = 2, BUSI_ERROR_MSG = 3, STREAM_TYPE = 4;
        private final Wire wire;

        private ForwardRsp(Wire wire) {
            this.wire = wire;
        }

        public static ForwardRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return new ForwardRsp(Wire.parse(data));
            } catch (IllegalArgumentException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasBusiErrorCode() {
            return wire.has(BUSI_ERROR_CODE);
        }

        public int getBusiErrorCode() {
            return (int) wire.getLong(BUSI_ERROR_CODE);
        }

        public boolean hasBusiErrorMsg() {
            return wire.has(BUSI_ERROR_MSG);
        }

        public String getBusiErrorMsg() {
            return wire.getString(BUSI_ERROR_MSG);
        }

        public ByteString getBusiBuf() {
            return ByteString.copyFrom(wire.getBytes(BUSI_BUF));
        }

        public boolean hasStreamType() {
            return wire.has(STREAM_TYPE);
        }

        public int getStreamType() {
            return (int) wire.getLong(STREAM_TYPE);
        }

        public byte[] toByteArray() {
            return wire.toByteArray();
        }

        public static final class Builder {
            private final Wire wire = new Wire();

            public Builder setBusiBuf(ByteString v) {
                wire.put(BUSI_BUF, v.toByteArray());
                return this;
            }

            public Builder setBusiErrorCode(int v) {
                wire.put(BUSI_ERROR_CODE, v);
                return this;
            }

            public Builder setBusiErrorMsg(String v) {
                wire.put(BUSI_ERROR_MSG, v);
                return this;
            }

            public Builder setStreamType(int v) {
                wire.put(STREAM_TYPE, v);
                return this;
            }

            public ForwardRsp build() {
                return new ForwardRsp(Wire.parse(wire.toByteArray()));
            }
        }
    }
}
