/*
 * Measures the time between consecutive video frames of one remote stream and counts each gap in
 * one of nine buckets. setDescription("identifier", ...) sets the stream and registers the frame
 * callback under it. start() resets the counters and registers the callback again, and stop() logs
 * and removes it. Each frame's timestamp is compared with the previous frame's stamp, held in
 * mFirstpacketTimestamp, and the difference goes to processCalcVideoGap.
 */
package com.tencent.pe.utils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.pe.impl.opensdk.AVReceiverCallBackManager;

public class VideoFrameGapReportTask
{
  static final String TAG = "MediaPE|VideoFrameGapReportTask";
  private String identifier = "";
  /**
   * Holds the previous frame's timestamp, not the first one's; 0 means no frame has been seen
   * since the last clear.
   */
  private long mFirstpacketTimestamp = 0L;
  private long mGap_0_50_num = 0L;
  private long mGap_100_150_num = 0L;
  private long mGap_150_200_num = 0L;
  private long mGap_200_300_num = 0L;
  private long mGap_300_400_num = 0L;
  private long mGap_400_500_num = 0L;
  private long mGap_500_1000_num = 0L;
  private long mGap_50_100_num = 0L;
  private long mGap_MORE_THAN_1000_num = 0L;
  private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
  {
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame)
    {
      VideoFrameGapReportTask.this.processVideoFrame(videoFrame);
    }
  };

  private void HandleMessage(String key, Object value)
  {
    // Only the "identifier" key does anything; other keys are ignored. The value must be a String,
    // or the cast throws.
    if (key.equals("identifier"))
    {
      processSetIdentifier((String)value);
    }
  }

  private void clear()
  {
    LogUtils.getLogger().i("MediaPE|VideoFrameGapReportTask", "->clear().");
    this.mFirstpacketTimestamp = 0L;
    this.mGap_0_50_num = 0L;
    this.mGap_50_100_num = 0L;
    this.mGap_100_150_num = 0L;
    this.mGap_150_200_num = 0L;
    this.mGap_200_300_num = 0L;
    this.mGap_300_400_num = 0L;
    this.mGap_400_500_num = 0L;
    this.mGap_500_1000_num = 0L;
    this.mGap_MORE_THAN_1000_num = 0L;
    this.mFirstpacketTimestamp = 0L;
  }

  // Counts the gap between consecutive frames into millisecond buckets.
  private void processCalcVideoGap(long gap)
  {
    // A negative gap, from a stamp lower than the previous one, is not counted.
    if (gap < 0L) {
      return;
    }
    // Each bucket includes its upper bound: 50 counts in 0–50, 51 in 50–100, and 1000 in 500–1000.
    if (gap <= 50L)
    {
      this.mGap_0_50_num += 1L;
      return;
    }
    if (gap <= 100L)
    {
      this.mGap_50_100_num += 1L;
      return;
    }
    if (gap <= 150L)
    {
      this.mGap_100_150_num += 1L;
      return;
    }
    if (gap <= 200L)
    {
      this.mGap_150_200_num += 1L;
      return;
    }
    if (gap <= 300L)
    {
      this.mGap_200_300_num += 1L;
      return;
    }
    if (gap <= 400L)
    {
      this.mGap_300_400_num += 1L;
      return;
    }
    if (gap <= 500L)
    {
      this.mGap_400_500_num += 1L;
      return;
    }
    if (gap <= 1000L)
    {
      this.mGap_500_1000_num += 1L;
      return;
    }
    this.mGap_MORE_THAN_1000_num += 1L;
  }

  private void processSetIdentifier(String identifier)
  {
    this.identifier = identifier;
    // Removing before adding stops the callback from being registered twice under the same
    // identifier when it is set again.
    AVReceiverCallBackManager.getInstance().removeCallback(this.identifier, this.remoteVideoPreviewCallback);
    AVReceiverCallBackManager.getInstance().addCallback(this.identifier, this.remoteVideoPreviewCallback);
    LogUtils.getLogger().i("MediaPE|VideoFrameGapReportTask", "->processSetIdentifier(uin={})", new Object[] { this.identifier });
  }

  private void processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame)
  {
    long l = videoFrame.timeStamp;
    // The first frame after a clear only records its stamp. A stamp of 0 or less is stored as
    // well, so the frame after it is also handled as a first frame.
    if (this.mFirstpacketTimestamp <= 0L)
    {
      this.mFirstpacketTimestamp = l;
      return;
    }
    // Stamps 1000 then 1040 give a gap of 40, counted in 0–50; 1040 then 1160 give 120, counted in
    // 100–150.
    processCalcVideoGap(videoFrame.timeStamp - this.mFirstpacketTimestamp);
    this.mFirstpacketTimestamp = l;
  }

  private void reprot()
  {
    LogUtils.getLogger().i("MediaPE|VideoFrameGapReportTask", "->reprot().");
  }

  public void setDescription(String key, Object value)
  {
    HandleMessage(key, value);
  }

  public void start()
  {
    LogUtils.getLogger().i("MediaPE|VideoFrameGapReportTask", "->start().");
    // Resetting first drops gaps from before this start, and the next frame is handled as the
    // first.
    clear();
    // Remove then add, as in processSetIdentifier, so calling start more than once does not
    // register the callback twice.
    AVReceiverCallBackManager.getInstance().removeCallback(this.identifier, this.remoteVideoPreviewCallback);
    AVReceiverCallBackManager.getInstance().addCallback(this.identifier, this.remoteVideoPreviewCallback);
  }

  public void stop()
  {
    LogUtils.getLogger().i("MediaPE|VideoFrameGapReportTask", "->stop().");
    reprot();
    AVReceiverCallBackManager.getInstance().removeCallback(this.identifier, this.remoteVideoPreviewCallback);
  }
}
