/*
 * Composite controller that keeps child UIControllers in the order they were added and forwards to
 * each of them every lifecycle, page, screen and network callback it overrides, before running its
 * own superclass handler. The children's return values are ignored and the group returns the
 * superclass result. UI events go only to the children. Adding, event dispatch and the internal
 * removal share the object's lock; removal is handed to UiThreadUtil.runOnUiThread, and both add
 * and remove update the child's parent link.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制器组，可以容纳多个子控制器，将事件分发给子控制器处理
 */

public abstract class UIGroupController extends UIController {

    /**
     * No duplicate check: a controller added twice receives every callback twice, and one removal
     * takes out only its first occurrence.
     */
    private final List<UIController> mChildrenControllers = new ArrayList<>();

    public UIGroupController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, parentView, playerContainerView);
    }

    @Override
    public synchronized void onUIEvent(Event evt) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onUIEvent(evt);
            }
        }
    }

    /**
     * Children are notified first, in insertion order, and the group reports the superclass
     * result.
     */
    @Override
    protected boolean onVideoStarted() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onVideoStarted();
            }
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onVideoPaused();
            }
        }
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onVideoStoped();
            }
        }
        return super.onVideoStoped();
    }

    @Override
    protected boolean onVideoReleased() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onVideoReleased();
            }
        }
        return super.onVideoReleased();
    }

    @Override
    protected boolean onPlayerReset() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onPlayerReset();
            }
        }
        return super.onPlayerReset();
    }

    @Override
    protected boolean onSwitchToInner() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onSwitchToInner();
            }
        }
        return super.onSwitchToInner();
    }

    /**
     * Every child gets the same orientation value the group received.
     */
    @Override
    protected boolean onSwitchToFull(int orientation) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onSwitchToFull(orientation);
            }
        }
        return super.onSwitchToFull(orientation);
    }

    @Override
    protected boolean onSwitchToFloat() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onSwitchToFloat();
            }
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onMatchInfoUpdate() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onMatchInfoUpdate();
            }
        }
        return super.onMatchInfoUpdate();
    }

    /**
     * The includingPreload flag is passed through unchanged.
     */
    @Override
    protected boolean onBeginLoading(boolean includingPreload) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onBeginLoading(includingPreload);
            }
        }
        return super.onBeginLoading(includingPreload);
    }

    @Override
    protected boolean onFinishLoading() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onFinishLoading();
            }
        }
        return super.onFinishLoading();
    }

    @Override
    protected boolean onPagePaused() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onPagePaused();
            }
        }
        return super.onPagePaused();
    }

    @Override
    protected boolean onPageResumed() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onPageResumed();
            }
        }
        return super.onPageResumed();
    }

    /**
     * Children see the page destruction before the group's own superclass handler runs.
     */
    @Override
    protected boolean onPageDestroyed() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onPageDestroyed();
            }
        }
        return super.onPageDestroyed();
    }

    @Override
    protected boolean onMultiWindowMode(boolean bMultiMode) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onMultiWindowMode(bMultiMode);
            }
        }
        return super.onMultiWindowMode(bMultiMode);
    }

    /**
     * The same videoInfo object is passed to every child and then to the superclass.
     */
    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onUpdateVideo(videoInfo);
            }
        }
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onDlnaSwitch(boolean isSwitchToDlna) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onDlnaSwitch(isSwitchToDlna);
            }
        }
        return super.onDlnaSwitch(isSwitchToDlna);
    }

    @Override
    protected boolean onMatchInfoSwitch() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onMatchInfoSwitch();
            }
        }
        return super.onMatchInfoSwitch();
    }

    @Override
    protected boolean onSwitchPlayerStyle(int stage) {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onSwitchPlayerStyle(stage);
            }
        }
        return super.onSwitchPlayerStyle(stage);
    }

    @Override
    protected boolean onNetworkChange() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onNetworkChange();
            }
        }
        return super.onNetworkChange();
    }

    @Override
    protected boolean onUnicomKingChange() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onUnicomKingChange();
            }
        }
        return super.onUnicomKingChange();
    }

    @Override
    protected boolean onAppBackground() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onAppBackground();
            }
        }
        return super.onAppBackground();
    }

    @Override
    protected boolean onAppForeground() {
        if (mChildrenControllers != null) {
            for (final UIController item : mChildrenControllers) {
                item.onAppForeground();
            }
        }
        return super.onAppForeground();
    }

    /**
     * A null cell is ignored. The parent link is set before onChildControllerAdded, so the hook
     * sees a child that is already linked to this group.
     */
    public synchronized final void addChildController(UIController cell) {
        if (cell != null && mChildrenControllers != null) {
            mChildrenControllers.add(cell);
            cell.setmParentGrpController(this);
            onChildControllerAdded(cell);
        }
    }

    /**
     * The boolean result of the internal removal is discarded.
     */
    final void removeChildController(final UIController cell) {
        UiThreadUtil.runOnUiThread(() -> {
            removeChildControllerInternal(cell);
        });
    }

    /**
     * ArrayList.remove matches with equals and removes the first match only. The parent link is
     * cleared even when the cell was not in the list.
     */
    private synchronized boolean removeChildControllerInternal(UIController cell) {
        boolean re = false;
        if (cell != null && mChildrenControllers != null) {
            re = mChildrenControllers.remove(cell);
            cell.setmParentGrpController(null);
        }
        return re;
    }

    /**
     * Empty hook that runs while the group's lock is held and after the child is linked.
     */
    protected void onChildControllerAdded(final UIController cell) {
    }
}
