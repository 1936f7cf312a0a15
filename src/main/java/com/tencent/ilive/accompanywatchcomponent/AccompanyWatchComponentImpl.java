/*
 * Drives the accompany-watch entry button and the UI it opens: a bottom panel of actions, a volume
 * dialog, a full-screen loading dialog and a tip popup above the button. onCreate must run first,
 * because it inflates the button that the state, listener and tip methods use. The panel and
 * volume dialog are created fresh on each show call and kept in fields that their own dismiss
 * callbacks clear, so showNormalState and setCurrentVolume reach whichever one is open. The
 * loading dialog and the popup are each guarded by their field, so only one of each exists at a
 * time.
 */
package com.tencent.ilive.accompanywatchcomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.lottie.LiveLottieView;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponent;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponentAdapter;
import com.tencent.ilive.accompanywatchcomponentinterface.PanelItem;
import com.tencent.ilive.accompanywatchcomponentinterface.PanelStateChangeListener;
import com.tencent.ilive.accompanywatchcomponentinterface.VolumeChangeListener;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.uicomponent.UIBaseComponent;

public class AccompanyWatchComponentImpl extends UIBaseComponent implements AccompanyWatchComponent {

    protected  Context mContext;
    protected ImageView mButtonView;
    /**
     * Non-null from showPanel until the panel's dismiss callback clears it.
     */
    protected Panel panel;
    /**
     * Set by showVolumeDialog and cleared by the dialog's dismiss listener.
     */
    protected VolumeDialog volumeDialog;
    protected View.OnClickListener onClickListener;
    protected Dialog mLoadingDialog;
    protected AccompanyWatchComponentAdapter mAdapter;
    protected PopupWindow popupWindow;


    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        mContext = view.getContext();

        // The view handed in must be a ViewStub, or the cast throws. Inflating replaces the stub
        // with the button layout, whose root must be an ImageView.
        ViewStub viewStub = (ViewStub) view;

        viewStub.setLayoutResource(R.layout.accompany_watch_button);

        mButtonView = (ImageView) viewStub.inflate();

        // Looks up the stored listener at click time, so one set later still takes effect.
        // setViewClickListener replaces this wrapper outright.
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });


    }


    @Override
    public void showAccompanyState() {
        mButtonView.setImageResource(R.mipmap.accompany_watch_icon_clicked);
    }

    @Override
    public void showNormalState() {
        mButtonView.setImageResource(R.mipmap.accompany_watch_icon_normal);
        if (panel != null) {
            // dismissAllowingStateLoss still dismisses after the activity has saved its state.
            panel.dismissAllowingStateLoss();
        }
        if (volumeDialog != null) {
            volumeDialog.dismissAllowingStateLoss();
        }

    }

    @Override
    public void setViewClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mButtonView.setOnClickListener(onClickListener);
    }

    @Override
    public void showPanel(final PanelStateChangeListener panelListener) {
        // Each call builds a new Panel and overwrites the field. The wrapping listener relays
        // events and clears the field on dismiss.
        panel = new Panel();
        panel.setPanelListener(new PanelStateChangeListener() {
            @Override
            public void onShow() {
                if (panelListener != null) {
                    panelListener.onShow();
                }
            }

            @Override
            public void onDismiss() {
                if (panelListener != null) {
                    panelListener.onDismiss();
                }
                panel = null;
            }

            @Override
            public void onClickItem(PanelItem item) {
                if (panelListener != null) {
                    panelListener.onClickItem(item);
                }
            }
        });

        // Without a FragmentActivity context there is no FragmentManager. The panel is then built
        // but never shown, and the field stays set.
        if (mContext instanceof FragmentActivity) {
            panel.show(((FragmentActivity)mContext).getSupportFragmentManager());
        }
    }

    @Override
    public void showVolumeDialog(int current, final VolumeChangeListener changeListener) {

        volumeDialog = new VolumeDialog();

        volumeDialog.setCurrentVolume(current);
        volumeDialog.setVolumeChangeListener(changeListener);
        // Clearing the field here keeps setCurrentVolume and showNormalState from touching a
        // dismissed dialog.
        volumeDialog.setOnDismissListener(new VolumeDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                volumeDialog = null;
            }
        });

        if (mContext instanceof FragmentActivity) {
            volumeDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), VolumeDialog.TAG);
        }

    }

    @Override
    public void setCurrentVolume(int current) {
        // isAdded skips a dialog that was created but is not attached, for example one never shown
        // because the context was not a FragmentActivity.
        if (volumeDialog != null && volumeDialog.isAdded()) {
            volumeDialog.setCurrentVolume(current);
        }
    }

    @Override
    public void showFullScreenLoading() {
        // Only one loading dialog at a time; repeat calls return early until hideFullScreenLoading
        // or a cancel clears the field.
        if (mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = new Dialog(mContext);
        mLoadingDialog.setContentView(R.layout.ilive_full_screen_loading_dialog);

        // A transparent window background leaves only the animation visible.
        ColorDrawable drawable = new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent));
        mLoadingDialog.getWindow().setBackgroundDrawable(drawable);
        final LiveLottieView liveLottieView = mLoadingDialog.findViewById(R.id.ilive_video_prepare_loading);
        // mAdapter must already be set through setAdapter; it supplies the view the animation runs
        // in.
        liveLottieView.init(mAdapter.getLottieView(mContext));
        liveLottieView.setAnimation(LoadingFactory.getWhiteLottieLoadingAnimPath());
        // restart mode, repeat forever
        liveLottieView.setRepeatMode(1);
        liveLottieView.setRepeatCount(-1);
        liveLottieView.playAnimation();

        mLoadingDialog.show();
        // The back key and touches outside close the dialog. Those paths clear mLoadingDialog
        // through the cancel listener.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
        // Captured so the cancel listener clears the field only while it still refers to this
        // dialog, not a newer one.
        final Dialog loadingDialog = mLoadingDialog;
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                liveLottieView.cancelAnimation();
                if (mLoadingDialog == loadingDialog) {
                    mLoadingDialog = null;
                }
            }
        });

    }

    @Override
    public void hideFullScreenLoading() {
        // dismiss does not fire the cancel listener, so this path stops the animation and clears
        // the field itself.
        if (mLoadingDialog != null) {
            LiveLottieView liveLottieView = mLoadingDialog.findViewById(R.id.ilive_video_prepare_loading);
            liveLottieView.cancelAnimation();
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void setAdapter(AccompanyWatchComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void showAccompanyTip() {

        // The field is cleared only by hideAccompanyTip. A popup closed by an outside touch still
        // blocks a new one until then.
        if (popupWindow != null) {
            return;
        }

        popupWindow = new PopupWindow(mContext);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ilive_accom_button_pop_layout, null);
        popupWindow.setContentView(contentView);

        int width = UIUtil.dp2px(mContext, 114);
        int height = UIUtil.dp2px(mContext, 50);

        // Measured sizes are zero until the button has been laid out.
        int bttonWidth = mButtonView.getMeasuredWidth();
        int bttonHeight = mButtonView.getMeasuredHeight();

        // x centres the popup horizontally on the button, and y moves it from below the button to
        // above it. Suppose 114dp and 50dp come to 342 and 150 px and the button is 120 px square:
        // x is 111 and y is 270. With content of that size, the popup's left edge then sits 111 px
        // left of the button, and its bottom meets the button's top.
        int x = (width - bttonWidth)/2;
        int y = height + bttonHeight;
        popupWindow.showAsDropDown(mButtonView, -x, -y);

    }

    @Override
    public void hideAccompanyTip() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public boolean isShowingAccompanyTip() {
        // False both when no tip was created and when one exists but is no longer showing.
        return popupWindow!= null && popupWindow.isShowing();
    }
}
