/*
 * Checks IOUtils.readWLenData on in-memory streams. It reads a two-byte length, big-endian when
 * the flag is true and little-endian when it is false, then returns that many following bytes and
 * leaves the rest of the stream for the next call.
 */
package com.tencent.qt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.tencent.qt.framework.util.IOUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

/** The length-prefixed push frame that AVMediaPushMgr reads the video-state body from. */
public class IOUtilsTest {

    @Test
    public void readsTheBlockAfterItsWordLength() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[]{0, 3, 7, 8, 9, 1, 0, 5, 42});
        assertArrayEquals(new byte[]{7, 8, 9}, IOUtils.readWLenData(in, true));
        // little-endian length 0x0001
        assertArrayEquals(new byte[]{0x05}, IOUtils.readWLenData(in, false));
    }

    @Test
    public void endOfStreamGivesNullOrFails() throws Exception {
        // One byte cannot make a length, so the read gives null, while a length of 4 with only 2
        // bytes after it throws EOFException instead.
        assertNull(IOUtils.readWLenData(new ByteArrayInputStream(new byte[]{1}), true));
        try {
            IOUtils.readWLenData(new ByteArrayInputStream(new byte[]{0, 4, 1, 2}), true);
            fail("a short block must not pass as whole");
        } catch (EOFException expected) {
            // the frame is cut
        }
    }
}
