/*
 * Measures audio/video sync for one remote stream by keeping the latest audio and video frame
 * timestamps and pushing their difference into an AVSyncReport. start() registers a video callback
 * for the identifier and an audio data callback of type 5, and records the start time. stop()
 * removes both callbacks and tells the report to send its result. Both frame handlers share the
 * two timestamp fields, so each push uses the latest stamp stored for the other kind.
 */
package com.tencent.pe.utils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.impl.AVSyncReport;
import com.tencent.impl.OpenSdkAudioDataCallbackManager;
import com.tencent.pe.impl.opensdk.AVReceiverCallBackManager;

public class VideoAudioSyncdataReportTask
{
  static final String TAG = "MediaPE|VideoAudioSyncdataReportTask";
  /**
   * One report per task instance; start() and stop() both act on it.
   */
  private AVSyncReport mAVSyncReport = new AVSyncReport();
  private String identifier = "";
  private long lastAudioFrameTimeStamp = 0L;
  private long lastVideoFrameTimeStamp = 0L;
  OpenSdkAudioDataCallbackManager.CallbackWrapper mOnDataArraived = new OpenSdkAudioDataCallbackManager.CallbackWrapper()
  {
    public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int type)
    {
      // Only type 5 is processed, the same type registered in start() and unregistered in stop();
      // other types return 0 and change nothing.
      if (type == 5) {
        VideoAudioSyncdataReportTask.this.processAudioFrame(audioFrame);
      }
      return 0;
    }
  };
  private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
  {
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame)
    {
      VideoAudioSyncdataReportTask.this.processVideoFrame(videoFrame);
    }
  };

  public VideoAudioSyncdataReportTask(String identifier)
  {
    this.identifier = identifier;
  }

  private AVSyncReport getReport()
  {
    return this.mAVSyncReport;
  }

  private void processAudioFrame(AVAudioCtrl.AudioFrame audioFrame)
  {
    if (audioFrame == null)
    {
      LogUtils.getLogger().e("MediaPE|VideoAudioSyncdataReportTask", "->processAudioFrame(AVAudioCtrl.AudioFrame frame) is null.");
      return;
    }
    AVSyncReport report = getReport();
    if (report != null)
    {
      // No gap is pushed until at least one audio and one video stamp are stored, because 0 means
      // "not seen yet".
      if ((this.lastAudioFrameTimeStamp != 0L) && (this.lastVideoFrameTimeStamp != 0L)) {
        // Video minus audio from the stored stamps, taken before this frame's stamp is saved: with
        // video 1000 and audio 960 stored, an audio frame at 1020 pushes 40 and then stores 1020.
        report.pushGapReport(this.lastVideoFrameTimeStamp - this.lastAudioFrameTimeStamp);
      }
    }
    this.lastAudioFrameTimeStamp = audioFrame.timeStamp;
  }

  private void processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame)
  {
    if (videoFrame == null)
    {
      LogUtils.getLogger().e("MediaPE|VideoAudioSyncdataReportTask", "->processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) is null.");
      return;
    }
    AVSyncReport report = getReport();
    if (report != null)
    {
      // Computed the same way as for audio, from the stamps stored before this frame, so a new
      // frame's stamp first counts when the next frame of either kind arrives.
      if ((this.lastAudioFrameTimeStamp != 0L) && (this.lastVideoFrameTimeStamp != 0L)) {
        report.pushGapReport(this.lastVideoFrameTimeStamp - this.lastAudioFrameTimeStamp);
      }
    }
    this.lastVideoFrameTimeStamp = videoFrame.timeStamp;
  }

  public void start()
  {
    LogUtils.getLogger().i("MediaPE|VideoAudioSyncdataReportTask", "->start().");
    AVReceiverCallBackManager.getInstance().addCallback(this.identifier, this.remoteVideoPreviewCallback);
    // stop() must unregister the same wrapper object, so the field is passed here rather than a
    // new instance.
    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(5, this.mOnDataArraived);
    AVSyncReport localAVSyncReport = getReport();
    if (localAVSyncReport != null)
    {
      // The start time is wall-clock milliseconds from System.currentTimeMillis.
      localAVSyncReport.setStartAudioTime(System.currentTimeMillis());
      LogUtils.getLogger().i("MediaPE|VideoAudioSyncdataReportTask", "->start()->getReport()->start()");
      return;
    }
    LogUtils.getLogger().e("MediaPE|VideoAudioSyncdataReportTask", "->start()->getReport() is null.");
  }

  public void stop()
  {
    LogUtils.getLogger().i("MediaPE|VideoAudioSyncdataReportTask", "->stop().");
    // Removes with the same identifier and callback objects that start() added.
    AVReceiverCallBackManager.getInstance().removeCallback(this.identifier, this.remoteVideoPreviewCallback);
    OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(5, this.mOnDataArraived);
    AVSyncReport localAVSyncReport = getReport();
    if (localAVSyncReport != null)
    {
      localAVSyncReport.reportAVSync();
      LogUtils.getLogger().i("MediaPE|VideoAudioSyncdataReportTask", "->stop()->getReport()->reportAVSync()");
      return;
    }
    LogUtils.getLogger().e("MediaPE|VideoAudioSyncdataReportTask", "->stop()->getReport() is null.");
  }
}
