// Stand-in for de.jarnbjo.jsnappy.b, the Snappy decompressor of the JSnappy library under its shrunk name (not
// served under that name); the work is handed to the served org.iq80.snappy.
package de.jarnbjo.jsnappy;

import org.iq80.snappy.Snappy;

public final class b {
    private b() {
    }

    /**
     * Decompresses a Snappy block; null for null input.
     */
    public static a a(byte[] in) {
        if (in == null) {
            return null;
        }
        return new a(Snappy.uncompress(in, 0, in.length));
    }
}
