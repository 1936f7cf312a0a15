/*
 * Builds a binary frame by joining fixed header bytes, a big-endian message id, the big-endian
 * data length and the data itself. buildFrame is the only public entry point, and it reads the
 * static copies of the header constants.
 */
package com.lanvenex.transmissionsdk.api.model;

public class TmFrame {
    private static final byte[] MAGIC = {(byte) 0xdc, (byte) 0x66};
    private static final byte[] VERSION = {0x1};
    private static final byte[] FRAME_TYPE = {0x10};
    public static final byte[] SUBTYPE_A = {0, 1};
    public static final byte[] SUBTYPE_B = {4, 2};

    private static byte[] magic = MAGIC;
    private static byte[] version = VERSION;
    private static byte[] frameType = FRAME_TYPE;
    private static byte[] subtypeA = SUBTYPE_A;
    private static byte[] subtypeB = SUBTYPE_B;

    private static byte[] concat(byte[]... arrays) {
        // Determine the length of the result array
        int totalLength = 0;
        for (int i = 0; i < arrays.length; i++) {
            totalLength += arrays[i].length;
        }

        // create the result array
        byte[] result = new byte[totalLength];

        // copy the source arrays into the result array
        int currentIndex = 0;
        for (int i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, currentIndex, arrays[i].length);
            currentIndex += arrays[i].length;
        }

        return result;
    }

    /**
     * The header is 16 bytes: 2 magic, 1 version, 1 frame type, 2 and 2 subtype bytes, 4 for the
     * id and 4 for the length. For example, 3 data bytes give a 19-byte frame. A null data
     * argument throws.
     */
    public static byte[] buildFrame(int id, byte[] data) {
        byte[] idBytes = toBytes(id);
        byte[] lengthBytes = toBytes(data.length);

        return concat(magic, version, frameType, subtypeA, subtypeB, idBytes, lengthBytes, data);
    }

    private static byte[] toBytes(int i) {
        byte[] result = new byte[4];

        // Writes the most significant byte first, so 258 becomes 00 00 01 02.
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);

        return result;
    }
}
