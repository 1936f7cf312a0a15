/*
 * Debug overlay that shows the container format read from the player's media info dump, the DRM
 * type of the current definition, and the program date-time tag from the stream. It is filled and
 * hidden when its views are created, refilled on every video start, shown in full screen and
 * hidden again when switching to inner mode. Event 470 carries the stream tag text.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.codec.biz.CodecHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class DebugPrintMediaInfoController extends UIController {
    public static final String TAG = "DebugPrintMediaInfoController";

    private TextView mMediaInfoTV;
    private TextView mCodecDateTV;
    private TextView mDrmTypeTV;
    private static final String CONTAINER_FORMAT = "ContainerFormat";

    public DebugPrintMediaInfoController(Context context, IEventDispatcher eventHandler, ViewGroup contanierView,
                                         PlayerVideoViewContainer playerContainerView) {
        super(context, eventHandler, contanierView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_print_mediainfo_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mMediaInfoTV = (TextView) mRootView.findViewById(R.id.media_info_tv);
        mCodecDateTV = (TextView) mRootView.findViewById(R.id.codec_date_time);
        mDrmTypeTV = (TextView) mRootView.findViewById(R.id.drm_type);

        // Filled before hiding, so the text is already in place when a full-screen switch shows
        // the overlay.
        fillMediaInfo();
        hideSelf(); // 默认隐藏
    }

    @Override
    protected boolean onVideoStarted() {
        // Refilled because the dump and the current definition change with each started video.
        fillMediaInfo();
        return super.onVideoStarted();
    }

    @Override
    protected boolean onSwitchToInner() {
        hideSelf();
        return super.onSwitchToInner();
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (event.getId() == 470) {
            onVideoInfoTagReceived(event.getMessage());
        }
    }

    @Override
    protected boolean onSwitchToFull(int orientation) {
        showSelf();
        return super.onSwitchToFull(orientation);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This controller handles no messages of its own.
        return false;
    }

    /**
     * The dump is parsed as `key=value` properties text. For example, a line `ContainerFormat=hls`
     * is shown as `ContainerFormat : hls`, and a missing key shows an empty value. Any exception
     * is caught and printed, so a bad dump never breaks the controller.
     */
    private void fillMediaInfo() {
        String string = getDumpMediaInfo();
        Loger.d(TAG, "fillMediaInfo, dumpMediaInfo : " + string);
        try {
            if (string != null && mMediaInfoTV != null) {
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8)));
                String containerFmt = properties.getProperty(CONTAINER_FORMAT, "");
                mMediaInfoTV.setText(CONTAINER_FORMAT + " : " + containerFmt);
            }

            if (mDrmTypeTV != null && getCurrentDefn() != null) {
                mDrmTypeTV.setText("drmType : " + getCurrentDefn().getDrmType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tags starting with the HLS program date-time marker are shown. The parsed milliseconds
     * are shown as whole seconds by integer division, so 1500 ms is shown as 1.
     */
    private void onVideoInfoTagReceived(Object videoInfoTag) {
        Loger.d(TAG, "onVideoInfoTagReceived - obj = " + videoInfoTag);
        if (videoInfoTag == null) {
            return;
        }

        String dataStr = videoInfoTag.toString();
        if (dataStr.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
            long parsedTime = CodecHelper.convertStringDateToMillis(dataStr);
            Loger.d(TAG, "onVideoTimeStampReceived, data = " + dataStr + ", parsedTime = " + parsedTime);
            if (mCodecDateTV != null) {
                mCodecDateTV.setText(dataStr + "\ntimestamp : " + parsedTime / 1000);
            }
        }
    }
}
