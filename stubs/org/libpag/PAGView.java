// Stand-in for libpag's PAGView (the PAG animation renderer, not rebuilt here): a plain view that
// keeps the file path and tells its listeners that a play started and ended at once.
package org.libpag;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private String path;
    private int repeatCount;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        this.path = path;
        return path != null;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    public void play() {
        playing = true;
        for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(null);
        }
        stop();
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
            l.onAnimationEnd(null);
        }
    }
}
