/*
 * Supervision menu component: takes its adapter by init and shows a sliding menu of items through
 * a fragment manager, either plain or headed by one target user. Taps are reported to the
 * listener.
 */
package com.tencent.ilive.supervisionmenucomponent_interface;

import androidx.fragment.app.FragmentManager;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.uicomponent.UIOuter;
import java.util.List;

public interface SupervisionMenuComponent extends UIOuter {
    void init(SupervisionMenuAdapter adapter);
    /**
     * Shows the menu with no target user at its head.
     */
    void showSupervisionMenu(FragmentManager fm, List<SlidingMenuItem> menuItems, SlidingMenuClickListener clickListener);

    /** The menu about one user, whose head and nick head the menu. */
    void showSupervisionMenu(FragmentManager fm, List<SlidingMenuItem> menuItems, long targetUid, SlidingMenuClickListener clickListener);
}
