/*
 * Shows link mic content in a bottom sheet of a caller-chosen height and lets that content control
 * clicks on the drag area. show creates and shows a container only when no fragment with the given
 * tag exists; otherwise it returns null. onClick forwards a click to the base class in every case
 * but one: a drag area click whose content implements ILinkMicBottomSheetContentFragment and
 * returns false from shouldQuitOnDragContentClick.
 */
package com.tencent.qqsports.anchor.linkmic;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;

public class LinkMicBottomSheetContainerFragment extends BottomSheetContainerFragment {
    /**
     * Preset heights of 400dp and 300dp, converted to pixels, meant to be passed as
     * bottomSheetHeight.
     */
    public static final int BOTTOM_SHEET_FRAGMENT_HEIGHT = SystemUtil.dpToPx(400);
    public static final int BOTTOM_SHEET_FRAGMENT_HEIGHT_2 = SystemUtil.dpToPx(300);

    /**
     * @param fragmentManager    fm
     * @param containerId        容器view id
     * @param contentFragment    内容Fragment
     * @param tag                同一tag已存在时不再创建，返回null
     * @param bottomSheetHeight  自定义的bottom sheet的高度
     */
    public static LinkMicBottomSheetContainerFragment show(FragmentManager fragmentManager, int containerId,
                                                        Fragment contentFragment, String tag, int bottomSheetHeight) {
        // Stays null when the tag is already in use, so callers must handle a null result.
        LinkMicBottomSheetContainerFragment sheetContainerFragment = null;
        if (FragmentHelper.getFragmentWithTag(fragmentManager, tag) == null) {
            sheetContainerFragment = new LinkMicBottomSheetContainerFragment();
            sheetContainerFragment.setContentFrag(contentFragment);
            sheetContainerFragment.setNeedTopFlag(false);
            sheetContainerFragment.setLazyLoadContent(false);
            sheetContainerFragment.setLockBehaviorEnabled(true);
            sheetContainerFragment.setContentHeight(bottomSheetHeight);
            sheetContainerFragment.show(fragmentManager, containerId, tag);
        }
        return sheetContainerFragment;
    }

    @Override
    public void onClick(View view) {
        // Only drag area clicks are filtered; clicks on other views always reach the base handler.
        if (view.getId() == getDragContentViewId()) {
            Fragment fragment = getSubFragment();
            if (fragment instanceof ILinkMicBottomSheetContentFragment) {
                ILinkMicBottomSheetContentFragment linkMicBottomSheetContentFragment = (ILinkMicBottomSheetContentFragment) fragment;
                if (linkMicBottomSheetContentFragment.shouldQuitOnDragContentClick()) {
                    super.onClick(view);
                }
            } else {
                // Content that does not implement the interface keeps the base drag click
                // behaviour.
                super.onClick(view);
            }
        } else {
            super.onClick(view);
        }
    }
}
