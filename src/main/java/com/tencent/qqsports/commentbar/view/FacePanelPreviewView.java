package com.tencent.qqsports.commentbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The enlarged face shown above the face grid while a face is pressed.
 */
public class FacePanelPreviewView extends AppCompatTextView {

    public FacePanelPreviewView(Context context) {
        this(context, null);
    }

    public FacePanelPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacePanelPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /**
     * Shows the face (already turned into its picture span) centred over the pressed cell.
     */
    public void showPreview(CharSequence face, View anchor) {
        setText(face);
        setVisibility(View.VISIBLE);
        if (anchor != null) {
            int[] anchorLoc = new int[2];
            int[] parentLoc = new int[2];
            anchor.getLocationInWindow(anchorLoc);
            ((View) getParent()).getLocationInWindow(parentLoc);
            setTranslationX(anchorLoc[0] - parentLoc[0] + (anchor.getWidth() - getWidth()) / 2f);
            setTranslationY(anchorLoc[1] - parentLoc[1] - getHeight());
        }
    }

    public void hidePreview() {
        setVisibility(View.GONE);
    }
}
