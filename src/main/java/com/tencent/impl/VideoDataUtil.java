/*
 * Gathers raw video helpers. A VideoDataUtil instance dumps a fixed number of frames to a file
 * under the external storage folder. The static loader chain reads an image file into a Bitmap,
 * unpacks it to A,R,G,B bytes and converts those to NV21, passing each buffer along in a VideoInfo
 * with its size. The remaining methods work on YUV 4:2:0 buffers, a width*height Y plane followed
 * by chroma, converting NV21 or NV12 to I420, mirroring, rotating or center-cropping.
 */
package com.tencent.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoDataUtil {
	public final static String AV_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/now_data/";
	private int mMaxFrame = 0;
	private int mWriteFrameCount = 0;
	private String mFileName = null;
	private DataOutputStream outFile = null;
	private int mWidth = 0;
	private int mHeight = 0;
	String mFormat = null;

	public VideoDataUtil(int maxFrame, String fileName, int width, int height,
			String format) {
		mMaxFrame = maxFrame;
		// Starting past mMaxFrame keeps process from writing until init resets the count.
		mWriteFrameCount = mMaxFrame + 1;
		mFileName = fileName;
		mWidth = width;
		mHeight = height;
		mFormat = format;
	}

	public void init() {
		// Calling this during a dump makes the next process call open the file again, which
		// restarts it from empty.
		mWriteFrameCount = 0;
	}

	/**
	 * With mMaxFrame 2 after init, the first call opens and writes (count 1), the second writes,
	 * reaches 2, closes and moves to 3, and later calls do nothing; with mMaxFrame 0 the first
	 * call opens and closes an empty file.
	 */
	public void process(byte[] data, int size) {
		if (mWriteFrameCount == 0) {
			openFile();
		}
		if (mWriteFrameCount < mMaxFrame) {
			writeImageDataToFile(data, size);
			mWriteFrameCount++;
		}
		if (mWriteFrameCount == mMaxFrame) {
			closeFile();
			mWriteFrameCount++;
		}
	}

	private void openFile() {
		File file = new File(AV_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			String name = AV_FOLDER + mFileName + "_" + mWidth + "_" + mHeight
					+ "." + mFormat;
			// The name is AV_FOLDER plus fileName_width_height.format, e.g. cam_640_480.yuv; on
			// failure the exception is printed and outFile is not reassigned.
			outFile = new DataOutputStream(new FileOutputStream(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeFile() {
		try {
			if (outFile != null) {
				outFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeImageDataToFile(byte[] data, int size) {
		try {
			// A size larger than data.length skips the frame silently, yet process still counts it
			// toward mMaxFrame.
			if (outFile != null && data != null && data.length >= size) {
				outFile.write(data, 0, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A write error closes the stream.
			closeFile();
		}
	}

	/**
	 * 将rgba图像转换为rgb图像
	 *
	 * @param srcRgba
	 * @param destRgb
	 * @param width
	 * @param height
	 */
	public static void rgbaToRGB(byte[] srcRgba, byte[] destRgb, int width,
			int height) {
		// Keeps bytes 0–2 of each 4-byte source pixel and drops byte 3; src needs width*height*4
		// bytes and dest width*height*3.
		for (int k = 0, i = 0; i < width * height * 3; i += 3, k += 4) {

			destRgb[i] = srcRgba[k];
			destRgb[i + 1] = srcRgba[k + 1];
			destRgb[i + 2] = srcRgba[k + 2];
		}
	}

	public static Bitmap getBitmap(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1; // 1:不缩放,2:宽高都缩小为原来的1/2,3:宽高都缩小为原来的1/3
		Bitmap bm = null;
		try {
			// decodeFile returns null when the file is missing or cannot be decoded as an image.
			bm = BitmapFactory.decodeFile(fileName, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Null on OutOfMemoryError or an undecodable file; getNV21FromFile then returns null.
		return bm;
	}

	/**
	 * 根据bitmap获取ARGB数据
	 *
	 * @param bm
	 * @return
	 */
	public static VideoInfo getARGBBuffer(Bitmap bm) {
		/* 读取这个像素值 */
		int pixels[] = new int[bm.getWidth() * bm.getHeight()];

		/* 这个函数就是返回一个像素数组.像素从左到右,从上到下排列 */
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(),
				bm.getHeight());

		/* 建一个保存ARGB数据的动态字节数组 */
		byte[] argbs = new byte[bm.getWidth() * bm.getHeight() * 4];

		int alpha;
		int red;
		int green;
		int blue;
		int k = 0;
		/* 费尽周折吧RGB提取出来 */
		for (int j = 0; j < pixels.length; j++) {

			// The >> 24 sign-extends, but the byte cast below keeps only the low 8 bits, so alpha
			// 0xff is still stored as 0xff.
			alpha = (pixels[j] & 0xff000000) >> 24;
			red = (pixels[j] & 0x00ff0000) >> 16;
			green = (pixels[j] & 0x0000ff00) >> 8;
			blue = pixels[j] & 0x000000ff;

			// Bytes go out as A,R,G,B per pixel in row-major order, the layout argb2nv21 reads.
			argbs[k + 0] = (byte) alpha;
			argbs[k + 1] = (byte) red;
			argbs[k + 2] = (byte) green;
			argbs[k + 3] = (byte) blue;

			k += 4;

		}
		return new VideoInfo(argbs, bm.getWidth(), bm.getHeight());
	}

	/**
	 * 将ARGB数据转换为nv21格式
	 *
	 * @param argb
	 * @param nv21
	 * @param width
	 * @param height
	 */
	public static void argb2nv21(byte[] argb, byte[] nv21, int width, int height) {
		// Input is A,R,G,B per pixel, hence offsets 1–3. Output is a width*height Y plane, then
		// one V,U pair per 2x2 block taken from its top-left pixel.
		// White (255,255,255) gives Y=235 and U=V=128.
		int r, g, b, u, v;
		byte y;
		final int frameSize = width * height;

		int yIndex = 0;
		int uvIndex = frameSize;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {

				r = argb[1 + i * 4 + j * width * 4] & 0xff;
				g = argb[2 + i * 4 + j * width * 4] & 0xff;
				b = argb[3 + i * 4 + j * width * 4] & 0xff;

				// Integer limited-range weights with a +16 offset: black gives 16, and pure red
				// gives ((16830 + 128) >> 8) + 16 = 82.
				y = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				nv21[yIndex++] = y;

				if (i % 2 == 0 && j % 2 == 0) {
					// Pure red gives u = (-9690 >> 8) + 128 = 90 and v = (28560 >> 8) + 128 = 239;
					// >> rounds negative values down.
					u = ((r * -38 - g * 74 + b * 112) >> 8) + 128;
					v = ((r * 112 - g * 94 - b * 18) >> 8) + 128;

					// 大于255的滤掉
					if (v < 0) {
						v = 0;
					} else if (v > 255) {
						v = 255;
					}

					if (u < 0) {
						u = 0;
					} else if (u > 255) {
						u = 255;
					}
					// V is written before U, the NV21 order.
					nv21[uvIndex++] = (byte) v;
					nv21[uvIndex++] = (byte) u;
				}

			}
		}
	}

	/**
	 * 从文件中读取NV21数据。代码中没有考虑endian问题
	 *
	 * @param strFileName
	 * @return
	 */
	public static VideoInfo getNV21FromFile(String strFileName) {

		Bitmap bm = getBitmap(strFileName);
		if (bm == null) {
			return null;
		}

		VideoInfo videoInBuffer = getARGBBuffer(bm);
		// NV21 takes 3/2 bytes per pixel, a part 2x2 block at an odd edge counted whole: 640x480
		// needs 460800.
		final byte[] nv = new byte[videoInBuffer.width * videoInBuffer.height
				+ 2 * ((videoInBuffer.width + 1) / 2) * ((videoInBuffer.height + 1) / 2)];
		argb2nv21(videoInBuffer.data, nv, videoInBuffer.width,
				videoInBuffer.height);
		return new VideoInfo(nv, videoInBuffer.width, videoInBuffer.height);

	}


    /**
     * 将nv21的buffer中的vu部分调换位置
     * 
     * @param data
     * @param width
     * @param height
     */
    public static void nv21ToI420(byte[] data, int width, int height) {
        // Works in place on even dimensions: the interleaved V,U tail is copied out, then its odd
        // bytes fill the U plane and its even bytes the V plane, so V0 U0 V1 U1 becomes U0 U1 V0
        // V1.
        int ySize = width * height;
        int vuSize = ySize / 2;
        byte[] vudata = new byte[vuSize];
        System.arraycopy(data, ySize, vudata, 0, vuSize);
        int uSize = ySize / 4;

        for (int i = ySize, j = 1; i < ySize + uSize; i++, j += 2) {
            data[i] = vudata[j];
        }

        for (int i = ySize + uSize, j = 0; i < ySize + vuSize; i++, j += 2) {
            data[i] = vudata[j];
        }
    }
    
	/**
	 * Returns a new buffer: NV12 interleaves U then V, so even chroma bytes go to the U plane and
	 * odd ones to the V plane; result bytes past width*height*3/2 stay zero.
	 */
	public static byte [] nv12ToI420(byte[] data, int width, int height) {
		int ySize = width * height;
		int uSize = ySize / 4;
		int vuSize = ySize / 2;
		byte[] result = new byte[data.length];
		System.arraycopy(data, 0, result, 0, ySize);
		
		for (int i = 0; i < uSize; i++) {
			result[ySize + i] = data[ySize + 2 * i];
			result[ySize + uSize + i] = data[ySize + 2 * i + 1];
		}
		
		return result;
	}

    /**
     * i420从右到左进行翻转
     * 
     * @param inBuffer
     * @param outBuffer
     * @param width
     * @param height
     */
    static void flipForI420(byte[] inBuffer, byte[] outBuffer, int width,
            int height) {
        // Null or too-small buffers return without writing anything.
        if (inBuffer == null) {
            return;
        }

        if (inBuffer.length < width * height * 3 / 2) {
            return;
        }

        if (outBuffer == null || outBuffer.length < width * height * 3 / 2) {
            return;
        }

        int index = 0;
        // Each Y row is mirrored: column i takes source column width-1-i.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                outBuffer[index + i] = inBuffer[index + width - i - 1];
            }
            index += width;
        }

        int uv_width = width / 2;

        // Looping height rows of width/2 covers the U plane then the V plane, each height/2 rows,
        // in one run; index carries on from the end of Y.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < uv_width; i++) {
                outBuffer[index + i] = inBuffer[index + uv_width - i - 1];
            }
            index += uv_width;
        }
    }
    
	public static void rotateI420(byte[] inBuffer, byte[] outBuffer,
        int width, int height, int angle) {
		// An angle other than 0, 90, 180 or 270 writes nothing to outBuffer.
		switch(angle) {
		case 90:
			rotateI420_90(inBuffer, outBuffer, width, height);
			break;
		case 180:
			rotateI420_180(inBuffer, outBuffer, width, height);
			break;
		case 270:
			rotateI420_270(inBuffer, outBuffer, width, height);
			break;
		case 0:
			// 0 copies the whole width*height*3/2 frame unchanged.
			System.arraycopy(inBuffer, 0, outBuffer, 0, width * height * 3 / 2);
		}
	}

    /**
     * 顺时针90
     * @param inBuffer
     * @param outBuffer
     * @param width
     * @param height
     */
    private static void rotateI420_90(byte[] inBuffer, byte[] outBuffer,
            int width, int height) {
        // Y的数据

        int index = 0;
        // Output is height wide and width tall: source row j, column i lands at row i, column
        // height-1-j; for 4x2 the top-left pixel goes to index 1.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                outBuffer[i * height + (height - j - 1)] = inBuffer[index++];
            }
        }
        
        // U、V的数据起始index
        int ysize = width * height;
        int uvsize = ysize / 4;
        int uIndex = ysize + uvsize;
        
        // U的宽高
        int wU = width / 2;
        int hU = height / 2;
        index = 0;
        // Both chroma planes get the same mapping with hU as the new row width, the first at ysize
        // and the second at uIndex.
        for (int j = 0; j < hU; j++) {
            for (int i = 0; i < wU; i++) {
                outBuffer[ysize + i * hU + (hU - j - 1)] = inBuffer[ysize + index];
                outBuffer[uIndex + i * hU + (hU - j - 1)] = inBuffer[uIndex + index];
                index++;
            }
        }
    }
    
    /**
     * 顺时针180，暂未实现
     * @param inBuffer
     * @param outBuffer
     * @param width
     * @param height
     */
    private static void rotateI420_180(byte[] inBuffer, byte[] outBuffer,
            int width, int height) {
        
    }

    /**
     * 顺时针270
     * @param inBuffer
     * @param outBuffer
     * @param width
     * @param height
     */
    private static void rotateI420_270(byte[] inBuffer, byte[] outBuffer,
            int width, int height) {
        // Y的数据

        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Source row j, column i lands at row width-1-i, column j of an output height
                // wide; for 4x2 the top-left pixel goes to index 6.
                outBuffer[(width - i - 1) * height + j] = inBuffer[index++];
            }
        }
        
        // U、V的数据起始index
        int ysize = width * height;
        int uvsize = ysize / 4;
        int uIndex = ysize + uvsize;
        
        // U的宽高
        int wU = width / 2;
        int hU = height / 2;
        index = 0;
        for (int j = 0; j < hU; j++) {
            for (int i = 0; i < wU; i++) {
                // The chroma planes follow the same mapping with wU rows of hU bytes each.
                outBuffer[ysize + (wU - i - 1) * hU + j] = inBuffer[ysize + index];
                outBuffer[uIndex + (wU - i - 1) * hU + j] = inBuffer[uIndex + index];
                index++;
            }
        }
    }


    public static void nv21_clip(byte[] src, int src_width, int src_height,
            byte[] dst, int dst_width, int dst_height) {
        // A target larger than the source in either direction returns with dst untouched.
        if (src_width < dst_width || src_height < dst_height) {
            return;
        }
        
        // Crops around the center: 640x480 to 480x480 gives drop_col 80 and drop_row 0, copying
        // columns 80–559 of each Y row.
        int drop_col = (src_width - dst_width) / 2;
        int drop_row = (src_height - dst_height) / 2;

        int y_offset = drop_row * src_width;
        int dst_offset = 0;
        for (int i = 0; i < dst_height; i++) {
            System.arraycopy(src, y_offset + drop_col, dst,
                    dst_offset, dst_width);
            y_offset += src_width;
            dst_offset += dst_width;
        }
        
        int uv_height = dst_height / 2;
        int size = src_height * src_width;
        int dst_size = dst_height * dst_width;
        // The interleaved V,U plane has half as many rows of src_width bytes, so this skips
        // drop_row/2 chroma rows when drop_row is even; with an even drop_col each copied row
        // starts on a V byte.
        int uv_offset = drop_row * src_width / 2;
        
        dst_offset = 0;

        for (int i = 0; i < uv_height; i++) {
            System.arraycopy(src, size + uv_offset + drop_col, dst, dst_size
                    + dst_offset, dst_width);
            uv_offset += src_width;
            dst_offset += dst_width;
        }
    }
    
    /**
     * Pairs a buffer with its pixel size; the format depends on the producer, A,R,G,B bytes from
     * getARGBBuffer or NV21 from getNV21FromFile, and the array is stored by reference.
     */
    public static class VideoInfo {
    
		public int width = 0;
		public int height = 0;
		public byte[] data;
	
		public VideoInfo(byte[] _data, int _width, int _height) {
		    width = _width;
		    height = _height;
		    data = _data;
		}
	
    }
}
