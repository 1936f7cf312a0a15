// Stand-in for de.jarnbjo.jsnappy.Buffer, the byte buffer that JSnappy's decompressor returns (not served).
package de.jarnbjo.jsnappy;

public final class Buffer {
    private final byte[] data;

    Buffer(byte[] data) {
        this.data = data;
    }

    /** The bytes held. */
    public byte[] toByteArray() {
        return data;
    }
}
