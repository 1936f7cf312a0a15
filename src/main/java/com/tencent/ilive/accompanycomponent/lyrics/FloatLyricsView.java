package com.tencent.ilive.accompanycomponent.lyrics;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.ilive.accompanycomponent.R;

/**
 * The floating lyrics over the room: the lyric lines and a hint line, which the anchor may drag
 * about inside the bounds that its parent gives.
 */
public class FloatLyricsView extends FrameLayout {
    /** Hands the area that the lyrics may be dragged in. */
    public interface ParentUIControl {
        RectF getParentBounds();
    }

    private final MusicLyricsViewModel mViewModel;
    private final int mStyle;
    private ParentUIControl mParentUIControl;
    private boolean mDrag;
    private float mLastX;
    private float mLastY;

    public FloatLyricsView(Context context, int style) {
        super(context);
        mStyle = style;
        LayoutInflater.from(context).inflate(R.layout.float_lyrics_view, this);
        mViewModel = new MusicLyricsViewModel(this);
    }

    public MusicLyricsViewModel getViewModel() {
        return mViewModel;
    }

    public void setParentUIControl(ParentUIControl control) {
        mParentUIControl = control;
    }

    public void setNoLyricsMode() {
        mViewModel.setNoLyricsMode();
    }

    public void selectLyricsMode() {
        mViewModel.selectLyricsMode();
    }

    public void setLyricColor(int color) {
        mViewModel.setLyricColor(color);
    }

    /** Puts the lyrics back where the layout placed them. */
    public void initLocation() {
        setTranslationX(0);
        setTranslationY(0);
    }

    public void setDrag(boolean drag) {
        mDrag = drag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                moveBy(dx, dy);
                return true;
            default:
                return true;
        }
    }

    /** Moves by the given distance, kept inside the parent's bounds when they are known. */
    private void moveBy(float dx, float dy) {
        float tx = getTranslationX() + dx;
        float ty = getTranslationY() + dy;
        RectF bounds = mParentUIControl == null ? null : mParentUIControl.getParentBounds();
        if (bounds != null && bounds.width() > 0 && bounds.height() > 0) {
            // the view's own left and top are relative to the container, whose size the bounds give
            tx = Math.max(-getLeft(), Math.min(tx, bounds.width() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, bounds.height() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
