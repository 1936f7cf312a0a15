// Stand-in for de.jarnbjo.jsnappy.SnappyDecompressor, the Snappy decompressor of the JSnappy library (not
// served); the work is handed to the served org.iq80.snappy.
package de.jarnbjo.jsnappy;

import org.iq80.snappy.Snappy;

public final class SnappyDecompressor {
    private SnappyDecompressor() {
    }

    /**
     * Decompresses a Snappy block; null for null input.
     */
    public static Buffer decompress(byte[] in) {
        if (in == null) {
            return null;
        }
        return new Buffer(Snappy.uncompress(in, 0, in.length));
    }
}
