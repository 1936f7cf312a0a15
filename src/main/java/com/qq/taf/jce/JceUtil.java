/*
 * Static serialization helpers: null-safe and primitive equality checks, a copy of the written
 * part of a ByteBuffer, and two 256-entry tables that map a byte value to its upper-case hex
 * digits.
 */
package com.qq.taf.jce;

import java.nio.ByteBuffer;

/**
 * 提供序列化帮助类
 */
public final class JceUtil {
	private static final byte[] HEX_HIGH_CHARS;
	private static final byte[] HEX_LOW_CHARS;

	static {
		final byte[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// The tables are indexed by the unsigned byte value. For 0xA7, high holds 'A' (0xA7 >>> 4
		// = 10) and low holds '7' (0xA7 & 0x0F = 7).
		final byte high[] = new byte[256];
		final byte low[] = new byte[256];
		for (int i = 0; i < 256; i++) {
			high[i] = digits[i >>> 4];
			low[i] = digits[i & 0x0F];
		}
		HEX_HIGH_CHARS = high;
		HEX_LOW_CHARS = low;
	}

	public static boolean objectEquals(Object o, Object v) {
		return o == null ? o == v : o.equals(v);
	}

	public static byte[] bufferToBytes(ByteBuffer buffer) {
		// This copies bytes 0 to position()-1 of the backing array, so the buffer must be
		// array-backed and writable, and must not have been flipped yet.
		int len = buffer.position();
		byte[] ret = new byte[len];
		System.arraycopy(buffer.array(), 0, ret, 0, len);
		return ret;
	}

	public static boolean byteEquals(byte o, byte v) {
		return o == v;
	}

	public static boolean intEquals(int o, int v) {
		return o == v;
	}

	public static boolean longEquals(long o, long v) {
		return o == v;
	}

	public static boolean shortEquals(short o, short v) {
		return o == v;
	}

	public static boolean booleanEquals(boolean o, boolean v) {
		return o == v;
	}

	public static boolean equals(int o, int v) {
		return o == v;
	}

	public static boolean equals(Object o, Object v) {
		return objectEquals(o, v);
	}

}
