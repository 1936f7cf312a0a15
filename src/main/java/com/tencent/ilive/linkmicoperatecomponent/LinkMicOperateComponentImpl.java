/*
 * Drives the link-mic entrance button of a live room and the dialog for choosing a link-mic
 * operation. onCreate inflates the entrance image into the given ViewStub and forwards its taps to
 * the registered click listener. showLinkMicChooseDialog opens a new dialog on each call but
 * reuses one grid adapter, built on first use from ItemsConfig. updateLinkMicViewState swaps the
 * entrance icon and spins it while opening. onCreate must run before any state update, since
 * updates touch the inflated view.
 */
package com.tencent.ilive.linkmicoperatecomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateAdapter;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.ArrayList;

public class LinkMicOperateComponentImpl extends UIBaseComponent implements LinkMicOperateComponent {

    private String tag = "LinkMicComponentImpl";
    private ImageView linkMicView;
    private RotateAnimation rotateAnimation;
    private ArrayList<ItemModel> data;
    private LinkMicOperateGridAdapter gridAdapter;
    private LinkMicOperateAdapter adapter;
    /**
     * Handed to each dialog as well, so entrance taps and item taps reach the same listener; while
     * it is null, entrance taps do nothing.
     */
    private LinkMicOperateClickListener listener;
    private Context context;

    @Override
    public void init(LinkMicOperateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void addLinkMicClickListener(LinkMicOperateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        context = rootView.getContext();
        // The root view must be a ViewStub or this cast throws ClassCastException, and the stub's
        // layout must have an ImageView as its root for the cast after inflate.
        ViewStub viewStub = (ViewStub)rootView;
        viewStub.setLayoutResource(R.layout.link_mic_operate_entrance_layout);
        linkMicView = (ImageView)viewStub.inflate();
        linkMicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclick(LinkMicOperateClickListener.OperateType.LINK_MIC_ENTRANCE);
                }
            }
        });
    }

    private void initLinkMicDialogData() {
        // Built only once, so every later dialog shares this adapter and its item list, and
        // ItemsConfig is read a single time per component.
        if (gridAdapter == null) {
            data = ItemsConfig.getItems();
            gridAdapter = new LinkMicOperateGridAdapter(context, data,false);
        }
    }

    @Override
    public void showLinkMicChooseDialog(FragmentActivity activity, boolean isLandscape) {
        FragmentManager fm = activity.getSupportFragmentManager();
        initLinkMicDialogData();
        LinkMicOperateDialog linkMicOperateDialog = new LinkMicOperateDialog(gridAdapter,false);
        // The dialog gets the listener directly, so an item tap reports its item's type to it
        // without passing back through this class.
        linkMicOperateDialog.setListener(listener);
        linkMicOperateDialog.show(fm.beginTransaction(), "link_mic_operate_dialog");
    }

    @Override
    public void updateLinkMicViewState(LinkMicState state) {
        switch (state) {
            case LINKING:
                changeImageResource(R.drawable.link_mic_operate_linking);
                break;
            case UNOPEN:
                changeImageResource(R.drawable.link_mic_operate_idle);
                break;
            case OPENING:
                // The image must be set first, because changeImageResource cancels any running
                // animation and would otherwise stop the spin started on the next line.
                changeImageResource(R.drawable.link_mic_operate_linking);
                setViewAnimation();
                break;
            default:
                break;
        }
    }

    private void changeImageResource(int resId) {
        // Ids of zero or below are ignored, leaving the icon and any running animation unchanged.
        if (resId <= 0) {
            return;
        }
        linkMicView.setImageResource(resId);
        cancelAnimation();
    }

    private void setViewAnimation() {
        // One full turn about the view's centre, with both pivots at half its size, every 2000 ms,
        // repeating until cancelAnimation runs; each call replaces any earlier animation object.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        linkMicView.startAnimation(rotateAnimation);
    }

    private void cancelAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (linkMicView != null) {
            linkMicView.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless spin so it does not keep running after the component is destroyed.
        cancelAnimation();
    }

}
