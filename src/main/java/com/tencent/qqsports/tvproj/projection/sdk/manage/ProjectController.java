/*
 * Keeps the phone's link to one bound TV and sends commands to it: bind, play, pause or exit,
 * volume, clarity, danmu on or off, and single danmu messages. Each command has its own request
 * model, created on first use with the current tvInfo and registered once to a matching listener
 * field. That listener forwards the result code to the OnResultListener the caller last passed for
 * that command. setTVInfo also starts a state model whose results fill the cached video list,
 * clarity and volume and then notify onStateChangeListener; switching to a TV with another tvGuid
 * drops every model and cache so later calls rebuild them for the new TV.
 */
package com.tencent.qqsports.tvproj.projection.sdk.manage;

import android.widget.Toast;

import com.tencent.qqsports.tvproj.projection.sdk.jce.BarrageMsgData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PushClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VolumeData;
import com.tencent.qqsports.tvproj.projection.sdk.model.DanmuItem;
import com.tencent.qqsports.tvproj.projection.sdk.model.Phone2TvModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.PostBaseModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.ProjectVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.model.Push2PhoneModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.SendBarrage2TVModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.SetBarrageLockModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.SetTVClarityModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.SetVolumeModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.TvBindModel;

import java.util.ArrayList;

public class ProjectController {
    private static final String TAG = "ProjectController";

    /**
     * Fires after each successful state result, once the cached video list, clarity and volume are
     * updated.
     */
    private OnStateChangeListener onStateChangeListener;
    /**
     * Each result listener field holds only the listener from the latest call of its command, so
     * an earlier caller whose request is still pending gets no callback.
     */
    private OnResultListener onBindResultListener;
    private OnResultListener onPhone2TvResultListener;
    private OnResultListener onSetVolumeResultListenr;
    private OnResultListener onSetTvClarityResultListenr;
    private OnResultListener onSetDanmuStateResultListenr;
    private OnResultListener onSendDanmuResultResultListenr;

    /**
     * Every command model except the bind model takes this value when it is built, so a model
     * keeps the TV it was created for until setTVInfo clears it.
     */
    private TVInfo tvInfo;

    private TvBindModel tvBindModel;
    private Phone2TvModel phone2TvModel;
    private Push2PhoneModel push2PhoneModel;
    private SetVolumeModel setVolumeModel;
    private SetTVClarityModel setTVClarityModel;
    private SetBarrageLockModel setBarrageLockModel;
    private SendBarrage2TVModel sendBarrage2TvModel;

    /**
     * Filled from the state model's results, and set back to null when setTVInfo switches to a
     * different TV.
     */
    private ArrayList<Push2PhoneData> playingVideoList;
    private PushClarityData videoClarityData;
    private VolumeData volumeData;

    /**
     * TV info is stored on every successful bind, whether or not a bind listener is set.
     */
    private PostBaseModel.IModelListener iTvBindModeListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            // A successful bind goes through setTVInfo, which resets the models when the tvGuid
            // changes and starts the state model when none exists.
            if (errCode == 0) {
                setTVInfo(tvBindModel.getTvInfo());
            }
            if (onBindResultListener != null) {
                if (errCode == 0) {
                    onBindResultListener.onSuc();
                } else {
                    // Unlike most other results here, a failed bind passes the model's message to
                    // the caller.
                    onBindResultListener.onFail(errCode, tvBindModel.getMsg());
                }
            }
            ProjectLog.d(TAG, "bindTv result errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iPhone2TvModeListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (onPhone2TvResultListener != null) {
                if (errCode == 0) {
                    onPhone2TvResultListener.onSuc();
                } else {
                    // No message is passed on failure, so callers only get the code.
                    onPhone2TvResultListener.onFail(errCode, null);
                }
            }
            ProjectLog.d(TAG, "iPhone2Tv result errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iPush2PhoneModeListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (errCode == 0) {
                // A null video list leaves the earlier list as it is; otherwise its contents are
                // replaced in place, so a list already returned by getPlayingVideoInfo shows the
                // new entries.
                if (push2PhoneModel.getVideoInfoList() != null) {
                    if (playingVideoList == null) {
                        playingVideoList = new ArrayList<>();
                    }
                    playingVideoList.clear();
                    playingVideoList.addAll(push2PhoneModel.getVideoInfoList());
                }
                // Only the first clarity entry is kept; a null or empty list keeps the previous
                // value.
                if (push2PhoneModel.getClarityData() != null && push2PhoneModel.getClarityData().size() > 0) {
                    videoClarityData = push2PhoneModel.getClarityData().get(0);
                }

                if (push2PhoneModel.getVolumeData() != null && push2PhoneModel.getVolumeData().size() > 0) {
                    volumeData = push2PhoneModel.getVolumeData().get(0);
                }

                // Runs only after all three caches are updated, so the listener can read them
                // through the getters.
                if (onStateChangeListener != null) {
                    onStateChangeListener.onChange();
                }
            } else {
                // Failed state results are not passed to any listener; they only show a Toast when
                // isDebug is set, using the context stored by ProjectSetttingManager.init.
                if (ProjectLog.isDebug) {
                    Toast.makeText(ProjectSetttingManager.getContext(), "errCode:" + errCode + " errMsg:" + push2PhoneModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            ProjectLog.d(TAG, "on change errCode:" + errCode + " errMsg:" + push2PhoneModel.getMsg() + " data:");
        }
    };

    private PostBaseModel.IModelListener iSetVolumeModelListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (onSetVolumeResultListenr != null) {
                if (errCode == 0) {
                    onSetVolumeResultListenr.onSuc();
                } else {
                    onSetVolumeResultListenr.onFail(errCode, null);
                }
            }
            ProjectLog.d(TAG, "setVolume result errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iSetTvClarityModelListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (onSetTvClarityResultListenr != null) {
                if (errCode == 0) {
                    onSetTvClarityResultListenr.onSuc();
                } else {
                    onSetTvClarityResultListenr.onFail(errCode, null);
                }
            }
            ProjectLog.d(TAG, "setClarity result errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iSetDanmuStateModelListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (onSetDanmuStateResultListenr != null) {
                if (errCode == 0) {
                    onSetDanmuStateResultListenr.onSuc();
                } else {
                    onSetDanmuStateResultListenr.onFail(errCode, null);
                }
            }
            ProjectLog.d(TAG, "setDanmuState result errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iSendDanmu2TvModelListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            if (onSendDanmuResultResultListenr != null) {
                if (errCode == 0) {
                    onSendDanmuResultResultListenr.onSuc();
                } else {
                    // Like a failed bind, a failed send carries the model's message.
                    onSendDanmuResultResultListenr.onFail(errCode, sendBarrage2TvModel.getMsg());
                }
            }
            ProjectLog.d(TAG, "sendDanmu2Tv result errCode:" + errCode);
        }
    };

    public ProjectController() {

    }

    /**
     * Makes the given TV current and makes sure its state model exists. A reset happens only when
     * both the old and new info are non-null, the old tvGuid is non-null, and the two guids
     * differ. For example, going from guid A to B stops the old poll and clears the models, so the
     * next call builds models with B's info. Binding A again keeps every model, and because the
     * state model exists, startPoll is not called again.
     */
    public void setTVInfo(TVInfo tvInfo) {
        if (this.tvInfo != null && this.tvInfo.tvGuid != null && tvInfo != null && !this.tvInfo.tvGuid.equals(tvInfo.tvGuid)) {
            stopPoll();
            playingVideoList = null;
            volumeData = null;
            videoClarityData = null;
            tvBindModel = null;
            phone2TvModel = null;
            push2PhoneModel = null;
            setVolumeModel = null;
            setTVClarityModel = null;
            setBarrageLockModel = null;
            sendBarrage2TvModel = null;
        }
        this.tvInfo = tvInfo;
        // True on the first call and after a reset, so each TV gets its own state model.
        if (this.push2PhoneModel == null) {
            startPoll();
        }
    }

    public TVInfo getTvInfo() {
        return tvInfo;
    }

    /**
     * 绑定电视
     *
     * @param qrcode
     */
    public void bindTv(String qrcode, OnResultListener onBindResultListener) {
        ProjectLog.d(TAG, "bindTv qrcode:" + qrcode);
        this.onBindResultListener = onBindResultListener;
        if (tvBindModel == null) {
            tvBindModel = new TvBindModel();
            tvBindModel.register(iTvBindModeListener);
        }
        // The model is reused, so repeated binds share one registration; only onBindResultListener
        // changes.
        tvBindModel.sendRequest(qrcode);
    }

    /**
     * 2Tv action
     *
     * @param videoInfo
     * @param onPhone2TvResultListener
     */
    public void play(ProjectVideoInfo videoInfo, OnResultListener onPhone2TvResultListener) {
        // The action codes are 1 for play, 2 for pause and 3 for exit, as listed in doAction2Tv's
        // comment.
        doAction2Tv(videoInfo, 1, onPhone2TvResultListener);
    }

    public void pause(ProjectVideoInfo videoInfo, OnResultListener onPhone2TvResultListener) {
        doAction2Tv(videoInfo, 2, onPhone2TvResultListener);
    }

    public void exit(ProjectVideoInfo videoInfo, OnResultListener onPhone2TvResultListener) {
        doAction2Tv(videoInfo, 3, onPhone2TvResultListener);
    }


    /**
     * 向电视发送操作（1 播放，2 暂停，3 退出）
     *
     * @param videoInfo
     * @param action
     * @param onPhone2TvResultListener
     */
    private void doAction2Tv(ProjectVideoInfo videoInfo, int action, OnResultListener onPhone2TvResultListener) {
        ProjectLog.d(TAG, "doAction2Tv action:" + action);
        // A null video fails at once with code -2. The stored listener is left as it was, so a
        // pending request still reports to its own caller.
        if (videoInfo == null) {
            if (onPhone2TvResultListener != null) {
                onPhone2TvResultListener.onFail(-2, null);
            }
            return;
        }
        this.onPhone2TvResultListener = onPhone2TvResultListener;
        if (phone2TvModel == null) {
            // Built with the tvInfo current at first use; it is rebuilt only after setTVInfo
            // clears it.
            phone2TvModel = new Phone2TvModel(tvInfo);
            phone2TvModel.register(iPhone2TvModeListener);
        }
        phone2TvModel.sendRequest(videoInfo, action);
    }

    /**
     * Returns null until the first successful state result with a video list, and again after a
     * switch to another TV.
     */
    public ArrayList<Push2PhoneData> getPlayingVideoInfo() {
        return playingVideoList;
    }

    public VolumeData getVolumeData() {
        return volumeData;
    }

    public PushClarityData getVideoClarityData() {
        return videoClarityData;
    }

    /**
     * 开始轮询电视状态
     */
    private void startPoll() {
        if (push2PhoneModel == null) {
            push2PhoneModel = new Push2PhoneModel(tvInfo);
            push2PhoneModel.register(iPush2PhoneModeListener);
        }
        push2PhoneModel.startPoll();
    }

    /**
     * Only stops the model; the caller decides whether to drop it.
     */
    private void stopPoll() {
        if (push2PhoneModel != null) {
            push2PhoneModel.stopPoll();
        }
    }

    /**
     * The volume value goes to the model unchanged; it is not range-checked here.
     */
    public void setVolume(int volume, OnResultListener onSetVolumeResultListenr) {
        ProjectLog.d(TAG, "set volume:" + volume);
        this.onSetVolumeResultListenr = onSetVolumeResultListenr;

        if (setVolumeModel == null) {
            setVolumeModel = new SetVolumeModel(tvInfo);
            setVolumeModel.register(iSetVolumeModelListener);
        }
        setVolumeModel.sendRequest(volume);
    }

    public void setClarity(ClarityData clarityData, OnResultListener onSetTvClarityResultListenr) {
        this.onSetTvClarityResultListenr = onSetTvClarityResultListenr;
        if (setTVClarityModel == null) {
            setTVClarityModel = new SetTVClarityModel(tvInfo);
            setTVClarityModel.register(iSetTvClarityModelListener);
        }
        setTVClarityModel.sendRequest(clarityData);
    }

    public void setDanmuState(boolean open, OnResultListener onSetDanmuStateResultListenr) {
        this.onSetDanmuStateResultListenr = onSetDanmuStateResultListenr;
        if (setBarrageLockModel == null) {
            setBarrageLockModel = new SetBarrageLockModel(tvInfo);
            setBarrageLockModel.register(iSetDanmuStateModelListener);
        }
        // The TV side receives 1 when danmu is opened and 2 when it is closed.
        int danmuState = open ? 1 : 2;
        setBarrageLockModel.sendRequest(danmuState);
    }

    public void sendDanmu2Tv(DanmuItem danmuItem, OnResultListener onSendDanmuResultResultListenr) {
        this.onSendDanmuResultResultListenr = onSendDanmuResultResultListenr;
        if (sendBarrage2TvModel == null) {
            sendBarrage2TvModel = new SendBarrage2TVModel(tvInfo);
            sendBarrage2TvModel.register(iSendDanmu2TvModelListener);
        }
        // Unlike doAction2Tv, the listener is stored before the null check, so a null item
        // replaces any listener still waiting on an earlier send and then fails it with -2.
        if (danmuItem != null) {
            BarrageMsgData data = new BarrageMsgData();
            // seq is always sent as 0; the id, text and avatar URL are copied from the item.
            data.seq = 0;
            data.msgid = danmuItem.id;
            data.sBarrageMsg = danmuItem.content;
            data.sUserPortrait = danmuItem.headImgUrl;
            sendBarrage2TvModel.sendRequest(data);
        } else {
            if (this.onSendDanmuResultResultListenr != null) {
                this.onSendDanmuResultResultListenr.onFail(-2, null);
            }
        }
    }

    public interface OnStateChangeListener {
        void onChange();
    }

    /**
     * async operate result
     */
    public interface OnResultListener {
        /**
         * Called when errCode is 0; every other code goes to onFail.
         */
        void onSuc();

        /**
         * errCode is -2 when the input was null and nothing was sent. errMsg is null for all
         * results except bind and danmu-send failures.
         */
        void onFail(int errCode, String errMsg);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }
}
