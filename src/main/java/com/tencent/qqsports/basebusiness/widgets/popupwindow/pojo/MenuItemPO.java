/*
 * Describes one popup menu entry: its title, text size, colours, sizes and selection. It also
 * turns an array of keys into list rows. newInstances looks up each key's title in the map from
 * MenuListPopupWindow and skips keys with no title. It wraps each entry in a bean item of the
 * given type and can insert divider rows between entries.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqsports.basebusiness.widgets.popupwindow.MenuListPopupWindow;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.adapter.PopupMenuListAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemPO {
    public int key;
    public String title;
    public int textSizeIntDp;
    public int textColorResId;
    public int textBgColorResId;
    public int width;
    public int height;
    public boolean isFullWidth;
    public boolean isSelected;
    public int itemBgResId;

    private MenuItemPO(int key, String title, int textSizeIntDp, int textColorResId, int textBgColorResId,
                       int width, int height, int itemBgResId, boolean isFullWidth, boolean selected) {
        this.key = key;
        this.title = title;
        this.textSizeIntDp = textSizeIntDp;
        this.textColorResId = textColorResId;
        this.textBgColorResId = textBgColorResId;
        this.width = width;
        this.height = height;
        this.isFullWidth = isFullWidth;
        this.isSelected = selected;
        this.itemBgResId = itemBgResId;
    }

    public static MenuItemPO newInstance(int key, String title, int textSizeIntDp, int textColorResId, int textBgColorResId,
                                         int width, int height, int itemBgResId, boolean isFullWidth, boolean selected) {
        MenuItemPO instance = new MenuItemPO(key, title, textSizeIntDp, textColorResId, textBgColorResId,
                width, height, itemBgResId, isFullWidth, selected);
        return instance;
    }

    public static List<IBeanItem> newInstances(int type, boolean needHorizontalLine, boolean needVerticalLine,
                                               int colorResId,
                                               int textSizeIntDp, int textColorResId,
                                               int width, int height, boolean isFullWidth,
                                               boolean hasSelected, int selectedKey,
                                               int selectedTextColorResId, int selectedTextBgColorResId,
                                               int itemBgResId, int... keys) {
        // The capacity of keys.length*2-1 fits n entries plus n-1 dividers. For an empty key array
        // the formula gives -1, which ArrayList rejects, so Math.max keeps it at 0.
        List<IBeanItem> list = new ArrayList<>(Math.max(0, keys.length * 2 - 1));
        if (keys.length > 0) {
            SparseArray<String> sparseArray = MenuListPopupWindow.getMap();
            for (int i = 0; i < keys.length; i++) {
                int key = keys[i];
                String title = sparseArray.get(key);
                // A key with a null or empty title adds neither an entry nor a divider.
                if (!TextUtils.isEmpty(title)) {
                    // The selected text colour and text background apply only when hasSelected is
                    // true and the key matches selectedKey. isSelected depends on the key match
                    // alone. Example: with keys {3,5}, selectedKey 5 and hasSelected false, entry
                    // 5 gets the normal colour and no text background, yet isSelected is true.
                    MenuItemPO instance = newInstance(key, title, textSizeIntDp,
                            hasSelected && key == selectedKey ? selectedTextColorResId : textColorResId,
                            hasSelected && key == selectedKey ? selectedTextBgColorResId : 0,
                            width, height,
                            itemBgResId, isFullWidth, key == selectedKey);
                    list.add(CommonBeanItem.newInstance(type, instance));
                    // The divider check uses the key index. With keys {1,2,3} all titled, dividers
                    // follow keys 1 and 2, giving five rows. needHorizontalLine sets the divider's
                    // direction.
                    if (needVerticalLine && i < keys.length - 1) {
                        MenuLinePO dividerPo = MenuLinePO.newInstance(colorResId, needHorizontalLine);
                        list.add(CommonBeanItem.newInstance(PopupMenuListAdapter.TYPE_MENU_LINE, dividerPo));
                    }
                }
            }
        }
        return list;
    }
}
