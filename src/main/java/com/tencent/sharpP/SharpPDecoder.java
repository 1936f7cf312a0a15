/*
 * Wraps a native SharpP image decoder loaded from the SharpPDec library. An instance holds the
 * encoded bytes, header fields parsed into a SharpPFeature, a native decoder handle and a frame
 * cursor. The header must be parsed (by the byte constructor or parseHeader) before any
 * size-dependent call, and startDecode must produce a non-zero handle before frames are decoded.
 * decodeSharpP2PNG instead runs its own parse, create, decode and close cycle with a local handle.
 * closeDecode frees the shared handle and zeroes it, which isRecycled reports.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;

public class SharpPDecoder {

	private static final String TAG = "SharpPDecoder";
	
	static {
		
		try {
			// A load failure is logged but not rethrown, so the class still initializes and the
			// first native call fails with UnsatisfiedLinkError instead.
			System.loadLibrary("SharpPDec");
		} catch (UnsatisfiedLinkError ex) {
			Loger.e(TAG, "static initializer() -> e : ", ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Passed to ParseHeader or ParseHeader2 to receive the header values that the getters and size
	 * checks read.
	 */
	public static class SharpPFeature implements Serializable {
		
		private static final long serialVersionUID = -677747359100654023L;
		int imageMode;
		int width;
		int height;
		int frameCount;
		int layerNum;
		int version;
		int level;
		int colorCount;
		int headerSize; 
		
	}
	
	public static class CropRect implements Serializable {
		private static final long serialVersionUID = -332836505175722832L;
		int x;
		int y;
		int width;
		int height;
	}
	
	/**
	 * Callers set pOutBuf, dstWidth, dstHeight and fmt before DecodeImage and read delayTime back
	 * afterwards.
	 */
	public static class SharpPOutFrame implements Serializable {
		
		private static final long serialVersionUID = -7126832342638322811L;
		int pOutBuf[];
		int bufsize;
		int fmt;
		int dstWidth;
		int dstHeight;
		int delayTime;
	}
	

	
	private byte[] mStream;
	private SharpPFeature mFeatureInfo;
	
	private int mCurrentPosition;

	/**
	 * Native decoder handle; 0 means none was created or it was closed, which startDecode and
	 * isRecycled test for.
	 */
	private long mhDec;

	public SharpPDecoder() {

	}

	public SharpPDecoder(byte[] stream) {
		mStream = stream;
		mFeatureInfo = new SharpPFeature();
		// The results of ParseHeader and startDecode are not checked here, so a bad stream leaves
		// a zero handle that only isRecycled reveals.
		ParseHeader(mStream, mFeatureInfo);
		startDecode();
	}

	public int parseHeader(byte[] stream) {
		mFeatureInfo = new SharpPFeature();
		return ParseHeader(stream, mFeatureInfo);
	}
	
	public int parseHeader(String path) {
		mFeatureInfo = new SharpPFeature();
		return ParseHeader2(path, mFeatureInfo);
	}
	
	synchronized SharpPFeature getSharpPFeature() {
		return mFeatureInfo;
	}

	synchronized int getCurrentPosition() {
		return mCurrentPosition;
	}

	public synchronized int getSharpPType() {
		return mFeatureInfo.imageMode;
	}

	public synchronized int getWidth() {
		return mFeatureInfo.width;
	}

	public synchronized int getHeight() {
		return mFeatureInfo.height;
	}

	public synchronized int getFrameCount() {
		return mFeatureInfo.frameCount;
	}

	public synchronized int getFrameDuration(int index) {
		// The native delay is multiplied by 10, e.g. 5 becomes 50; decodeOneFrame compares this
		// against elapsed milliseconds.
		return this.GetDelayTime(mhDec, mStream, index) * 10;
	}

	/**
	 * start decode sharpp image
	 * 
	 * @return 0: succ, 2: create decoder failed
	 */
	synchronized int startDecode() {
		mhDec = CreateDecoder(mStream);
		if (mhDec == 0) {
			return 2;
		}
		return 0;
	}

    /**
     * Same as startDecode, but the handle is built from the given bytes without a lock, and
     * mStream stays as it was for the methods that decode from it.
     */
    public int startDecode(byte[] stream) {
        mhDec = CreateDecoder(stream);
        if (mhDec == 0) {
            return 2;
        }
        return 0;
	}

	synchronized void reset() {
		mCurrentPosition = 0;
	}

	synchronized boolean isAnimationCompleted() {
		// Completed once the cursor passes the last index; e.g. with 3 frames, three
		// decodeOneFrame(int, Bitmap) calls move it to 3 and this returns true until reset.
		return mCurrentPosition > mFeatureInfo.frameCount - 1;
	}

	public synchronized void closeDecode() {
		this.CloseDecoder(mhDec);
		mhDec = 0;
	}

	synchronized boolean isRecycled() {
		return mhDec == 0;
	}

	/**
	 * Returns how long the caller should wait before the next frame: the current frame's duration
	 * minus the decoding time, floored at 0. For example, a duration of 100 with 30 ms of decoding
	 * gives 70, and 120 ms of decoding gives 0. The duration comes from mCurrentPosition while id
	 * picks the decoded layer, and the cursor then moves up by one.
	 */
	public synchronized long decodeOneFrame(int id, Bitmap bitmap) {
		long begin = System.currentTimeMillis();
		int frameDuration = getFrameDuration(mCurrentPosition);
		DecodeImageToBitmap(mhDec, mStream, id, bitmap, new Integer(frameDuration));
		long end = System.currentTimeMillis();
		final long diff = end - begin;
		Loger.d(TAG, "render time: " + diff + ", " + "frame duration Time: " + frameDuration);
		int sleepTime = (int) (frameDuration - diff);
		mCurrentPosition++;
		Loger.d(TAG, "delay time: " + sleepTime);
		Loger.d(TAG, "decodeOneFrame() -> thread : " + Thread.currentThread());
		return Math.max(sleepTime, 0);
	}
	
	/**
	 * Takes no lock. A positive decode result is only printed and 0 is returned regardless.
	 * pOutBuf must hold at least width*height pixels, because setPixels copies that whole area
	 * into the bitmap.
	 */
	public int decodeOneFrame(byte[] stream, int id, int[] pOutBuf, Bitmap bitmap, int[] time) {
		SharpPOutFrame sharpPOutFrame = new SharpPOutFrame();
		sharpPOutFrame.pOutBuf = pOutBuf;
		sharpPOutFrame.dstWidth = mFeatureInfo.width;
		sharpPOutFrame.dstHeight = mFeatureInfo.height;        
		sharpPOutFrame.fmt = 4;
		if (DecodeImage(mhDec, stream, id, sharpPOutFrame) > 0) {
			System.out.println("decode error: ");
		}
		time[0] = sharpPOutFrame.delayTime;
		bitmap.setPixels(pOutBuf, 0, mFeatureInfo.width, 0, 0, mFeatureInfo.width, mFeatureInfo.height);
		return 0;
	}
	
	synchronized Bitmap decodeOneFrame(int id, int[] time) {
		// Rejects zero, negative or overflowing sizes before allocating width*height ints; e.g.
		// 50000x50000 exceeds Integer.MAX_VALUE and returns null.
		if (!isValidSize(mFeatureInfo.width, mFeatureInfo.height)) {
			Loger.e(TAG, "decodeOneFrame() -> invalid size: " + mFeatureInfo.width + "x" + mFeatureInfo.height);
			return null;
		}
		int[] pixels = new int[mFeatureInfo.width*mFeatureInfo.height];
		SharpPOutFrame sharpPOutFrame = new SharpPOutFrame();
		sharpPOutFrame.pOutBuf = pixels;
		sharpPOutFrame.dstWidth = mFeatureInfo.width;
		sharpPOutFrame.dstHeight = mFeatureInfo.height;
		sharpPOutFrame.fmt = 4;
		if (DecodeImage(mhDec, mStream, id, sharpPOutFrame) > 0) {
		    Log.wtf(java.lang.String.valueOf(TAG), java.lang.String.valueOf("decode image from sharpp error, index: " + id));
		}
		time[0] = sharpPOutFrame.delayTime;
		// A bitmap is returned even after a decode error, built from whatever the pixel buffer
		// holds.
		return Bitmap.createBitmap(pixels, 0, mFeatureInfo.width, mFeatureInfo.width, mFeatureInfo.height, Bitmap.Config.ARGB_8888);
	}

	public int decodeSharpPInternel(byte[] stream) {
		int result = 0;
		// Decodes each layer in format 3 and stops at the first non-zero result, which is
		// returned; the result is 0 when every layer succeeds or layerNum is 0.
		for (int j = 0; j < mFeatureInfo.layerNum; ++j) {
			result = DecodeImageInternel(mhDec, stream, j, 3);
			if (result != 0) 
				break;
		}
		return result;
	}
	
	public int getCropRGBData(int x, int y, int width, int height, int[] cropData) {
		CropRect cropRect = new CropRect();
		cropRect.x = x;
		cropRect.y = y;
		cropRect.width = width;
		cropRect.height = height;
		return GetCropRGBData(mhDec, cropRect, cropData);
	}

	public int getCropRGBData2(int x, int y, int width, int height, int[] cropData) {
		CropRect cropRect = new CropRect();
		cropRect.x = x;
		cropRect.y = y;
		cropRect.width = width;
		cropRect.height = height;
		return GetCropRGBData2(mhDec, cropRect, cropData);
	}

	/**
	 * Set only by decodeSharpP2PNG, from that call's own header.
	 */
	private int imageWidth;
	private int imageHeight;

	public Bitmap decodeSharpP2PNG(byte[] stream, int fmt, int expectedWidth) {

		SharpPFeature sharppFeature = new SharpPFeature();

		int ret = this.ParseHeader(stream, sharppFeature);
		if (ret != 0) {
			return null;
		}
		long hDec = this.CreateDecoder(stream);
		if (hDec == 0) {
			return null;
		}
		
		imageWidth = sharppFeature.width;
		imageHeight = sharppFeature.height;
		if (!isValidSize(imageWidth, imageHeight)) {
			CloseDecoder(hDec);
			return null;
		}
		// The height keeps the aspect ratio for the requested width, e.g. 800x600 at width 400
		// gives 300. Upscaling is refused: at width 1000 the height of 750 exceeds 600, so the
		// native 800x600 is used.
		int height = (int) ((double) imageHeight / imageWidth * expectedWidth);
		if (expectedWidth > imageWidth || height > imageHeight) {
			expectedWidth = imageWidth;
			height = imageHeight;
		}
		int[] pOutBuf = new int[expectedWidth * height];

		SharpPOutFrame sharpPOutFrame = new SharpPOutFrame();

		sharpPOutFrame.pOutBuf = pOutBuf;
		sharpPOutFrame.dstWidth = expectedWidth;
		sharpPOutFrame.dstHeight = height;
		sharpPOutFrame.fmt = fmt;

		// Every layer is decoded into the same output frame, and the per-layer return codes are
		// ignored.
		for (int j = 0; j < sharppFeature.layerNum; ++j) {
			DecodeImage(hDec, stream, j, sharpPOutFrame);
		}
		Bitmap result = Bitmap.createBitmap(pOutBuf, 0, expectedWidth, expectedWidth, height,
				Bitmap.Config.ARGB_8888);
		// Only the local handle is closed; mhDec and the instance state are untouched.
		CloseDecoder(hDec);
		return result;
	}

	/**
	 * Multiplying as long keeps the product from wrapping before it is compared with
	 * Integer.MAX_VALUE.
	 */
	private static boolean isValidSize(int width, int height) {
		return width > 0 && height > 0 && (long) width * height <= Integer.MAX_VALUE;
	}
	
	private native int ParseHeader(byte stream[], SharpPFeature featureInfo);
	
	private native int ParseHeader2(String filePath, SharpPFeature featureInfo);

	private native long CreateDecoder(byte stream[]);
	
	private native long CreateDecoder2(String filePath);

	private native long CreateDecoderMultiThreads(byte stream[], int numTreads);
	
	private native long CreateDecoderMultiThreads2(String filePath, int numTreads);

	private native void CloseDecoder(long hDec);
	
	private native void CloseDecoder2(long hDec);

	private native int DecodeImage(long hDec, byte stream[], int id, SharpPOutFrame sharpPOutFrame);
	
	private native int DecodeImage2(long hDec, int id, SharpPOutFrame sharpPOutFrame);
	
	private native int GetCropRGBData(long hDec, CropRect cropRect, int pOutBuf[]);
	
	private native int GetCropRGBData2(long hDec, CropRect cropRect, int pOutBuf[]);

	private native int DecodeImageInternel(long hDec, byte stream[], int id, int fmt);
	
	private native int DecodeImageInternel2(long hDec, int id, int fmt);
	
	private native int DecodeImageToBitmap(long hDec, byte[] stream, int id, Bitmap bitmap, Integer time);
	
	private native int DecodeImageToBitmap2(long hDec, int id, Bitmap bitmap, int time);

	private native int GetDelayTime(long hDec, byte stream[], int layer);
	
	private native int GetDelayTime2(long hDec, int layer);

	private native byte[] GetAdditionalInfo(long hDec, byte stream[], int index);

	private native byte[] GetAdditionalInfo2(long hDec, int index);
}
