/*
 * Process-wide casting facade: it holds a single current Controller, forwards each playback, query
 * and cast call to it, and returns a fixed default (0, null, false or STATUS_NONE) while none is
 * attached. It is also the ControlListener that setCurrentController installs on that controller,
 * so controller events arrive here and are fanned out to listeners registered through register.
 * Listeners are held by weak reference in a list that doubles as the lock for registration and
 * dispatch. State and action events reach listeners synchronously on the caller's thread, while
 * quitCasting posts each listener call to the UI thread.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.app.Activity;

import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.IJumpParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DLNA的控制接口，通用封装
 */

public class ControlModel implements ControlListener {
    private static final String TAG = "ControlModel";

    /**
     * Codes for the `which` argument of the listener callbacks; this class forwards the value
     * unchanged and never reads it.
     */
    public static final int WHICH_STATUS = 1;
    public static final int WHICH_POSITION = 2;
    public static final int WHICH_VOLUME = 3;
    public static final int WHICH_MUTE = 4;

    public static final int WHICH_DEFINITION_LIST = 5;
    public static final int WHICH_CUR_DEFINITION = 6;
    public static final int  WHICH_NEXT_VIDEO = 7;

    public static final int ERROR_FETCH_URL = 1;
    public static final int ERROR_DISCONNECTED = 2;
    public static final int ERROR_SET_AV_URI = 3;
    static final int ERROR_COMMAND_SEND = 4;

    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are pruned
     * only by register and unregister, never by dispatch. The list object is also the monitor that
     * every access synchronizes on.
     */
    private List<WeakReference<ControlListener>> listeners;

    /**
     * Target of every delegating method; while null, each of them returns its default without
     * doing anything.
     */
    private Controller currentController;

    /**
     * Created eagerly when the class loads, so getInstance needs no lock and never returns null.
     */
    private static ControlModel instance = new ControlModel();

    /**
     * Values returned by getCastType; CAST_TYPE_NONE covers both no controller and a controller of
     * another type.
     */
    private static final int CAST_TYPE_NONE = -1;
    private static final int CAST_TYPE_DLNA = 0;
    private static final int CAST_TYPE_TV = 1;

    /**
     * STATUS_NONE is what getStatus returns while no controller is attached.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_AUTH_FAILED = 2;
    public static final int STATUS_PREPARING = 3;
    public static final int STATUS_PREPARED = 4;
    public static final int STATUS_PLAYING = 5;
    public static final int STATUS_TRANSITIONING = 6;
    public static final int STATUS_PAUSED = 7;
    public static final int STATUS_STOPPED = 8;
    public static final int STATUS_NO_MEDIA_PRESENT = 9;
    public static final int STATUS_ERROR = 10;
    public static final int STATUS_DRM_ERROR = 11;

    private ControlModel() {
        listeners = new ArrayList<>();
    }

    public static ControlModel getInstance () {
        return instance;
    }

    /**
     * Registration is by identity and ignores duplicates. Cleared references met during the scan
     * are removed, but the scan stops at a match: with [A, cleared, B], registering B removes the
     * cleared entry and adds nothing; with [B, cleared], the cleared entry stays.
     */
    public void register(ControlListener listener) {
        if(listener != null) {
            synchronized (listeners) {
                boolean isAlreadyRegistered = false;
                for(Iterator<WeakReference<ControlListener>> iter = listeners.iterator(); iter.hasNext();) {
                    ControlListener l = iter.next().get();
                    if(l == null) {
                        iter.remove();		// Remove GC-ed item.
                    } else if(l == listener) {
                        isAlreadyRegistered = true;
                        break;	// Collection already contains; don't re-register.
                    }
                }

                if(!isAlreadyRegistered) {
                    listeners.add(new WeakReference<>(listener));
                }
            }
        }
    }

    /**
     * Removes cleared entries up to and including the given listener, then stops; if the listener
     * is absent, the whole list is scanned and every cleared entry removed. Unregistering an
     * unknown listener is a no-op apart from that pruning.
     */
    public void unregister(ControlListener listener) {
        if(listener != null) {
            synchronized (listeners) {
                for(Iterator<WeakReference<ControlListener>> iter = listeners.iterator(); iter.hasNext();) {
                    ControlListener item = iter.next().get();
                    if(item == null || item == listener) {
                        // For a cleared entry `item` is null, so the log shows null.
                        Loger.d(TAG, "unregister item: " + item);
                        iter.remove();	// Remove GC-ed item or the listener to unregister.
                        if(item == listener) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Identity check only; unlike register and unregister it removes nothing.
     */
    public boolean isRegistered(ControlListener listener) {
        boolean ret = false;
        if(listener != null) {
            synchronized (listeners) {
                for (WeakReference<ControlListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference.get() == listener) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns 0 when no controller is attached; otherwise the controller's own result is passed
     * back unchanged.
     */
    public int cast(Activity activity, IJumpParam jumpParam, final IDefinitionInfo definitionInfo, final IVideoInfo videoInfo, final int position, boolean forceStopCurrent,
                    final TVKUserInfo userInfo){
        Loger.d(TAG, "cast(), currentController=" + currentController);
        if(null != currentController) {
            return currentController.cast(activity, jumpParam, definitionInfo, videoInfo, position, forceStopCurrent, userInfo);
        }
        return 0;
    }

    /**
     * False when no controller is attached, without trying anything.
     */
    public boolean retryCast() {
        return null != currentController && currentController.retryCast();
    }

    public void setPreferedDevice(DeviceWrapper deviceWrapper) {
        if (null != currentController) {
            currentController.setPreferedDevice(deviceWrapper);
        }
    }

    /**
     * Reached through the controller, which received this object in setCurrentController.
     * Listeners run on the caller's thread while the lock is held. The loop uses indices and
     * re-reads size each pass, so a listener that registers or unregisters from inside the
     * callback, on the same thread with the reentrant lock, raises no
     * ConcurrentModificationException.
     */
    @Override
    public void onStateChanged(int which) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ControlListener> listenerWeakReference = listeners.get(i);
                // Cleared references are skipped here but stay in the list.
                ControlListener listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                if(listener != null) {
                    listener.onStateChanged(which);
                }
            }
        }
    }

    @Override
    public void onActionDone(int event, boolean success) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ControlListener> listenerWeakReference = listeners.get(i);
                ControlListener listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                if(listener != null) {
                    listener.onActionDone(event, success);
                }
            }
        }
    }

    /**
     * Resolves every listener under the lock, from the last registered to the first, and posts one
     * Runnable per entry to the UI thread. The listeners therefore run after this method returns,
     * not inside the lock.
     */
    @Override
    public void quitCasting() {
        synchronized (listeners) {
            int initialCount = listeners.size();
            if (initialCount > 0) {
                for (int i = initialCount - 1; i >= 0; i--) {
                    // The index is bounds-checked against the current size. Taking the strong
                    // reference here keeps a listener that is still reachable now alive until its
                    // Runnable runs.
                    final WeakReference<ControlListener> listenerWeakReference = i < listeners.size() ? listeners.get(i) : null;
                    final ControlListener listener = listenerWeakReference != null ? listenerWeakReference.get() : null;
                    // A Runnable is posted even for a cleared entry; it then does nothing when
                    // run.
                    UiThreadUtil.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.quitCasting();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Order matters: the old controller's listener is cleared before the swap, so its later events
     * no longer reach this model. Passing the controller already set changes nothing, and passing
     * null only detaches.
     */
    public void setCurrentController(Controller currentController) {
        if (this.currentController != currentController) {
            if (this.currentController != null) {
                this.currentController.setListener(null);
            }
            this.currentController = currentController;
            if(null != this.currentController) {
                this.currentController.setListener(this);
            }
        }
    }

    /**
     * Decided only by the runtime class of the current controller.
     */
    public int getCastType() {
        if (null != currentController) {
            if (currentController instanceof DlnaController) {
                return CAST_TYPE_DLNA;
            } else if (currentController instanceof TVProjectController) {
                return CAST_TYPE_TV;
            }
        }
        return CAST_TYPE_NONE;
    }

    public IJumpParam getAppJumpParam() {
        return currentController != null ? currentController.getAppJumpParam() : null;
    }

    /**
     * play, pause and stop each return 0 when no controller is attached; otherwise they return the
     * controller's code.
     */
    public int play() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.play();
        }
        return ret;
    }

    public int pause() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.pause();
        }
        return ret;
    }

    public IVideoInfo getCastingVideoInfo() {
        return null == currentController ? null : currentController.getCastingVideoInfo();
    }

    /**
     * currentCid is passed into the controller parameter named extraCid.
     */
    public boolean updateCastData(String vid, String currentCid, String lid, String extraVidParam, String dataKey) {
        return null != currentController && currentController.updateCastData(vid, currentCid, lid, extraVidParam, dataKey);
    }

    /**
     * 停止播放
     */
    public int stop() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.stop();
        }
        return ret;
    }

    /**
     * Both error getters return 0 when no controller is attached.
     */
    public int getStatusError() {
        int statusError = 0;
        if (null != currentController) {
            statusError = currentController.getStatusError();
        }
        return statusError;
    }

    public int getFetchUrlError() {
        int fetchError = 0;
        if (null != currentController) {
            fetchError = currentController.getFetchUrlError();
        }
        return fetchError;
    }

    /**
     * Unlike the numeric getters, which default to 0, this one defaults to STATUS_NONE (-1).
     */
    public int getStatus() {
        int status = STATUS_NONE;
        if (null != currentController) {
            status = currentController.getStatus();
        }
        return status;
    }

    public int getPosition() {
        int position = 0;
        if (null != currentController) {
            position = currentController.getPosition();
        }
        return position;
    }

    public int getDuration() {
        int duration = 0;
        if (null != currentController) {
            duration = currentController.getDuration();
        }
        return duration;
    }

    public int getVolume() {
        int volume = 0;
        if (null != currentController) {
            volume = currentController.getVolume();
        }
        return volume;
    }

    /**
     * 设置投屏当前的播放位置
     *
     * @param position : 播放位置，＞= 0
     */
    public int setPosition(int position) {
        // The value is passed through without checking the range stated above.
        int ret = 0;
        if(null != currentController) {
            ret = currentController.setPosition(position);
        }
        return ret;
    }

    /**
     * 设置投屏当前的音量
     *
     * @param volume : 音量值,
     *                 正常：[0,100]异常：-1：屏幕不做调整
     */
    public int setVolume(int volume) {
        // No clamping here, so -1 and out-of-range values reach the controller as given.
        int ret = 0;
        if(null != currentController) {
            ret = currentController.setVolume(volume);
        }
        return ret;
    }

    public IDefinitionInfo getCurDefn() {
        IDefinitionInfo definitionInfo = null;
        if (null != currentController) {
            definitionInfo = currentController.getCurDefn();
        }
        return definitionInfo;
    }

    /**
     * Null, not an empty list, when no controller is attached.
     */
    public List<IDefinitionInfo> getDefnList() {
        List<IDefinitionInfo> definitions = null;
        if (null != currentController) {
            definitions = currentController.getDefnList();
        }
        return definitions;
    }

    public String getStreamId() {
        String streamId = null;
        if (null != currentController) {
            streamId = currentController.getStreamId();
        }
        return streamId;
    }

    /**
     * Read from getCastingVideoInfo rather than from the controller's getVid, so it is null
     * whenever no video is being cast.
     */
    public String getVid() {
        String vid = null;
        IVideoInfo videoInfo = null != currentController ? currentController.getCastingVideoInfo() : null;
        if (null != videoInfo) {
            vid = videoInfo.getVid();
        }
        return vid;
    }
    
    /**
     * The three query methods return 0 when no controller is attached; otherwise they return the
     * controller's code.
     */
    public int queryPosition() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.queryPosition();
        }
        return ret;
    }

    public int queryStatus() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.queryStatus();
        }
        return ret;
    }

    public int queryVolume() {
        int ret = 0;
        if(null != currentController) {
            ret = currentController.queryVolume();
        }
        return ret;
    }

    public boolean isCurrentActiveDevice(DeviceWrapper d) {
        boolean ret = false;
        if(null != currentController) {
            ret = currentController.isCurrentActiveDevice(d);
        }
        return ret;
    }

    /**
     * Unlike the other getters, this falls back to ProjectUtils.getDeviceWrapper() instead of null
     * when no controller is attached.
     */
    public DeviceWrapper getActiveDevice() {
        return null != currentController ? currentController.getActiveDevice() : ProjectUtils.getDeviceWrapper();
    }

    /**
     * The list is dropped, not kept, when no controller is attached.
     */
    public void storePendingVideoList(List<IVideoInfo> videoInfoList) {
        if (null != currentController) {
            currentController.storePendingVideoList(videoInfoList);
        }
    }

    /**
     * Only a null check, so it is true for a controller of any type.
     */
    public boolean isAttachDlnaController() {
        return null != currentController;
    }
}
