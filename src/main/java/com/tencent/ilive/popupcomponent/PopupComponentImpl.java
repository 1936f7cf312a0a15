/*
 * Implements the popup component: it keeps an ordered list of ItemData menu entries, shows them in
 * a ListView inside a popup placed above an anchor, and forwards row clicks to every registered
 * listener. onCreate must run first because it sets the context and the OptListAdapter that later
 * calls use. Only one PopupView is tracked, and showPopup dismisses it before creating the next.
 */
package com.tencent.ilive.popupcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.ilive.popupcomponent.widget.OptListAdapter;
import com.tencent.ilive.popupcomponent.widget.PopupView;
import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.ilive.popupcomponent_interface.OnClickItemListener;
import com.tencent.ilive.popupcomponent_interface.PopupComponent;
import com.tencent.ilive.popupcomponent_interface.PopupComponentAdapter;
import com.tencent.ilive.popupcomponent_interface.PopupStyle;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * PopupComponent实现
 */
public class PopupComponentImpl extends UIBaseComponent implements PopupComponent {
    private static final String TAG = "PopupComponentImpl";
    private PopupComponentAdapter popupComponentAdapter;
    private PopupView popupView;
    private OptListAdapter optListAdapter;
    /**
     * Shared by reference with optListAdapter through setDataList, so edits here change what the
     * adapter shows; dataId 2 marks the supervise item and dataId 3 the level-switch item.
     */
    private ArrayList<ItemData> dataList = new ArrayList<>();
    private Context context;
    /**
     * Listeners are never removed; adding the same one twice makes it fire twice per click.
     */
    private ConcurrentLinkedQueue<OnClickItemListener> listeners = new ConcurrentLinkedQueue<>();

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        context = rootView.getContext();
        optListAdapter = new OptListAdapter(context);
    }


    @Override
    public void init(PopupComponentAdapter mPopupComponentAdapter) {
        this.popupComponentAdapter = mPopupComponentAdapter;
    }

    @Override
    public void addDefaultItemData(List<ItemData> datas) {
        // Clearing and refilling, rather than reassigning, keeps the same list object the adapter
        // already holds.
        dataList.clear();
        dataList.addAll(datas);
    }

    @Override
    public void showPopup(PopupStyle popupStyle) {
        // Closes the popup still tracked, so opening a new one never leaves the previous one
        // showing.
        dismissPopup();

        popupView = new PopupView(context);

        popupView.setContentView(popupStyle.contentView);
        popupView.showAsDropDown(popupStyle.anchorView, popupStyle.xOffset, popupStyle.yOffset);

    }

    @Override
    public void dismissPopup() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void addOnItemClickListener(OnClickItemListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addSuperviseItem() {
        ItemData item = new ItemData();
        item.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_history);
        item.wording = "管理记录";
        // 2: 管理记录项
        item.dataId = 2;
        // The existence check keeps the entry unique, so calling this twice adds it only once.
        boolean isExist = false;
        for (ItemData itemData : dataList) {
            if (itemData.dataId == 2) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            // Placed second in the menu; dataList must already hold at least one item, or add(1,
            // ...) throws IndexOutOfBoundsException.
            dataList.add(1, item);
        }
    }

    @Override
    public void removeSuperviseItem() {
        for (ItemData itemData : dataList) {
            if (itemData.dataId == 2) {
                dataList.remove(itemData);
                // Leaving the for-each right after remove is required, because continuing to
                // iterate a modified ArrayList throws ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public void removeLevelSwitchItem() {
        // 3: 清晰度切换项
        for (ItemData itemData : dataList) {
            if (itemData.dataId == 3) {
                dataList.remove(itemData);
                break;
            }
        }
    }

    @Override
    public void setCurVideoLevel(String level) {
        for (ItemData itemData : dataList) {
            if (itemData.dataId == 3) {
                // Relabels the level-switch entry with the given text; nothing changes if that
                // entry was removed.
                itemData.wording = level;
                break;
            }
        }
    }

    @Override
    public void showMoreOperateView(View anchorView) {
        View contentView = View.inflate(context, R.layout.layout_operate_more_popup, null);
        if (anchorView == null || contentView == null) return;
        optListAdapter.setDataList(dataList);
        optListAdapter.setListener(new OnClickItemListener() {
            @Override
            public void onClick(int position, ItemData item) {
                for (OnClickItemListener listener : listeners) {
                    listener.onClick(position, item);
                }
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.opt_item_list);
        listView.setAdapter(optListAdapter);

        // Positioning reads the anchor's window location and sizes, so it is posted to the
        // anchor's queue instead of running inline.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with it
                // lets the content take its natural size, whose measured width and height drive
                // the offsets below.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                PopupStyle popupStyle = new PopupStyle();
                popupStyle.anchorView = anchorView;
                popupStyle.contentView = contentView;
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                //获取锚点父view的位置
                int[] rootViewLocation = new int[2];
                ViewGroup viewGroup = (ViewGroup)anchorView.getParent();
                viewGroup.getLocationInWindow(rootViewLocation);
                // Right edge of the anchor's parent in window coordinates. Example: anchor at
                // x=900 with width 100, popup width 300, parent edge 1000; centring needs
                // 900+50+150=1100 > 1000, so the popup is right-aligned to the anchor.
                int rootViewMaxWidth = rootViewLocation[0] + viewGroup.getMeasuredWidth();
                //对于view左边的位置再加上contentViewlocation它的一半，如果大于右边的位置，那么就偏向左边
                if (location[0] + anchorView.getMeasuredWidth()/2+contentView.getMeasuredWidth()/2 > rootViewMaxWidth) {
                    // With those numbers xOffset = -(300-100) = -200, so the popup spans 700 to
                    // 1000 and ends at the anchor's right edge.
                    popupStyle.xOffset = 0-(contentView.getMeasuredWidth()-anchorView.getWidth());
                    // At density 2, dip2px(context, 16)/2 = 16, so leftMargin = 300-50-16 = 234,
                    // 16px before x=250, where the anchor centre (950) falls inside the popup.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.opt_bottom_arrow).getLayoutParams();
                    //箭头对准锚点中心
                    layoutParams.leftMargin = contentView.getMeasuredWidth()-anchorView.getMeasuredWidth()/2-dip2px(context, 16)/2;
                } else {
                    // Centred case: a 300-wide popup over a 100-wide anchor gets xOffset =
                    // -(150-50) = -100.
                    popupStyle.xOffset = 0-(contentView.getMeasuredWidth()/2-anchorView.getWidth()/2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.opt_bottom_arrow).getLayoutParams();
                    //箭头居中
                    layoutParams.leftMargin = contentView.getMeasuredWidth() / 2 - dip2px(context, 16) / 2;
                }

                // Raises the popup by its own height plus the anchor's height, so with drop-down
                // placement starting at the anchor's bottom it sits on top of the anchor.
                popupStyle.yOffset = 0-(contentView.getMeasuredHeight()+anchorView.getHeight());
                showPopup(popupStyle);
            }
        });
    }


    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dpValue * scale + 0.5F);
    }
}
