/*
 * Builds a white, centred, one-line ad label as a TextView, then lets a Builder set its text and
 * optional background. The Builder is an inner class bound to that view. build() writes into the
 * same view and returns it, so the flags only take effect when build() runs.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.ui.view.CountDownView;
import com.tencent.ads.v2.ui.view.VideoAdDetailView;

/**
 * The small "ad" label beside an ad image. When the ad leads to an app download, an app or a mini
 * program, the label names that action too.
 */
public class AdTagView extends TextView {

    public AdTagView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public class Builder {
        private boolean download;
        private boolean openApp;
        private boolean openWechat;
        private boolean shadow;

        public Builder setIsDownloadAD(boolean download) {
            this.download = download;
            return this;
        }

        public Builder setIsEnableOpenApp(boolean openApp) {
            this.openApp = openApp;
            return this;
        }

        public Builder setIsEnableOpenWechat(boolean openWechat) {
            this.openWechat = openWechat;
            return this;
        }

        /** A dark translucent ground, so the label reads over any image. */
        public Builder setDefaultBackgroundShadow() {
            shadow = true;
            return this;
        }

        public AdTagView build() {
            // download takes precedence over openApp, which takes precedence over openWechat. With
            // none set, the text is the countdown ad label alone; otherwise it is that label, a
            // middle dot and the action text.
            String action = download ? VideoAdDetailView.DOWNLOAD_APP_TEXT
                    : openApp ? VideoAdDetailView.START_APP_TEXT
                    : openWechat ? VideoAdDetailView.OPEN_WECHAT_TEXT : null;
            setText(action == null ? CountDownView.DEFAULT_COUNTDOWN_AD
                    : CountDownView.DEFAULT_COUNTDOWN_AD + " · " + action);
            // Without the shadow flag, background and padding stay as they were. 0x80000000 is
            // black at half opacity, and the radius and padding are dp values converted to pixels.
            if (shadow) {
                GradientDrawable ground = new GradientDrawable();
                ground.setColor(0x80000000);
                ground.setCornerRadius(Utils.dip2px(2));
                setBackground(ground);
                setPadding(Utils.dip2px(4), Utils.dip2px(1), Utils.dip2px(4), Utils.dip2px(1));
            }
            return AdTagView.this;
        }
    }
}
