// Stand-in for de.jarnbjo.jsnappy.a, the byte buffer that JSnappy's decompressor returns (shrunk name).
package de.jarnbjo.jsnappy;

public final class a {
    private final byte[] data;

    a(byte[] data) {
        this.data = data;
    }

    /** The bytes held. */
    public byte[] a() {
        return data;
    }
}
