/*
 * Flags decoded video frames whose top and bottom strips look abnormal, and saves and annotates
 * the flagged frames. The check methods cut a strip of rows from the top and the bottom of an I420
 * or int-per-pixel frame. The top strip becomes a flat/edge map in polarizeY and gridDensity
 * scores it. The bottom strip becomes R, G and B histograms, and checkHistBufferEmptyScale
 * measures each one's share of empty bins. A frame counts as exceptional when any of these four
 * percentages reaches the threshold, and checkFrameException uses static per-room state to check
 * each frame identifier once on a background thread.
 */
package com.tencent.impl.decodeUtils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.OpenSdkParams;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.util.HashMap;

public class CheckImgExceptionUtils {
	private static final String TAG = "OpenSdk|CheckImgExceptionUtils";
	public static HashMap<String, Integer> mTestadMap = new HashMap<String, Integer>();
	public static long mLastRoomID = -1;

	/**
	 * Clamps a value into the 0..255 range of an 8-bit channel, e.g. -7 gives 0 and 300 gives 255.
	 */
	public static int check(int data) {
		if (data < 0) {
			data = 0;
		} else if (data > 255) {
			data = 255;
		}
		return (int) data;
	}
	
	/**
	 * Copies iCropHeight rows from the top (bTop true) or the bottom of an I420 frame into a new
	 * I420 buffer of iWidth*iCropHeight*3/2 bytes. Each chroma plane is a quarter of the luma
	 * size, so a luma offset maps to nStartPos/4 in U and V. Example: 640x480 with a 16-row bottom
	 * crop gives nStartPos 464*640=296960, U read from 307200+74240 and V from 384000+74240, 2560
	 * bytes each. This lines up with chroma rows when the width and row offset are even.
	 */
	public static byte[] ClipYuvHeight(byte[] yuv,int iWidth,int iHeight,int iCropHeight,boolean bTop)
	{
		int size = iWidth * iHeight;
		int nSize = iWidth * iCropHeight;
		byte[] nyuv = new byte[nSize*3/2];
		int nStartPos = 0;
		if(bTop == false)
		{
			nStartPos = (iHeight-iCropHeight) * iWidth; 
		}
		System.arraycopy(yuv, nStartPos,  nyuv, 0, nSize); 
		System.arraycopy(yuv, size+nStartPos/4, nyuv, nSize, nSize/4);  
		System.arraycopy(yuv, size+size/4+nStartPos/4, nyuv, nSize+nSize/4, nSize/4); 
		return nyuv;
	}
	
	/**
	 * Does the same top or bottom row cut for one-int-per-pixel data, starting at row 0 or at row
	 * iHeight-iCropHeight.
	 */
	public static int[] clipRgb(int[] rgb,int iWidth,int iHeight,int iCropHeight,boolean bTop)
	{
		int size = iWidth * iCropHeight;
		int[] nrgb = new int[size];
		int nStartPos = 0;
		if(bTop == false)
		{
			nStartPos = iWidth * (iHeight-iCropHeight); 
		}
		System.arraycopy(rgb, nStartPos, nrgb, 0, size);   
		return nrgb;
	}
	
	/**
	 * 计算每个元素的数量 rgbhist[0] r rgbhist[1] g rgbhist[2] b
	 * rgbhist[n][m] n表示颜色通道，m表示灰度值，元素为该灰度值对应的数量
	 */
	public static int[][] calRgbHist(int[] rgb,int iStart,int iEnd)
	{
	    int[][] rgbhist=new int[3][256];
	    for (int i = 0; i <3; i++) {
	    	for (int j = 0; j < 256; j++) {
	    		rgbhist[i][j]=0;
			}
		}
		// Only indices in [iStart, iEnd) are counted; Color.red/green/blue each give 0..255, so
		// every value indexes a valid bin.
		for (int i = iStart; i < iEnd; i++)
		{
			int r = Color.red(rgb[i]);
			int g = Color.green(rgb[i]);
			int b = Color.blue(rgb[i]);
			rgbhist[0][r]++;
			rgbhist[1][g]++;
			rgbhist[2][b]++;
		}
	    return rgbhist;
	} 
	
	/**
	 * Builds the same R, G, B histograms from an I420 buffer by converting each pixel to RGB
	 * through the BT.709 or BT.601 lookup tables. Each pixel reads its own Y byte and the U and V
	 * bytes shared by its 2x2 block, so each of the width*height pixels adds one count to each
	 * channel.
	 */
	public static int[][] calRgbHist(byte[] yuv420p,int width, int height,boolean bBT709) {
	       final int frameSize = width * height;
	       int[][] Rhist=new int[3][256];
	       for (int i = 0; i <3; i++) {
	    	   for (int j = 0; j <256; j++) {
	    		   Rhist[i][j]=0;
			}
		}
	       int yp = 0;
	       for (int j = 0; j < height; j++) {
	           // I420: U 平面紧跟 Y 平面, V 平面紧跟 U 平面
	           int uvOffset = (j / 2) * (width / 2);
	           // Row j's chroma starts at row j/2 of the half-width planes; V begins a quarter
	           // frame after U.
	           int up = frameSize + uvOffset;
	           int vp = frameSize + frameSize / 4 + uvOffset;
	           for (int i = 0; i < width; i++) {
	               int y1194 = check(0xff & yuv420p[yp + i]);
	               int v = check(0xff & yuv420p[vp + i / 2]);
	               int u = check(0xff & yuv420p[up + i / 2]);
	               int iRgb;
	               int iG;
	               int iB;
	               int iR;
	               // The table terms are summed and shifted right by 10, dividing by 1024 and
	               // rounding down, and check then clamps the result into 0..255 so it can index a
	               // bin.
	               if(bBT709 == true)
	               {
	            	   // ITU-R BT.709
	            	   iRgb = check((ColorConvertTableBT709.RGBY_TABLE[y1194]+ColorConvertTableBT709.RV_TABLE[v])>>10);
		               iR = 0x000000ff & iRgb;
		               iG=check((ColorConvertTableBT709.RGBY_TABLE[y1194]+ColorConvertTableBT709.GU_TABLE[u]+ColorConvertTableBT709.GV_TABLE[v])>>10);
		               iG = 0x000000ff & iG;
		               iB = check((ColorConvertTableBT709.RGBY_TABLE[y1194]+ColorConvertTableBT709.BU_TABLE[u])>>10) ;
		               iB = 0x000000ff & iB;
	               }else{
	            	   // ITU-R BT.601
	            	   iRgb = check((ColorConvertTableBT601.RGBY_TABLE[y1194]+ColorConvertTableBT601.RV_TABLE[v])>>10);
		               iR = 0x000000ff & iRgb;
		               iG=check((ColorConvertTableBT601.RGBY_TABLE[y1194]+ColorConvertTableBT601.GU_TABLE[u]+ColorConvertTableBT601.GV_TABLE[v])>>10);
		               iG = 0x000000ff & iG;
		               iB = check((ColorConvertTableBT601.RGBY_TABLE[y1194]+ColorConvertTableBT601.BU_TABLE[u])>>10) ;
		               iB = 0x000000ff & iB;
	               }
	               Rhist[0][iR]=Rhist[0][iR]+1;
	               Rhist[1][iG]=Rhist[1][iG]+1;
	               Rhist[2][iB]=Rhist[2][iB]+1;
	           }
	           yp += width;
	       }
	       return Rhist;
	   } 
	
	 //计算灰度值的空缺率.
    public static int checkHistBufferEmptyScale(int[] nbuffer)
    {
    	// A null or empty histogram gives -1, which is below any non-negative threshold in the
    	// callers.
    	if(nbuffer==null || nbuffer.length==0)
    	{
    		return -1;
    	}
    	int nTotal = nbuffer.length;
    	int nZeroCount = 0;
    	for (int i = 0; i < nbuffer.length; i++) {
    		if(nbuffer[i] == 0)
    		{
    			nZeroCount++;
    		}
		}
    	// Integer percentage of bins with no pixels, rounded down: 231 empty bins of 256 give
    	// 23100/256 = 90, meeting the default threshold of 90, while 230 give 89.
    	return nZeroCount*100/nTotal;
    }
    
    /**
	 * 计算Y方向的梯度值，变化不大的点置为255，其余置为0
	 */
	public static byte[] polarizeY(byte[] yuv, int iWidth,int iHeight)
	{
		// Only the first iWidth*iHeight bytes, the Y plane, are read. Border rows and columns are
		// never written and stay 0, so gridDensity treats them as non-flat.
		byte[] nbuffer = new byte[iWidth*iHeight];
		int iHeightTemp = iHeight - 1;
		int iWidthTemp = iWidth - 1;
		int iOffset=0;
		for (int y = 1; y < iHeightTemp; y++) {
			iOffset+=iWidth;
			for (int x = 1; x < iWidthTemp; x++) {
				//上下左右 4 个点和它的差距，如果小于某个阀值，则认为他是不重要的内容（树、草地、大片的水）
				int idx = iOffset+x;
				int value = check(yuv[idx]&0xFF);
				int diff1 = Math.abs(value-check(yuv[idx-iWidth]&0xFF));	//上
				int diff2 = Math.abs(value-check(yuv[idx+iWidth]&0xFF));	//下
				int diff3 = Math.abs(value-check(yuv[idx-1]&0xFF));   		//左
				int diff4 = Math.abs(value-check(yuv[idx+1]&0xFF)); 		//右
				int totaldiff = diff1+diff2+diff3+diff4;
				// A total below 32, an average under 8 per neighbour, marks the pixel flat (255);
				// otherwise it stays 0. Example: a pixel of 100 with neighbours 98, 103, 100 and
				// 104 gives 2+3+0+4 = 9, so it becomes 255.
				if(totaldiff<4*8)
				{
					nbuffer[idx]=(byte)255;
				}else{
					nbuffer[idx]=0;
				}
			}
		}
		return nbuffer;
	}
	
	
	/**
	 * 对梯度图进行网格分析，来统计密度
	 */
	public static int gridDensity(byte[] yuv, int iWidth,int iHeight)
	{
		int iXGridWidth=8;		//把图片作为网格，确定每个网格
		int iYGridHeight=4;		//的宽高，用于网格化图像，然后分析非空白网格的密度.
		// Only whole 8x4 cells are visited; leftover columns at the right and rows at the bottom
		// are ignored.
		int iWidthTemp = iWidth-iXGridWidth;
		int iHeightTemp = iHeight-iYGridHeight;
		int iGridCount=0;
		int[] nGridData = new int[(iHeight/iYGridHeight)*(iWidth/iXGridWidth)];
		for(int y=0;y<=iHeightTemp;y+=iYGridHeight)
		{
			int iOffset=y*iWidth;
			for(int x=0;x<=iWidthTemp;x+=iXGridWidth)
			{
				int nGrid=0;
				int nOffsetTemp=0;
				for(int j=0;j<iYGridHeight;j++)
				{
					for(int i=0;i<iXGridWidth;i++)
					{
						// Bytes set to 255 read back as -1, so only the 0 pixels (non-flat or
						// border) are counted here.
						int value= yuv[iOffset+x+nOffsetTemp+i];
						if(value==0)
						{
							nGrid++;
						}
					}
					nOffsetTemp+=iWidth;
				}
				//如果网格为full，则当做空
				nGridData[iGridCount]=nGrid>0?1:0;
				iGridCount++;
			}
		}
		// The result is the percentage of cells holding at least one zero pixel. In a 16-row strip
		// the first and last rows of cells touch polarizeY's zero border rows, so the score is at
		// least 50. A width below 8 or a height below 4 leaves no cells, and the division throws
		// ArithmeticException, which the check methods catch.
		int iMaxSize=iGridCount;
		int iMaxGridCount=0;
		for(int i=0;i<iGridCount;i++)
		{
			int nGrid = nGridData[i];
			if(nGrid != 0)
			{
				iMaxGridCount++;
			}
		}
		
		int iScale=iMaxGridCount*100 / iMaxSize;
		return iScale;
	}
	
	/**
	 * Runs checkExceptionRGB with a 16-row strip and a threshold of 90. Boolean.TRUE.equals gives
	 * false when the check failed and left no hasexception entry.
	 */
	public static boolean HasExceptionRGB(int[] rgb,int iWidth,int iHeight)
	{
		ContentValues values = checkExceptionRGB(rgb,iWidth,iHeight,16,90);
		boolean bException = Boolean.TRUE.equals(values.getAsBoolean("hasexception"));
		return bException;
	}
	
	/**
	 * Scores the top strip for edge density and the bottom strip for empty histogram bins. Results
	 * go into a ContentValues under ret, density, redempty, greenempty, blueempty and
	 * hasexception. The top strip goes through RgbToYUV420 so polarizeY can read its luma, while
	 * the bottom strip is converted with RgbToYUV420KeepFeatures before the histograms are built.
	 * Any exception sets ret to -1 and stores its message under error, with no hasexception entry.
	 */
	public static ContentValues checkExceptionRGB(int[] rgb,int iWidth,int iHeight,int CropHeight,int EmptyScale)
	{
		ContentValues values=new ContentValues();
		try{
			values.put("ret", 0);
			int[] nTopImg = CheckImgExceptionUtils.clipRgb(rgb,iWidth,iHeight,CropHeight,true);
			int[] nBottomImg = CheckImgExceptionUtils.clipRgb(rgb,iWidth,iHeight,CropHeight,false);
		
			byte[] nyuv = ColorConvertTableBT709.RgbToYUV420(nTopImg,iWidth,CropHeight);
			byte[] nyuvBottom = ColorConvertTableBT709.RgbToYUV420KeepFeatures(nBottomImg,iWidth,CropHeight,0);
			// 计算直方图R,G,B
			int[][] rgbhist=CheckImgExceptionUtils.calRgbHist(nyuvBottom,iWidth,CropHeight,true);
			byte[] nbuffer = CheckImgExceptionUtils.polarizeY(nyuv,iWidth,CropHeight);
			
			int nDen = CheckImgExceptionUtils.gridDensity(nbuffer,iWidth,CropHeight);
			values.put("density",nDen);
			int iEmptyScaleBytesR = 0;
			int iEmptyScaleBytesG = 0;
			int iEmptyScaleBytesB = 0;
			
			if(rgbhist !=null )
			{
				iEmptyScaleBytesR = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[0]);
				values.put("redempty",iEmptyScaleBytesR);
				iEmptyScaleBytesG = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[1]);
				values.put("greenempty",iEmptyScaleBytesG);
				iEmptyScaleBytesB = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[2]);
				values.put("blueempty",iEmptyScaleBytesB);
			}
			
			//密度或任一通道的灰度空缺率达到阈值时视为异常
			if (nDen >= EmptyScale || iEmptyScaleBytesR >= EmptyScale || iEmptyScaleBytesG >= EmptyScale || iEmptyScaleBytesB >= EmptyScale) {
				values.put("hasexception",true);
			}else {
				values.put("hasexception",false);
			}
		}catch (Exception e) {
			values.put("ret", -1);
			values.put("error", "msg:"+e.getMessage());
			e.printStackTrace();
		}
		
		return values;
	}
	
	/**
	 * The YUV counterpart of HasExceptionRGB, using the same 16-row strip and threshold of 90.
	 */
	public static boolean HasExceptionYUV(byte[] yuv,int iWidth,int iHeight)
	{
		ContentValues values = checkExceptionYuv(yuv,iWidth,iHeight,16,90);
		boolean bException = Boolean.TRUE.equals(values.getAsBoolean("hasexception"));
		return bException;
	}
	
	/**
	 * Scores a frame the same way as checkExceptionRGB, but cuts both strips straight from the
	 * I420 frame with ClipYuvHeight, so no RGB-to-YUV step is needed. The row length is taken as
	 * iWidth, so the frame must have no row padding.
	 */
	public static ContentValues checkExceptionYuv(byte[] yuv,int iWidth,int iHeight,int CropHeight,int EmptyScale)
	{
		ContentValues values=new ContentValues();
		try{
			values.put("ret", 0);
			// 分析yuv图片顶部和底部各 CropHeight 行的图像
			byte[]  npieceYuv = ClipYuvHeight(yuv,iWidth,iHeight,CropHeight,true);
			byte[]  npieceYuvBottom = ClipYuvHeight(yuv,iWidth,iHeight,CropHeight,false);
		
			// 计算直方图R,G,B
			int[][] rgbhist=CheckImgExceptionUtils.calRgbHist(npieceYuvBottom,iWidth,CropHeight,true);
			
			byte[] nbuffer = CheckImgExceptionUtils.polarizeY(npieceYuv,iWidth,CropHeight);
			int nDen = CheckImgExceptionUtils.gridDensity(nbuffer,iWidth,CropHeight);
			
			values.put("density",nDen);
			int iEmptyScaleBytesR = 0;
			int iEmptyScaleBytesG = 0;
			int iEmptyScaleBytesB = 0;
			if(rgbhist != null)
			{
				iEmptyScaleBytesR = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[0]);
				values.put("redempty",iEmptyScaleBytesR);
				iEmptyScaleBytesG = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[1]);
				values.put("greenempty",iEmptyScaleBytesG);
				iEmptyScaleBytesB = CheckImgExceptionUtils.checkHistBufferEmptyScale(rgbhist[2]);
				values.put("blueempty",iEmptyScaleBytesB);
			}
			// The frame is flagged when the density or any channel's empty-bin share reaches
			// EmptyScale; an empty share of -1 never triggers it.
			if (nDen >= EmptyScale || iEmptyScaleBytesR >= EmptyScale || iEmptyScaleBytesG >= EmptyScale || iEmptyScaleBytesB >= EmptyScale) {
				values.put("hasexception",true);
			}else {
				values.put("hasexception",false);
			}
			
		}catch (Exception e) {
			values.put("ret", -1);
			values.put("error", "msg:"+e.getMessage());
			e.printStackTrace();
		}
		
		return values;
	}
	
	/**
	 * Writes the whole buffer to filePath, appending when isadd is true and overwriting otherwise.
	 * Errors are printed and not rethrown, and the stream is closed in finally even when the write
	 * fails.
	 */
	public static void WriteFile(String filePath,byte[] buffer,boolean isadd) {
		FileOutputStream fout = null;  
       try {  
       	File fh = new File(filePath);
       	fout = new FileOutputStream(fh,isadd); 
           fout.write(buffer);  
       } catch (Exception e) {  
           e.printStackTrace();  
       }finally{
           if (fout != null) {  
               try {  
               	fout.close();  
               } catch (Exception e) {  
                   e.printStackTrace();  
               }  
           }
       }
	}
	
	//检测不同图片
	public static synchronized void checkFrameException(final Context aContext,final OpenSdkParams aRoomInfo,final AVVideoCtrl.VideoFrameWithByteBuffer videoFrame,final byte[] aYUVData,final boolean aIsHwDec) 
	{
		try{
			// mLastRoomID holds the last room seen and mTestadMap counts checks per frame
			// identifier. The method is static synchronized, so calls from different threads
			// update these one at a time. Entering a new room clears the map and records the
			// current identifier with count 0 without checking it.
			if(aRoomInfo != null && aRoomInfo.getRoomId() != (mLastRoomID))
			{
				mTestadMap.clear();
				mLastRoomID = aRoomInfo.getRoomId();
				mTestadMap.put(videoFrame.identifier, Integer.valueOf(0));
				LogUtils.getLogger().e(TAG, "checkFrame videoFrame.identifier="+videoFrame.identifier+" mLastRoomID="+mLastRoomID);

			}else{
				// An identifier seen for the first time in the room is only recorded with count 0.
				// Its next frame triggers the check, and once the count is 1 no later frame from
				// it is examined. Example: frames A, A, A in one room give record, check, skip.
				if(!mTestadMap.containsKey(videoFrame.identifier))
				{
					mTestadMap.put(videoFrame.identifier, Integer.valueOf(0));
					LogUtils.getLogger().e(TAG, "checkFrame videoFrame.identifier="+videoFrame.identifier+" nTestCount=0 videoSize="+videoFrame.width+"X"+videoFrame.height);
				}else{
					int nTestCount = ((Integer)mTestadMap.get(videoFrame.identifier)).intValue();
					if(nTestCount <= 0)		//每个 identifier 只检查一帧图像
					{
						nTestCount++;
						mTestadMap.put(videoFrame.identifier, Integer.valueOf(nTestCount));
						LogUtils.getLogger().e(TAG, "checkExceptionYuv videoFrame.identifier="+videoFrame.identifier+" nTestCount="+nTestCount+" videoSize="+videoFrame.width+"X"+videoFrame.height);
						// The analysis runs on a new thread, so this method returns at once and
						// the thread reads aYUVData and videoFrame afterwards.
						Thread pipThread = new Thread(){
				            @Override
				            public void run() {
				                super.run();
				                // This start time is used for the elapsed time appended to ret
				                // below.
				                long nBegTime = SystemClock.elapsedRealtime();
				                ContentValues nValues = CheckImgExceptionUtils.checkExceptionYuv(aYUVData, videoFrame.width,videoFrame.height,16,90);
				                LogUtils.getLogger().e(TAG, "checkExceptionYuv nValues="+nValues);
				                boolean bException = nValues.getAsBoolean("hasexception");
				                // Only flagged frames are saved and annotated. The raw buffer is
				                // written as widthXheight_identifier_timestamp.yuv under
				                // now/avtest on external storage, with the folder created first.
				                // Room, frame and device fields are then added to the result.
				                if(bException == true)
				                {
				                 	String pcmFileName = Environment.getExternalStorageDirectory().getPath() + "/now/avtest/";
				                 	String YuvPath=pcmFileName+videoFrame.width+"X"+videoFrame.height+"_"+videoFrame.identifier+"_"+videoFrame.timeStamp+".yuv";
				                 	File cRemoteDirPath = new File(pcmFileName);
				                 	if(!cRemoteDirPath.exists())
				                 	{
				                 		cRemoteDirPath.mkdirs();
				                 	}
				                 	CheckImgExceptionUtils.WriteFile(YuvPath, aYUVData, false);
				                 	
				                 	nValues.put("ishwdec", aIsHwDec);
				                 	nValues.put("anchoruin", aRoomInfo.getUin());
				                 	nValues.put("selfuin", aRoomInfo.getSelfUin());
				                 	nValues.put("roomid", aRoomInfo.getRoomId());
				                 	nValues.put("switchroom", aRoomInfo.isSwitchRoom());
				                 	nValues.put("role", aRoomInfo.getRoles());
				                 	nValues.put("livetype", aRoomInfo.getLiveType());
				                 	nValues.put("frameid", videoFrame.identifier);
				                 	nValues.put("width", videoFrame.width);
				                 	nValues.put("height", videoFrame.height);
				                 	nValues.put("ts", videoFrame.timeStamp);
				                 	nValues.put("srctype", videoFrame.srcType);
				                 	nValues.put("format", videoFrame.videoFormat);
				                 	nValues.put("stride", videoFrame.stride);
				                 	nValues.put("rotate", videoFrame.rotate);
				                 	nValues.put("mode", Build.MODEL);
							        nValues.put("os", Build.VERSION.SDK_INT+"");
				                 	nValues.put("release", Build.VERSION.RELEASE);
				                 	nValues.put("product", Build.MANUFACTURER);
				                 	nValues.put("board", Build.BOARD);
				                 	
				                 	nValues.put("screen",(aContext.getResources().getDisplayMetrics().widthPixels) + "X" + (aContext.getResources().getDisplayMetrics().heightPixels));
				                 	// ret becomes, for example, "0_UT=12ms" when the check
				                 	// succeeded and took 12 ms.
				                 	nValues.put("ret",nValues.getAsString("ret")+"_UT="+(SystemClock.elapsedRealtime() - nBegTime)+"ms");
				                	CheckImgExceptionUtils.reportData(nValues);
				                }
				            }
				        };
				        pipThread.setName("VideoFrameCheckThread");
				        // Anything thrown inside run ends the thread and is only logged here; it
				        // is never passed back to the caller.
				        pipThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread, Throwable ex) {
								LogUtils.getLogger().e(TAG, "VideoFrameCheckThread Error="+(ex!=null?ex.getMessage():""));
							}
				        });
				        pipThread.start();
					}
				}
			}
		}catch (Exception e) {
			// Errors in the bookkeeping above, such as a null videoFrame, are logged and not
			// rethrown.
			LogUtils.getLogger().e(TAG, "checkFrame Error="+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static void reportData(ContentValues aValues)
	{
	}
}
