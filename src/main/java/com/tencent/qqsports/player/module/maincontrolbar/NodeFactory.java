/*
 * Supplies NodeSeekBar nodes, reusing reset nodes from a recycling queue before asking the seek
 * bar for new ones. Icons are resolved through the factory's own NodeBitmapManager. Because that
 * cache returns null on a miss, a node can be created without a bitmap and only gets its icon on a
 * later call.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.graphics.Bitmap;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.maincontrolbar.NodeSeekBar.Node;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class NodeFactory {
    private static final String TAG = "NodeFactory";
    /**
     * Pool of reset nodes waiting for reuse, capped at MAX_NODES by recycle.
     */
    private final BlockingQueue<Node> mRecyclingQueue;

    private NodeBitmapManager mBitmapManager;
    private NodeSeekBar mSeekBar;

    private static final int MAX_NODES = 100;

    public NodeFactory(NodeSeekBar seekBar) {
        mSeekBar = seekBar;
        // Each factory owns its own bitmap cache, so caches are not shared between seek bars.
        mBitmapManager = new NodeBitmapManager();
        mRecyclingQueue = new LinkedBlockingDeque<>();
    }

    public Node createNode(int progress, int iconResId) {
        return createNode(progress, mBitmapManager.getBitmap(iconResId));
    }

    public Node createNode(int progress, String iconUrl) {
        return createNode(progress, mBitmapManager.getBitmap(iconUrl));
    }

    public Node createNode(int progress, Bitmap bitmap) {
        // poll returns null on an empty queue instead of blocking, which falls through to creating
        // a node.
        Node node = mRecyclingQueue.poll();
        if (node == null) {
            // Node is an inner class of NodeSeekBar, so it has to be created through the bar whose
            // size and max it uses.
            node = mSeekBar.newNode();
            Loger.d(TAG, "new a Node Object");
        }
        node.setProgress(progress);
        // A null bitmap is allowed; such a node is neither drawn nor matched by isInRange.
        node.setBitmap(bitmap);
        return node;
    }

    public void recycle(Collection<Node> nodes) {
        // A null collection is ignored; every node in it is reset even if the pool is full.
        if (nodes != null) {
            for (Node node : nodes) {
                recycle(node);
            }
        }
    }

    public boolean recycle(Node node) {
        // The reset happens before the capacity check, so a node turned away is cleared too. With
        // 100 nodes already queued this returns false and the node is dropped.
        node.reset();
        boolean canRecycle = MAX_NODES > mRecyclingQueue.size();
        if (canRecycle) {
            mRecyclingQueue.add(node);
        }
        return canRecycle;
    }

    public void clear() {
        // Only empties the pool; nodes currently placed on a seek bar are unaffected.
        mRecyclingQueue.clear();
    }
}
