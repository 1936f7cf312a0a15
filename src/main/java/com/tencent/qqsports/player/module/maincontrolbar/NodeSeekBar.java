/*
 * Draws small square icons, called nodes, at progress positions on the track, then draws the thumb
 * again above them. Nodes are kept in a map by caller-chosen key, up to 100 entries. onSizeChanged
 * and setMax recompute the pixels per progress unit. A Node uses that value both to place its
 * rectangle and to turn its icon width into a progress range for queryNodeKeyAtPos. Until the view
 * has a size, that value is 0, which is why the class notes its API is meant for use after layout.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 可显示图标的进度条；
 * 可以显示缩略图或者标记点，图标（支持本地与网路）的进度定位
 * NOTE those api only can be used after onLayout in NodeSeekBar's life cycle !!!
 */
public class NodeSeekBar extends SeekBar {

    private static final String TAG = "NodeSeekBar";

    /**
     * Also used by NodeBitmapManager as the requested load size, so fetched icons match the drawn
     * rectangle.
     */
    public static final int NODE_WIDTH = SystemUtil.dpToPx(10);
    public static final int NODE_HEIGHT = NODE_WIDTH;

    /**
     * putNode ignores any put once the map holds this many entries, including replacing an
     * existing key.
     */
    private static final int MAX_NODES = 100;
    private Map<Object, Node> mNodeMap;
    private int mAvailableWidth;
    private int mAvailableHeight;
    /**
     * Stays 0 until both a positive max and a positive available width are known.
     */
    private float mWidthPerProgress;//每个进度所代表的view的长度

    /**
     * Remains 0 when no thumb drawable is available, as on versions before Jelly Bean.
     */
    private int mThumbWidth;

    public NodeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NodeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public NodeSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        mNodeMap = new HashMap<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Loger.d(TAG, "onSizeChanged w=" + w + ", h=" + h + ", oldw=" + oldw + ", oldh=" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable thumbDrawable = getThumbDrawable();
        if (thumbDrawable != null) {
            mThumbWidth = thumbDrawable.getIntrinsicWidth();
        }

        //thumb draw beyond the bounds,so must add thumb_offset pro :)
        //see src: android.widget.AbsSeekBar.onDraw
        mAvailableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbWidth + getThumbOffset() * 2;
        // Height inside vertical padding, used to centre nodes vertically.
        mAvailableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int max = getMax();
        if (max > 0 && mAvailableWidth > 0) {
            // Example: width 300, padding 10 on each side, thumb 20 and offset 10 give
            // 300-10-10-20+20 = 280 px. With max 140 this is 2 px per progress unit.
            mWidthPerProgress = mAvailableWidth * 1.0f / getMax();
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        int newMax = getMax();
        // Keeps the previous ratio if the width is not known yet; onSizeChanged fills it in later.
        if (newMax > 0 && mAvailableWidth > 0) {
            mWidthPerProgress = mAvailableWidth * 1.0f / newMax;
        }
    }

    public Node newNode() {
        return new Node();
    }

    public Node getNode(Object key) {
        return mNodeMap != null ? mNodeMap.get(key) : null;
    }

    public Collection<Node> getNodes() {
        // A live view of the map's values, so a later clearNodes empties it as well.
        return mNodeMap != null ? mNodeMap.values() : null;
    }

    public void putNode(Object key, Node node) {
        // New entries beyond MAX_NODES are dropped silently; the caller gets no signal.
        if (mNodeMap.size() < MAX_NODES) {
            mNodeMap.put(key, node);
        }
    }

    public synchronized void clearNodes() {
        if (mNodeMap != null) {
            mNodeMap.clear();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Order matters: the track is drawn first, then the nodes, then the thumb again, so the
        // thumb stays above the icons.
        super.onDraw(canvas);
        drawNodes(canvas);
        drawThumbBySelf(canvas, getThumbDrawable());
    }

    private void drawNodes(Canvas canvas) {
        if (mNodeMap != null && mNodeMap.size() > 0) {
            for (Map.Entry<Object, Node> entry : mNodeMap.entrySet()) {
                Node node = entry.getValue();
                // isOut skips reset nodes (progress -1) and any node whose progress is beyond the
                // current max.
                if (null != node && !node.isOut()) {
                    node.draw(canvas);
                }
            }
        }
    }

    private void drawThumbBySelf(Canvas canvas, Drawable thumb) {
        if (thumb != null) {
            canvas.save();
            // Applies the same translation the base class uses for its thumb, so the redrawn thumb
            // lands where the original was.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    private Drawable getThumbDrawable() {
        // getThumb exists only from API 16, so on older versions the thumb is not redrawn and the
        // thumb width stays 0.
        return VersionUtils.hasJellyBean() ? getThumb() : null;
    }

    /**
     * find node's key contains the progress position
     */
    public Object queryNodeKeyAtPos(int progressPos) {
        // Returns the first match in HashMap iteration order, so with overlapping ranges the
        // chosen key does not depend on position.
        if (mNodeMap != null && mNodeMap.size() > 0) {
            for (Map.Entry<Object, Node> entry : mNodeMap.entrySet()) {
                if (null != entry) {
                    Node node = entry.getValue();
                    if (null != node && node.isInRange(progressPos)) {
                        Loger.d(TAG, "findNodeProgress key=" + entry.getKey() + ", leftProgress=" + node.getProgressLeft() + ", rightProgress=" + node.getProgressRight() +", progress=" + node.progress);
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    public int getNodeProgress(Object key) {
        if (mNodeMap != null && mNodeMap.containsKey(key)) {
            return mNodeMap.get(key).progress;
        }
        // -1 for an unknown key, the same value a reset node holds.
        return -1;
    }

    public class Node {
        private int progress;
        private Bitmap bitmap;
        private RectF dest;

        public void setProgress(int p) {
            this.progress = p;
        }

        public void setBitmap(Bitmap b) {
            this.bitmap = b;
        }

        public void reset() {
            bitmap = null;
            // -1 makes isOut true, so a recycled node is skipped until it is given a new progress.
            progress = -1;
            dest = null;
        }

        public void draw(Canvas canvas) {
            // The rectangle is recomputed on every draw, so it follows changes to size, padding or
            // max.
            reLayout();
            if (null != bitmap && null != dest) {
                canvas.drawBitmap(bitmap, null, dest, null);
            }
        }

        private void reLayout() {
            if (dest == null)
                dest = new RectF();
            dest.left = getLayoutLeft();
            dest.top = getLayoutTop();
            dest.right = dest.left + NODE_WIDTH;
            dest.bottom = dest.top + NODE_HEIGHT;
        }

        int getProgressLeft() {
            try {
                // Half the node width expressed in progress units. With a 20 px node at 2 px per
                // unit, delta is 5, so a node at 50 covers 45 to 55. If the ratio is still 0,
                // float division gives Infinity and the range clamps to the whole bar.
                float delta = NODE_WIDTH / (mWidthPerProgress * 2.0f);
                float progressLeft = progress - delta;
                // Clamped to 0..max and then truncated toward zero.
                progressLeft = Math.max(0, Math.min(getMax(), progressLeft));
                return (int)progressLeft;
            } catch(Exception e) {
                Loger.e(TAG, e);
                return 0;
            }
        }

        int getProgressRight() {
            try {
                float delta = NODE_WIDTH / (mWidthPerProgress * 2.0f);
                float progressRight = progress + delta;
                progressRight = Math.max(0, Math.min(getMax(), progressRight));
                return (int)progressRight;
            } catch(Exception e) {
                Loger.e(TAG, e);
                return 0;
            }
        }

        public boolean isOut() {
            return progress < 0 || progress > getMax();
        }

        boolean isInRange(long progressPos) {
            // A node without a bitmap is never hit, even though its range could be computed.
            return bitmap != null && progressPos >= getProgressLeft() && progressPos <= getProgressRight();
        }

        int getLayoutLeft() {
            // Shifts the node so its centre lines up with the thumb's centre; for example, a 30 px
            // thumb and a 20 px node give 5.
            final int min = (mThumbWidth - NODE_WIDTH) / 2;
            final int minLeft = getPaddingLeft() - NODE_WIDTH / 2;
            final int maxLeft = getWidth() - getPaddingRight() - NODE_WIDTH / 2;
            //thumb draw beyond the bounds,so must add thumb_offset pro :)
            //see src: android.widget.AbsSeekBar.onDraw
            final int left = (int) (getPaddingLeft() - getThumbOffset() + mWidthPerProgress * progress + min);
            Loger.d(TAG, "getLayoutLeft left=" + left + ", minLeft=" + minLeft + ", maxLeft=" + maxLeft + ", progress=" + progress);
            // Clamps the left edge so the node's centre stays within the padded track. For
            // example, with a left padding of 10 and a 20 px node, minLeft is 0.
            return Math.min(maxLeft, Math.max(minLeft, left));
        }

        int getLayoutTop() {
            // Centres the node vertically within the content height measured in onSizeChanged.
            return getPaddingTop() + (mAvailableHeight - NODE_HEIGHT) / 2;
        }
    }

}
