/*
 * Gifts arrive through displayLuxuryGift, have their icon name replaced by the adapter's address,
 * and join a first-in first-out queue; if nothing is on show, playNext takes the head at once.
 * playNext fills in the text and icon, shows the view and posts mPresentOver after
 * PRESENT_DURATION_MS, keyed to this component. mPresentOver hides the view, reports the finished
 * gift to the listener and calls playNext again, so the queue drains one gift at a time. A
 * non-null mPlaying is what marks a gift as on show. cancelAnimation and onDestroy remove the
 * pending timer through the same key.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;

import java.util.ArrayDeque;

/**
 * Presents luxury gifts one after another over the room: the gift, its sender and count show for
 * a while, then the room is told the presentation is over and the next queued gift follows.
 */
public class LuxuryGiftComponentImpl extends UIBaseComponent implements LuxuryGiftComponent, ThreadCenter.HandlerKeyable {
    /**
     * How long each gift stays on show, in milliseconds.
     */
    static final long PRESENT_DURATION_MS = 3000;

    /**
     * Gifts waiting their turn. The gift on show is held in mPlaying, not in this queue.
     */
    private final ArrayDeque<LuxuryGiftData> mQueue = new ArrayDeque<>();
    private LuxuryGiftAdapter mAdapter;
    private OnPresentLuxuryGiftOverListener mOverListener;
    private View mGiftView;
    private ImageView mGiftIcon;
    private TextView mGiftText;
    /**
     * The gift on show, or null when idle. displayLuxuryGift starts playback only while this is
     * null.
     */
    private LuxuryGiftData mPlaying;

    private final Runnable mPresentOver = new Runnable() {
        @Override
        public void run() {
            // The finished gift is kept aside because mPlaying is cleared here and then
            // overwritten by playNext.
            LuxuryGiftData done = mPlaying;
            mPlaying = null;
            mGiftView.setVisibility(View.GONE);
            // Nothing is reported when no listener is set, or when mPlaying was already null at
            // this point.
            if (done != null && mOverListener != null) {
                mOverListener.onPresentLuxuryGiftOver(toOverData(done));
            }
            // Chains to the next queued gift. If the queue is empty, mPlaying stays null and the
            // next displayLuxuryGift starts playback itself.
            playNext();
        }
    };

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // A ViewStub is inflated in place with the gift layout. Any other view is cast to
        // ViewGroup and receives the layout as a new child; a view that is not a ViewGroup throws
        // on that cast.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.luxury_gift_present_layout);
            mGiftView = stub.inflate();
        } else {
            mGiftView = LayoutInflater.from(view.getContext()).inflate(R.layout.luxury_gift_present_layout, (ViewGroup) view, false);
            ((ViewGroup) view).addView(mGiftView);
        }
        mGiftIcon = mGiftView.findViewById(R.id.luxury_gift_icon);
        mGiftText = mGiftView.findViewById(R.id.luxury_gift_text);
        // Stays hidden until a gift plays.
        mGiftView.setVisibility(View.GONE);
    }

    @Override
    public void init(LuxuryGiftAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void displayLuxuryGift(LuxuryGiftData giftData) {
        // A null gift is ignored and never queued.
        if (giftData == null) {
            return;
        }
        // the gift's icon comes as the catalog's picture name; the adapter gives its address (the view and the chat line load it)
        if (mAdapter != null && giftData.giftIcon != null) {
            // The address replaces the name in the data object itself, so both the image load in
            // playNext and the over report carry the address.
            giftData.giftIcon = mAdapter.getGiftLogoUrl(giftData.giftIcon, giftData.giftTimestamp);
        }
        mQueue.add(giftData);
        // Playback starts only when idle; otherwise the gift waits until mPresentOver chains to
        // it.
        if (mPlaying == null) {
            playNext();
        }
    }

    private void playNext() {
        mPlaying = mQueue.poll();
        if (mPlaying == null || mGiftView == null) {
            return;
        }
        // A missing sender name or gift name shows as empty text.
        String name = mPlaying.consumerName == null ? "" : mPlaying.consumerName;
        String gift = mPlaying.giftName == null ? "" : mPlaying.giftName;
        // The count shown is at least 1. For sender A, gift Rose and giftnum 0 the text is "A 送出
        // Rose x1"; giftnum 5 gives x5.
        mGiftText.setText(name + " 送出 " + gift + " x" + Math.max(mPlaying.giftnum, 1));
        // The icon loads only when there is an adapter, an image loader and an icon. Otherwise the
        // icon view keeps whatever image it last showed.
        if (mAdapter != null && mAdapter.getImageLoaderInterface() != null && mPlaying.giftIcon != null) {
            mAdapter.getImageLoaderInterface().displayImage(mPlaying.giftIcon, mGiftIcon);
        }
        mGiftView.setVisibility(View.VISIBLE);
        // Posted under this component's key so that cancelAnimation and onDestroy can remove it.
        ThreadCenter.postDelayedUITask(this, mPresentOver, PRESENT_DURATION_MS);
    }

    private static OnPresentLuxuryGiftOverData toOverData(LuxuryGiftData data) {
        OnPresentLuxuryGiftOverData over = new OnPresentLuxuryGiftOverData();
        // Fields are copied one to one, so mSendCount keeps the raw giftnum rather than the
        // minimum of 1 used in the text.
        over.mGiftId = data.giftId;
        over.mGiftName = data.giftName;
        over.mGiftType = data.giftType;
        over.mSendCount = data.giftnum;
        over.mSendNickName = data.consumerName;
        over.mConsumerUin = data.consumerUin;
        over.mGiftIconUrl = data.giftIcon;
        over.mHeadUrl = data.headUrl;
        over.mPlayName = data.playName;
        over.mBusinessUid = data.mBusinessUid;
        over.mMsgExtInfo = data.mMsgExtInfo;
        return over;
    }

    @Override
    public void setOnPresentLuxuryOverListener(OnPresentLuxuryGiftOverListener listener) {
        // A new listener replaces the previous one; there is only one at a time.
        mOverListener = listener;
    }

    @Override
    public void hideLuxuryAnimationView() {
        // This only hides the view. The timer and the queue keep going, so the next gift makes the
        // view visible again when playNext runs.
        if (mGiftView != null) {
            mGiftView.setVisibility(View.GONE);
        }
    }

    /** Stops the gift on show and drops the queued ones; none of them reports an end. */
    @Override
    public void cancelAnimation() {
        // The pending timer is removed first, so mPresentOver cannot fire and report the gift that
        // is cleared here.
        ThreadCenter.removeUITask(this, mPresentOver);
        mQueue.clear();
        mPlaying = null;
        hideLuxuryAnimationView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every UI task posted under this component's key, including a pending mPresentOver.
        ThreadCenter.clear(this);
        mQueue.clear();
    }
}
