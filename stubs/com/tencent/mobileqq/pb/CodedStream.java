/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): the wire format's varints
 * and length-delimited bytes.
 */
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

final class CodedStream {
    private CodedStream() {
    }

    static final class Out {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        void writeVarint(long value) {
            while ((value & ~0x7FL) != 0) {
                buffer.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            buffer.write((int) value);
        }

        void writeBytes(byte[] bytes) {
            writeVarint(bytes.length);
            buffer.write(bytes, 0, bytes.length);
        }
    }

    static final class In {
        private final byte[] data;
        private int pos;

        In(byte[] data) {
            this.data = data;
        }

        boolean atEnd() {
            return pos >= data.length;
        }

        long readVarint() throws InvalidProtocolBufferMicroException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= data.length) {
                    throw new InvalidProtocolBufferMicroException("truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new InvalidProtocolBufferMicroException("malformed varint");
        }

        byte[] readBytes() throws InvalidProtocolBufferMicroException {
            long length = readVarint();
            if (length < 0 || length > data.length - pos) {
                throw new InvalidProtocolBufferMicroException("truncated field");
            }
            byte[] bytes = Arrays.copyOfRange(data, pos, pos + (int) length);
            pos += (int) length;
            return bytes;
        }

        void skip(int wireType) throws InvalidProtocolBufferMicroException {
            switch (wireType) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    skipBytes(8);
                    break;
                case 2:
                    readBytes();
                    break;
                case 5:
                    skipBytes(4);
                    break;
                // Wire types 3 and 4, the start and end of a group, throw here, whereas protobuf
                // runtimes skip over a whole group field.
                default:
                    throw new InvalidProtocolBufferMicroException("bad wire type " + wireType);
            }
        }

        private void skipBytes(int count) throws InvalidProtocolBufferMicroException {
            if (count > data.length - pos) {
                throw new InvalidProtocolBufferMicroException("truncated field");
            }
            pos += count;
        }
    }
}
