/*
 * BlackBox keeps a static registry of named debug-trace objects. Each object can own a frame
 * tracer, a flow tracer, a queue-buffer tracer and a judger, plus a map from dump tags to file
 * paths. Callers get an instance through enableDebugTrace and attach tracers with the enable*
 * methods. They then push data through feed, out, feedFrameTrace, feedQueueBuffer and
 * feedKeyRunItem, and raw bytes through feeddump. start and enableJudger post delayed messages to
 * mHandler, whose handleMessage calls traceOut and reposts while the tracer reports isLoop. stop,
 * release and removeMsg cancel those messages, so a tracer must be attached before start or
 * nothing is scheduled for it.
 */
package com.tencent.avflow.blackBox;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.blackBox.trace.TraceFlow;
import com.tencent.avflow.blackBox.trace.TraceFrame;
import com.tencent.avflow.blackBox.trace.TraceJudger;
import com.tencent.avflow.blackBox.trace.TraceQueueBuffer;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.logutils.SysLog;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 测试跟踪总类
 * 1. 可以进行百宝匣的输出管理，输出框结，定时、手动输出等
 * 2. 可以进行文件输出，把音视频数据输出到一个dump文件中
 * 3. 可以进行音视频对象运行体出题情况的警察系统
 */
public class BlackBox {
    /**
     * enableDump creates this directory, and every dump file lives directly in it as
     * "<tag>.feeddump".
     */
    public static final String dumpDir = ConfigConst.ROOT_DIR + File.separator + "dump";
    /**
     * The message codes below are the "what" values used by mHandler, one per periodic output
     * chain. The last code, 100, ends the judger trace without rescheduling.
     */
    private static final int MSG_FLOW_TRACE_OUT = 1;
    private static final int MSG_FRAME_TRACE_OUT = 0;
    private static final int MSG_SOP_JUDGE_OUT = 2;
    private static final int MSG_QUEUE_BUFFER_TRACE_OUT = 3;
    private static final int MSG_SOP_JUDGE_STOP_DELAY = 100;
    /**
     * start, stop and release read these values from args[0], defaulting to TYPE_TRACE_FLOW. Only
     * TYPE_TRACE_QUEUE changes which branch runs; the other three values take the same path.
     */
    public static final int TYPE_TRACE_FLOW = 0;
    public static final int TYPE_TRACE_FRAME = 1;
    public static final int TYPE_TRACE_QUEUE = 2;
    public static final int TYPE_TRACE_SOP = 3;
    /**
     * The list is ordered oldest to most recently enabled, and getRecentInstance returns its last
     * element.
     */
    protected static List<BlackBox> mInstanceList = new ArrayList<>();
    /**
     * Built from the runtime class's simple name, so log lines from every instance share this
     * prefix.
     */
    protected String      TAG            = "BlackBox|" + this.getClass().getSimpleName();
    protected TraceFrame  mTraceFrame;
    protected TraceFlow   mTraceFlow;
    protected TraceQueueBuffer mTraceQueueBuffer;
    protected TraceJudger mTraceJudger;

    /**
     * dump file 管理用
     */
    protected HashMap<String, String> mTagDumpFileNameMap = new HashMap<>();
    /**
     * Serves as the registry key in findDebugTrace and is passed to every tracer created by the
     * enable* methods.
     */
    protected String mTraceName = "";
    /**
     * Only stored and returned by enable(); the constructor additionally switches on LogWrapper
     * logging when this is true.
     */
    protected boolean          mEnable     = false;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * BlackBox. That thread must therefore have a Looper, and all periodic traceOut calls run on
     * it.
     */
    protected Handler          mHandler    = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each output branch calls traceOut(true) and then reposts the same code after
            // getTraceIntervalTimeMs while isLoop is true. Once isLoop turns false, the chain ends
            // after the current output.
            if (msg.what == MSG_FRAME_TRACE_OUT) {
                if (mTraceFrame != null) {
                    mTraceFrame.traceOut(true);
                    if (mTraceFrame.isLoop()) {
                        mHandler.sendEmptyMessageDelayed(MSG_FRAME_TRACE_OUT, mTraceFrame.getTraceIntervalTimeMs());
                    }
                }
            } else if (msg.what == MSG_FLOW_TRACE_OUT) {
                if (mTraceFlow != null) {
                    mTraceFlow.traceOut(true);
                    if (mTraceFlow.isLoop()) {
                        mHandler.sendEmptyMessageDelayed(MSG_FLOW_TRACE_OUT, mTraceFlow.getTraceIntervalTimeMs());
                    }
                }
            } else if (msg.what == MSG_SOP_JUDGE_OUT) {
                if (mTraceJudger != null) {
                    mTraceJudger.traceOut(true);
                    if (mTraceJudger.isLoop()) {
                        mHandler.sendEmptyMessageDelayed(MSG_SOP_JUDGE_OUT, mTraceJudger.getTraceIntervalTimeMs());
                    }
                }
            }else if (msg.what == MSG_QUEUE_BUFFER_TRACE_OUT) {
                if (mTraceQueueBuffer != null) {
                    mTraceQueueBuffer.traceOut(true);
                    if (mTraceQueueBuffer.isLoop()) {
                        mHandler.sendEmptyMessageDelayed(MSG_QUEUE_BUFFER_TRACE_OUT, mTraceQueueBuffer.getTraceIntervalTimeMs());
                    }
                }
            }else if (msg.what == MSG_SOP_JUDGE_STOP_DELAY) {
                // A stop message only calls traceOver on the judger and posts nothing further.
                if (mTraceJudger != null) {
                    mTraceJudger.traceOver();
                }
            }
        }
    };


    /**
     * Constructor
     *
     * @param name   对象使用的百宝匣名称
     * @param enable 是否使能
     */
    private BlackBox(String name, boolean enable) {
        // Private, so new instances come only from enableDebugTrace, which also registers them.
        mEnable = enable;
        mTraceName = name;
        // setEnable does not repeat this step, so logging is switched on only when an instance is
        // first created enabled.
        if (mEnable) {
            LogWrapper.enableLog(true, new SysLog());
        }
    }

    public TraceFrame getTraceFrame() {
        return mTraceFrame;
    }

    public TraceFlow getTraceFlow() {
        return mTraceFlow;
    }

    public TraceQueueBuffer getTraceQueueBuffer() {
        return mTraceQueueBuffer;
    }

    public TraceJudger getTraceJudger() {
        return mTraceJudger;
    }

    /**
     * 查询或新建一个测试百宝匣的对象
     *
     * @param traceName 百宝匣名称
     * @param enable    测试是否使能
     * @return
     */
    public static BlackBox enableDebugTrace(String traceName, boolean enable) {
        // An existing instance keeps its tracers and dump map; only its flag changes. It is
        // removed and re-added so it moves to the end of the list. For example, with [A, B],
        // enabling A again gives [B, A], and getRecentInstance then returns A.
        BlackBox debugTrace = findDebugTrace(traceName);
        if (debugTrace == null) {
            debugTrace = new BlackBox(traceName, enable);
        } else {
            debugTrace.setEnable(enable);
            mInstanceList.remove(debugTrace);
        }
        mInstanceList.add(debugTrace);
        return debugTrace;
    }

    /**
     * 通过百宝匣名称查询测试百宝匣对象
     *
     * @param name 百宝匣名称
     * @return
     */
    public static BlackBox findDebugTrace(String name) {
        for (BlackBox blackBox : mInstanceList) {
            // Returns the first match by exact, case-sensitive name. Names stay unique because
            // enableDebugTrace reuses an existing entry instead of adding a second one.
            if (blackBox.getTraceName().equals(name)) {
                return blackBox;
            }
        }
        return null;
    }

    public String getTraceName() {
        return mTraceName;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    /**
     * 获取最新使用的百宝匣对象
     *
     * @return
     */
    public static BlackBox getRecentInstance() {
        // With an empty registry this returns null, so callers must check the result.
        if (mInstanceList.size() > 0) {
            return mInstanceList.get(mInstanceList.size() - 1);
        }
        return null;
    }

    /**
     * 测试百宝匣是否使能
     *
     * @return
     */
    public boolean enable() {
        return mEnable;
    }


    /**
     * 使能百宝匣的对象跟踪功能
     *
     * @param traceFrameSize 跟踪队列长度
     * @param loopFlag       是否按时输出
     * @param timeMs         按时输出的周期，单位为ms
     * @return
     */
    public BlackBox enableTraceQueueBuffer(int traceFrameSize, int loopFlag, int timeMs) {
        // Uses tipType 4 with a new SysLog sink, the same defaults the other short overloads pass.
        return enableTraceQueueBuffer(4, new SysLog(), traceFrameSize, loopFlag, timeMs);
    }
    /**
     * 使能百宝匣的对象跟踪功能
     *
     * @param iTip           跟踪结果输出接口
     * @param traceFrameSize 跟踪队列长度
     * @param loopFlag       是否按时输出
     * @param timeMs         按时输出的周期，单位为ms
     * @return
     */
    public BlackBox enableTraceQueueBuffer(int tipType, ITip iTip, int traceFrameSize, int loopFlag, int timeMs) {
        // Replaces any previous queue tracer without stopping it. Its output is scheduled only by
        // a non-queue start call with frameTrace true.
        mTraceQueueBuffer = new TraceQueueBuffer(traceFrameSize, mTraceName, loopFlag, timeMs);
        mTraceQueueBuffer.addTipCallBack(tipType, iTip);
        return this;
    }

    /**
     * 使能关键运行体的跟踪功能
     * @param iTip  跟踪结果输出接口
     * @param nodeName  运行节点名称
     * @param loopFlag  是否按间隔输出
     * @param timeMs    输出时间
     * @return
     */
    public BlackBox enableJudger(int tipType, ITip iTip, String nodeName, int loopFlag, int timeMs) {
        // Unlike the other tracers, the judger begins immediately and schedules its first output
        // here. A loopFlag above 0 uses the interval; otherwise a positive timeMs posts a single
        // message after getTraceTimeMs. When both are 0, no output is scheduled.
        mTraceJudger = new TraceJudger(mTraceName, nodeName, loopFlag, timeMs);
        mTraceJudger.addTipCallBack(tipType, iTip);
        mTraceJudger.traceBegin();
        //开始输出
        if (loopFlag > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_SOP_JUDGE_OUT, mTraceJudger.getTraceIntervalTimeMs());
        } else if (timeMs > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_SOP_JUDGE_OUT, mTraceJudger.getTraceTimeMs());
        }
        return this;
    }

    /**
     * 使能关键运行体的跟踪功能
     * @param nodeName  运行节点名称
     * @param loopFlag  是否按间隔输出
     * @param timeMs    输出时间
     * @return
     */
    public BlackBox enableJudger(String nodeName, int loopFlag, int timeMs) {
        return enableJudger(4, new SysLog(), nodeName, loopFlag, timeMs);
    }


    /**
     * 使能百宝匣的音视频主干网跟踪测试使用
     * @param aITip 跟踪结果输出接口
     * @param timeFlag  是否按时输出
     * @param timeMS    输出的时间周期，单位为毫秒
     * @return
     */
    public BlackBox enableTraceFlow(int tipType, ITip aITip, int timeFlag, int timeMS) {
        // The flow tracer is created idle; traceBegin and its output messages come from start when
        // frameTrace is true.
        mTraceFlow = new TraceFlow(mTraceName, timeFlag, timeMS);
        mTraceFlow.addTipCallBack(tipType, aITip);
        return this;
    }

    /**
     * 使能百宝匣的音视频主干网跟踪测试使用
     * @param timeFlag  是否按时输出
     * @param timeMS    输出的时间周期，单位为毫秒
     * @return
     */
    public BlackBox enableTraceFlow(int timeFlag, int timeMS) {
        return enableTraceFlow(4, new SysLog(), timeFlag, timeMS);
    }


    /**
     * 使能百宝匣的对象跟踪功能
     *
     * @param traceFrameSize 跟踪队列长度
     * @param timeFlag       是否按时输出
     * @param timeMs         按时输出的周期，单位为ms
     * @return
     */
    public BlackBox enableTraceFrame(int traceFrameSize, int timeFlag, int timeMs) {
        return enableTraceFrame(4, new SysLog(), traceFrameSize, timeFlag, timeMs);
    }
    /**
     * 使能百宝匣的对象跟踪功能
     * @param aITip 跟踪结果输出接口
     * @param traceFrameSize 跟踪队列长度
     * @param timeFlag       是否按时输出
     * @param timeMs         按时输出的周期，单位为ms
     * @return
     */
    public BlackBox enableTraceFrame(int tipType, ITip aITip, int traceFrameSize, int timeFlag, int timeMs) {
        // Like the flow tracer, the frame tracer waits for start with frameTrace true before
        // traceBegin is called and output is scheduled.
        mTraceFrame = new TraceFrame(mTraceName, traceFrameSize, timeFlag, timeMs);
        mTraceFrame.addTipCallBack(tipType, aITip);
        return this;
    }

    /**
     * 更新多媒体数据dump配置
     *
     * @param dumpTag      设置的dump tag称，相同tag的数据都dump到一个文件中
     * @param enablefeddump 是否使能dump
     * @return
     */
    public BlackBox enableDump(String dumpTag, boolean enablefeddump) {
        // The directory is created on every call, including calls that disable a tag.
        FileUtils.mkdirs(dumpDir);

        if (enablefeddump) {
            // For tag "video" this maps to dumpDir/video.feeddump. Enabling a tag a second time
            // deletes the file again.
            String filename = dumpDir + File.separator + dumpTag + ".feeddump";
            mTagDumpFileNameMap.put(dumpTag, filename);
            if (enablefeddump) {
                FileUtils.deleteFile(filename);
            }
        } else {
            // Removing the tag makes feeddump ignore later data for it; the file already written
            // stays on disk.
            mTagDumpFileNameMap.remove(dumpTag);
        }
        return this;
    }

    /**
     * 更新文件名
     * @param oldTag    旧名称
     * @param newTag    新名称
     */
    public void updateDumpFileName(String oldTag, String newTag) {
        // Only the map entry changes: oldTag is dropped and newTag points at newTag's path. No
        // file is renamed, so later feeddump calls for newTag write to a separate file. If oldTag
        // was not enabled, nothing happens.
        String filename = dumpDir + File.separator + newTag + ".feeddump";
        if (mTagDumpFileNameMap.containsKey(oldTag)) {
            mTagDumpFileNameMap.remove(oldTag);
            mTagDumpFileNameMap.put(newTag, filename);
        }
    }

    /**
     * 获取dump文件
     * @param dumpTag   数据标记
     * @return
     */
    public String getDumpFileName(String dumpTag) {
        // Returns null when the tag is not enabled.
        return mTagDumpFileNameMap.get(dumpTag);
    }

    /**
     * 是否使能dump
     * @param dumpTag   数据标记
     * @return
     */
    public boolean isEnableDump(String dumpTag) {
        return mTagDumpFileNameMap.containsKey(dumpTag);
    }

    /**
     * 警察系统 登记检查项
     * @param checkKeyWord1 检查项：key = checkKeyWord1_checkKeyWord2
     * @param checkKeyWord2 检查项：key = checkKeyWord1_checkKeyWord2
     * @param auStatus  登记状态点
     * @param bRun  状态点是否运行
     */
    public void feedKeyRunItem(String checkKeyWord1, String checkKeyWord2, String auStatus, boolean bRun) {
        feedKeyRunItem(checkKeyWord1, checkKeyWord2, auStatus, null, bRun);
    }
    /**
     * 警察系统 登记检查项
     * @param checkKeyWord1 检查项：key = checkKeyWord1_checkKeyWord2
     * @param checkKeyWord2 检查项：key = checkKeyWord1_checkKeyWord2
     * @param bRun  状态点是否运行
     */
    public void feedKeyRunItem(String checkKeyWord1, String checkKeyWord2, boolean bRun) {
        feedKeyRunItem(checkKeyWord1, checkKeyWord2, null, null, bRun);
    }
    /**
     * 警察系统 登记检查项
     * @param checkKeyWord1 检查项：key = checkKeyWord1_checkKeyWord2
     * @param checkKeyWord2 检查项：key = checkKeyWord1_checkKeyWord2
     * @param auStatus  登记状态点
     * @param assetInfo 状态点运行信息
     * @param bRun  状态点是否运行
     */
    public void feedKeyRunItem(String checkKeyWord1, String checkKeyWord2, String auStatus, Object assetInfo, boolean bRun) {
        // Does nothing unless enableJudger was called first. assetInfo is sorted by runtime type:
        // a Throwable becomes the exception, a HashMap becomes extra info, and any other value,
        // including null, is ignored.
        if (mTraceJudger != null) {
            Throwable e;
            HashMap<String, Object> needInfo;
            if (assetInfo instanceof Throwable) {
                e = (Throwable) assetInfo;
                needInfo = null;
            } else if (assetInfo instanceof HashMap){
                e = null;
                needInfo = (HashMap<String, Object>) assetInfo;
            }else {
                e = null;
                needInfo = null;
            }
            // With no status text, no non-empty info map and no exception, only the boolean is
            // fed. The key is joined with an underscore, so "decoder" and "video" give
            // "decoder_video".
            if (TextUtils.isEmpty(auStatus) && (needInfo == null || needInfo.size() == 0) && e == null) {
                mTraceJudger.traceFeed(checkKeyWord1 + "_" + checkKeyWord2, bRun);
            }else {
                // The status object is taken from the RecycleMap pool rather than newly allocated,
                // and auStatus may be null or empty at this point.
                RunTimeStatus runTimeStatus = RecycleMap.getEmptyBuffer(RunTimeStatus.class).setDesInfo(auStatus);
                if (needInfo != null && needInfo.size() > 0) {
                    // Each map entry is copied into the status through addNeedAssetInfo.
                    MapUtils.mapToDo(needInfo, runTimeStatus, new MapUtils.IMapToDo<String, Object, RunTimeStatus>() {
                        @Override
                        public int toDo(String key, Object value, RunTimeStatus addToData) {
                            addToData.addNeedAssetInfo(key, value);
                            return 1;
                        }
                    });
                }
                if (e != null) {
                    // The throwable is wrapped in a TraceException and stored under the same
                    // auStatus text used as the description.
                    runTimeStatus.setTraceException(auStatus, new TraceException(e));
                }
                mTraceJudger.traceFeed(checkKeyWord1 + "_" + checkKeyWord2, runTimeStatus, bRun);
            }
        }
    }

    /**
     * 对象队列信息登记
     * @param params    对象进行百宝匣登记所需参数
     */
    public void feedQueueBuffer(Object ...params) {
        // The parameters are passed through unchanged; without a queue tracer the call is dropped.
        if (mTraceQueueBuffer != null) {
            mTraceQueueBuffer.traceFeed(params);
        }
    }

    /**
     * 输出一帧数据到跟踪百宝匣
     *
     * @param key        数据-名称（用于区分不同帧的数据）
     * @param frameTrace 未使用
     * @param needDump   是否需要dump
     * @param frame      要输出的数据
     * @param frameLen   帧数据长度
     */
    public void feedFrameTrace(String key, boolean frameTrace, boolean needDump, Object frame, int frameLen) {
        // The frameTrace argument is not used here. The data goes to the frame tracer with key and
        // needDump in a different argument order than in feed and out.
        if (mTraceFrame != null) {
            mTraceFrame.traceFeed(frame, key, needDump, frameLen);
        }
    }

    /**
     * 音视频数据输入后回调函数
     *
     * @param desInfo     描述信息
     * @param flowTraceIn 是否需要输出到主干
     * @param frameDump   是否需要输出到文件
     * @param da          数据内容、处理结果
     * @param dalen       数据长度
     */
    public void feed(String desInfo, boolean flowTraceIn, boolean frameDump, Object da, int dalen) {
        // Unlike out, feed always records desInfo in the flow tracer and ignores flowTraceIn. The
        // frame feed here passes false as its last argument, while out passes true.
        if (mTraceFlow != null) {
            mTraceFlow.traceFeed(desInfo);
        }
        if (mTraceFrame != null) {
            mTraceFrame.traceFeed(da, desInfo, frameDump, dalen, false);
        }
    }

    /**
     * 音视频数据输出后回调函数
     *
     * @param desInfo      描述信息
     * @param flowTraceOut 是否需要输出到主干
     * @param frameDump    是否需要输出到文件
     * @param da           数据内容、处理结果
     * @param dalen        数据长度
     */
    public void out(String desInfo, boolean flowTraceOut, boolean frameDump, Object da, int dalen) {
        // Here the flow record is gated by flowTraceOut; the frame record below happens
        // regardless.
        if (flowTraceOut) {
            if (mTraceFlow != null) {
                mTraceFlow.traceFeed(desInfo);
            }
        }
        if (mTraceFrame != null) {
            mTraceFrame.traceFeed(da, desInfo, frameDump, dalen, true);
        }
    }


    /**
     * 开始跟踪输出
     * @param args  抓取信息参数
     */
    public void start(Object ...args) {
        // args holds, in order, the type, a name, flowTrace, frameTrace and an int logged as the
        // index. For example, start(0, "dec", true, true, 0) adds the item "dec" and begins both
        // flow and frame output. With TYPE_TRACE_QUEUE the whole method does nothing.
        int feedType = StringUtils.toInt(StringUtils.findObjectToTByIndex(0, args), TYPE_TRACE_FLOW);
        if (feedType != TYPE_TRACE_QUEUE) {
            String traceName = StringUtils.toString(StringUtils.findObjectToTByIndex(1, args));
            boolean flowTrace = StringUtils.toBoolean(StringUtils.findObjectToTByIndex(2, args), false);
            boolean frameTrace = StringUtils.toBoolean(StringUtils.findObjectToTByIndex(3, args), false);
            int dalen = StringUtils.toInt(StringUtils.findObjectToTByIndex(4, args), 0);
            LogWrapper.e(TAG, traceName + "->setFlowTrace nFlowTrace=", mTraceFlow, " index=", dalen);
            if (mTraceFlow != null) {
                if (flowTrace) {
                    LogWrapper.e(TAG, traceName + "->setFlowTrace nFlowTrace=", mTraceFlow, " index=", dalen);
                }
                // The item is always registered with the flow tracer, but traceBegin and
                // scheduling happen only when frameTrace is true.
                mTraceFlow.addTraceItem(traceName, dalen, frameTrace);
                if (frameTrace) {
                    mTraceFlow.traceBegin();
                    LogWrapper.e(TAG, traceName + "->setFlowTrace aFlowTrace=", mTraceFlow, " index=", dalen);
                    // A positive interval takes priority. Otherwise a positive getTraceTimeMs
                    // schedules a single output, and whether it repeats depends on isLoop in
                    // handleMessage.
                    if (mTraceFlow.getTraceIntervalTimeMs() > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_FLOW_TRACE_OUT, mTraceFlow.getTraceIntervalTimeMs());
                    } else if (mTraceFlow.getTraceTimeMs() > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_FLOW_TRACE_OUT, mTraceFlow.getTraceTimeMs());
                    }
                }
            }
            if (mTraceFrame != null && frameTrace) {
                mTraceFrame.traceBegin();
                LogWrapper.e(TAG, traceName + "->setFrameTrace aFrameTrace=", mTraceFrame);
                if (mTraceFrame.getTraceIntervalTimeMs() > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_FRAME_TRACE_OUT, mTraceFrame.getTraceIntervalTimeMs());
                } else if (mTraceFrame.getTraceTimeMs() > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_FRAME_TRACE_OUT, mTraceFrame.getTraceTimeMs());
                }
            }
            // Queue-buffer output is started from this non-queue branch when frameTrace is true,
            // but it is stopped only by a queue-type stop call.
            if (mTraceQueueBuffer != null && frameTrace) {
                if (mTraceQueueBuffer.getTraceIntervalTimeMs() > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_QUEUE_BUFFER_TRACE_OUT, mTraceQueueBuffer.getTraceIntervalTimeMs());
                } else if (mTraceQueueBuffer.getTraceTimeMs() > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_QUEUE_BUFFER_TRACE_OUT, mTraceQueueBuffer.getTraceTimeMs());
                }
            }
        }
    }

    /**
     * 把数据输出到dump文件
     * @param dumpTag   dump对象标记
     * @param data      要dump的数据
     * @param len       数据长度
     * @param offset    数据偏移
     */
    public void feeddump(String dumpTag, byte[] data, int len, int offset) {
        // Data for tags that were never enabled is dropped. Otherwise data, len and offset go
        // unchanged to FileUtils.WriteFile for the tag's file.
        if (mTagDumpFileNameMap.containsKey(dumpTag)) {
            String fileName = mTagDumpFileNameMap.get(dumpTag);
            FileUtils.WriteFile(fileName, data, len, offset, true);
        }
    }


    /**
     * 停止运行输出
     * @param args  配置参数
     */
    public void stop(Object ...args) {
        // A non-queue stop ends the frame and flow tracers and cancels their messages. It leaves
        // the queue buffer and the judger running, which need a queue-type stop and release
        // respectively.
        int feedType = StringUtils.toInt(StringUtils.findObjectToTByIndex(0, args), TYPE_TRACE_FLOW);
        if (feedType != TYPE_TRACE_QUEUE) {
            if (mTraceFrame != null) {
                mTraceFrame.traceOver();
                removeMsg(MSG_FRAME_TRACE_OUT);
            }
            if (mTraceFlow != null) {
                mTraceFlow.traceOver();
                removeMsg(MSG_FLOW_TRACE_OUT);
            }
        } else {
            // The pending message is removed before traceOver, so no further output for the queue
            // buffer is delivered after it ends.
            removeMsg(MSG_QUEUE_BUFFER_TRACE_OUT);
            if (mTraceQueueBuffer != null) {
                mTraceQueueBuffer.traceOver();
            }
        }
    }

    /**
     * 释放对象
     * @param args  属性参数
     */
    public void release(Object ...args) {
        // release only shuts down the judger, and a queue-type call returns without touching
        // anything.
        int feedType = StringUtils.toInt(StringUtils.findObjectToTByIndex(0, args), TYPE_TRACE_FLOW);
        if (feedType == TYPE_TRACE_QUEUE) {
            return;
        }
        if (mTraceJudger != null) {
            removeMsg(MSG_SOP_JUDGE_OUT);
            mTraceJudger.traceOver();
        }
    }

    public void removeMsg(int msg) {
        // Only cancels pending messages of this code; the tracer itself is not told to stop.
        if (mHandler.hasMessages(msg)) {
            mHandler.removeMessages(msg);
        }
    }

    public void removeAllMsg() {
        // Cancels the four periodic output codes but not the judger stop code, and calls no
        // traceOver.
        if (mHandler.hasMessages(MSG_FRAME_TRACE_OUT)) {
            mHandler.removeMessages(MSG_FRAME_TRACE_OUT);
        }
        if (mHandler.hasMessages(MSG_FLOW_TRACE_OUT)) {
            mHandler.removeMessages(MSG_FLOW_TRACE_OUT);
        }
        if (mHandler.hasMessages(MSG_SOP_JUDGE_OUT)) {
            mHandler.removeMessages(MSG_SOP_JUDGE_OUT);
        }
        if (mHandler.hasMessages(MSG_QUEUE_BUFFER_TRACE_OUT)) {
            mHandler.removeMessages(MSG_QUEUE_BUFFER_TRACE_OUT);
        }
    }
}
