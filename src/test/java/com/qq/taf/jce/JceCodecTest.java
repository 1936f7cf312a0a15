/*
 * Checks the Jce tag codec by encoding structs and raw values, through toByteArray or a
 * JceOutputStream, and decoding them back through JceInputStream. Each test builds the bytes
 * first, then reads them into a fresh struct or by tag number. Together they cover defaults kept
 * for absent optional fields, JceDecodeException for absent or mistyped required fields, and
 * skipping over maps, lists, byte arrays and nested structs to reach later tags.
 */
package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import CYTARO.FreeProxyReq;
import LANRITIX.WnsCmdRegisterGidReq;
import LANRITIX.WnsCmdRegisterGidRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JceCodecTest {

    /**
     * Decodes into the caller's instance rather than a new one, so any tag missing from the bytes
     * leaves that instance's own value in place; the same object is returned so asserts can read
     * it at once.
     */
    private static <T extends JceStruct> T decode(byte[] bytes, T into) {
        into.readFrom(new JceInputStream(bytes));
        return into;
    }

    @Test
    public void structRoundTripsEveryFieldType() {
        // The values cover an int, a long beyond int range, ASCII and non-ASCII strings, a
        // negative int, and both a 3-byte and a 300-byte array, so short and longer buffers are
        // both read back.
        FreeProxyReq req = new FreeProxyReq(1000123, 5_000_000_000L, "uid-1", "wns.cmd", -3,
                "消息", new byte[] {1, 2, 3}, new byte[300]);
        FreeProxyReq back = decode(req.toByteArray(), new FreeProxyReq());
        assertEquals(1000123, back.appid);
        assertEquals(5_000_000_000L, back.wid);
        assertEquals("uid-1", back.uid);
        assertEquals("wns.cmd", back.cmd);
        assertEquals(-3, back.isp);
        assertEquals("消息", back.msg);
        assertArrayEquals(new byte[] {1, 2, 3}, back.buf);
        assertArrayEquals(new byte[300], back.ex_buf);
    }

    @Test
    public void missingOptionalFieldsKeepDefaultsAndMissingRequiredOnesThrow() {
        // Empty input gives no tags at all, so the response keeps whatever its no-arg instance
        // held: -1 and null.
        WnsCmdRegisterGidRsp rsp = decode(new byte[0], new WnsCmdRegisterGidRsp());
        assertEquals(-1, rsp.isRegister);
        assertNull(rsp.gid);
        try {
            // Bytes of a different struct put a string at tag 0 where FreeProxyReq needs an int,
            // and decoding must fail rather than coerce it.
            decode(new WnsCmdRegisterGidReq("u", "n", "l").toByteArray(), new FreeProxyReq());
            fail("tag 0 holds a string, not the required int");
        } catch (JceDecodeException expected) {
        }
        try {
            decode(new byte[0], new FreeProxyReq());
            fail("required appid is absent");
        } catch (JceDecodeException expected) {
        }
    }

    @Test
    public void containersRoundTripAndAreSkippedToReachLaterTags() {
        JceOutputStream os = new JceOutputStream(4);
        Map<String, Integer> map = new HashMap<>();
        map.put("a", 70000);
        os.write(map, 0);
        List<WnsCmdRegisterGidRsp> list = new ArrayList<>();
        list.add(new WnsCmdRegisterGidRsp(1, "g1"));
        list.add(new WnsCmdRegisterGidRsp(0, "g2"));
        os.write(list, 1);
        os.write(new byte[] {9}, 2);
        os.write(new WnsCmdRegisterGidRsp(2, "x"), 3);
        os.write(0L, 4);
        // Tag 20 is written last, after every container tag, so reading it from the start makes
        // the reader skip everything before it.
        os.write(300, 20);
        byte[] bytes = os.toByteArray();

        // Each direct read starts a fresh stream at the beginning; the first argument only gives
        // the type and the default, here an int and 7L.
        assertEquals(300, new JceInputStream(bytes).read(0, 20, true));
        // A long 0 written at tag 4 must come back as 0, not as the default 7.
        assertEquals(0L, new JceInputStream(bytes).read(7L, 4, true));

        JceInputStream is = new JceInputStream(bytes);
        // The one-entry sample map and sample list only tell the reader the key, value and element
        // types; the size of 2 checked below shows the sample entry is not added to the result.
        Map<String, Integer> mapBack = is.readMap(Collections.singletonMap("", 0), 0, true);
        assertEquals(Integer.valueOf(70000), mapBack.get("a"));
        List<WnsCmdRegisterGidRsp> listBack = is.readArray(
                Collections.singletonList(new WnsCmdRegisterGidRsp()), 1, true);
        assertEquals(2, listBack.size());
        assertEquals("g2", listBack.get(1).gid);
        assertEquals(0, listBack.get(1).isRegister);
        // Tag 3 is read on the same stream after the list, so the byte array at tag 2 has to be
        // skipped on the way.
        WnsCmdRegisterGidRsp nested = (WnsCmdRegisterGidRsp) is.read(new WnsCmdRegisterGidRsp(), 3, true);
        assertEquals("x", nested.gid);
    }
}
