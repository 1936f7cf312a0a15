/*
 * Runs the click action of a rewarded ad. SplashActionFactory picks an action handler for the
 * order, which is then configured and asked to jump to the order's url with the given click id.
 * Jump progress comes back through a SplashJumpListener that forwards each event to the caller's
 * Callback, if one was given. Callback is an abstract base with empty methods, so callers override
 * only the events they need.
 */
package com.tencent.ams.splash.rewarded;

import android.app.Dialog;
import android.content.Context;

import com.tencent.ams.splash.action.BaseSplashActionHandler;
import com.tencent.ams.splash.action.SplashActionFactory;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.AppTadConfig;

public class RewardedAdClick {

    private static final String TAG = "RewardedAdClick";

    public static void doClick(Context context,
            TadOrder order,
            boolean isFillFormOpened,
            String clickId,
            Callback callback) {
        // Without a context or an order, no handler is created and the callback is never called,
        // so callers cannot rely on onJumpFinished arriving.
        if (context == null || order == null) {
            return;
        }

        BaseSplashActionHandler actionHandler = SplashActionFactory.getActionHandler(context, order,
                isFillFormOpened);
        // The service handler, click source and action are all set before jump, which is the last
        // call on the handler. The values 2 and 11 are the same for every rewarded click.
        actionHandler.setServiceHandler(AppTadConfig.getInstance().getTadServiceHandler());
        actionHandler.setClickFrom(2);
        actionHandler.setAction(11);
        // Each forwarding method checks callback for null, so passing null still runs the jump,
        // just with no notifications.
        actionHandler.jump(order.url, clickId, new BaseSplashActionHandler.SplashJumpListener() {

            @Override
            public void willJump() {
                if (callback != null) {
                    callback.willJump();
                }
            }

            @Override
            public void onJumpFinished(boolean isSuccess, String msg) {
                if (callback != null) {
                    callback.onJumpFinished(isSuccess, msg);
                }
            }

            @Override
            public void onDialogCreated(Dialog dialog) {
                if (callback != null) {
                    callback.onDialogCreated(dialog);
                }
            }

            @Override
            public void onDialogConfirmed(Dialog dialog) {
                if (callback != null) {
                    callback.onDialogConfirmed(dialog);
                }
            }

            @Override
            public void onDialogCanceled(Dialog dialog) {
                if (callback != null) {
                    callback.onDialogCanceled(dialog);
                }
            }

            @Override
            public void pauseSplashCountDown() {
                if (callback != null) {
                    callback.pauseSplashCountDown();
                }
            }
        });
    }

    /**
     * Implements the whole listener interface with no-op bodies, so a subclass that overrides
     * nothing still compiles and ignores all events.
     */
    public static abstract class Callback implements BaseSplashActionHandler.SplashJumpListener {

        public void willJump() {
            // default empty
        }

        public void onJumpFinished(boolean isSuccess, String msg) {
            // default empty
        }

        public void onDialogCreated(Dialog dialog) {
            // default empty
        }

        public void onDialogConfirmed(Dialog dialog) {
            // default empty
        }

        public void onDialogCanceled(Dialog dialog) {
            // default empty
        }

        public void pauseSplashCountDown() {
            // default empty
        }
    }
}
