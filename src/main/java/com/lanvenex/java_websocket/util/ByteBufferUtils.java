package com.lanvenex.java_websocket.util;

import java.nio.ByteBuffer;

/**
 * Utilities for byte buffers.
 */
public class ByteBufferUtils {

	/**
	 * Instances should NOT be constructed in standard programming.
	 */
	private ByteBufferUtils(){
	}

	/**
	 * Transfers bytes from buffer <var>src</var> to buffer <var>dest</var>. At
	 * most, there will be <tt>dest.remaining()</tt> bytes transferred. This is the
	 * maximum number of bytes that can be transferred from <var>src</var>
	 * without overflowing <var>dest</var>.
	 * <p>

	 * @param src
	 *            the <tt>ByteBuffer</tt> to read bytes from.
	 * @param dest
	 *            the <tt>ByteBuffer</tt> to transfer bytes to.
	 *
	 * @return the number of bytes transferred.
	 */
	public static int transferBytes(ByteBuffer src, ByteBuffer dest){
		if (src == null || dest == null) {
			throw new IllegalArgumentException();
		}
		int numBytesToTransfer;
		final int srcBytesRemaining = src.remaining();
		final int destBytesRemaining = dest.remaining();
		// dest cannot take everything, so src is capped to avoid BufferOverflowException from put.
		if (srcBytesRemaining > destBytesRemaining) {
			// Here this equals destBytesRemaining; e.g. 10 bytes left into 4 free moves 4.
			numBytesToTransfer = Math.min(srcBytesRemaining, destBytesRemaining);
			// the limit is absolute, so it is counted from the current position
			final int srcLimit = src.limit();
			src.limit(src.position() + numBytesToTransfer);
			dest.put(src);
			src.limit(srcLimit);
		} else {
			// All of src fits, so put drains it completely.
			numBytesToTransfer = srcBytesRemaining;
			dest.put(src);
		}
		return numBytesToTransfer;
	}

	/**
	 * Zero capacity: remaining() is 0, so transferring from it moves nothing.
	 */
	public static ByteBuffer emptyBuffer(){
		return ByteBuffer.allocate(0);
	}

}
