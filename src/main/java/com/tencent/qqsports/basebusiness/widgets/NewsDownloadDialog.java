/*
 * Bottom dialog with a save-image button and a cancel button. The save button calls the
 * SaveImageListener, if one is set, and then cancels the dialog; the cancel button only closes it.
 * In onCreate the window is stretched to screen width, given a transparent background and pinned
 * to the bottom. Touches outside the dialog also cancel it.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;

public class NewsDownloadDialog extends AlertDialog {

    private SaveImageListener mListener;

    public interface SaveImageListener {
        void saveImage();
    }

    public NewsDownloadDialog(Context context) {
        super(context, R.style.SportsAlertDialogStyle);
    }

    public void setListener(SaveImageListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_photo_download_layout);
        int downloadBtnHeight = CApplication.getDimensionPixelSize(R.dimen.img_download_btn_height);
        // Window height is two button heights plus one pixel, e.g. 48px buttons give 97px. The
        // window attributes below use this value, not the layout's own measured height.
        int height = downloadBtnHeight * 2 + 1;

        Button saveBtn = findViewById(R.id.news_photo_download_button);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.saveImage();
                    }
                    cancel();
                }
            });
        }

        View cancelBtn = findViewById(R.id.news_photo_download_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }

        // getWindow can return null, in which case no width, height, background or gravity is set
        // here.
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams regionLp = win.getAttributes();
            regionLp.width = SystemUtil.getScreenWidthIntPx();
            regionLp.height = height;
            win.setAttributes(regionLp);
            win.setBackgroundDrawableResource(R.color.transparent);
            win.setGravity(Gravity.BOTTOM);
        }

        setCanceledOnTouchOutside(true);
    }
}
