/*
 * Builds and drives a beauty and effect control panel. It inflates a layout with a tab strip, an
 * item list, a progress seek bar, a none button, a press-to-compare button, a tip area and an AI
 * beauty switch with a PAG animation. Data arrives either as a flat list through setItemList (no
 * tabs) or as a map from tab name to items through setItemMap, which builds the tab and item
 * adapters; clicking a tab swaps the item list or shows the AI beauty page. Item taps, seek bar
 * moves, the none button and download updates all change currentProcessItem and the items'
 * selection flags, then report to EffectInterfaceAdapter. That adapter should be set before data
 * is supplied, because the item adapter is built with it and setProgressData calls into it.
 */
package com.tencent.ilive.effectcomponent.view;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGView;

/**
 * Also serves as the seek bar's change listener, so slider moves reach onProgressChanged,
 * onStartTrackingTouch and onStopTrackingTouch below.
 */
public class EffectLayoutView implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "EffectLayoutView";

    private EffectInterfaceAdapter interfaceAdapter;
    private EffectTabAdapter tabAdapter;
    private EffectItemAdapter effectItemAdapter;
    /**
     * Items shown in the item RecyclerView. setItemList, onTabClick and setItemListData assign the
     * caller's list by reference, so selection, progress and download status are changed on the
     * caller's own item objects.
     */
    private List<EffectProcessItem> dataList = new ArrayList<>();
    /**
     * Map keys that became tabs, in the map's iteration order; tab positions index into this list.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Tab name to its items. resetAllSelected and currentHasSelectedItem scan every list in it,
     * not only the visible one.
     */
    private Map<String, List<EffectProcessItem>> dataMap = new HashMap<>();

    // controlview
    private View rootView;
    private RecyclerView rvEffectTabs;
    private RecyclerView rvEffectItems;
    private SeekBar seekBar;
    private TextView effectProgressText;
    private ImageView effectNoneImg;
    private ImageView effectComImg;
    private LinearLayout effectTopLayout;
    private TextView tvProgressStart;
    private TextView tvProgressEnd;

    private LinearLayout effectTipLayout;
    private ImageView effectTipImg;
    private TextView effectTipText;

    // AI 美颜
    private RelativeLayout aiBeautyLayout;
    private PAGView pagView;
    private CheckBox aiBeautyCheck;
    /**
     * PAG animation loaded into pagView by initPAGAniView and played when the AI beauty tab opens.
     */
    private static final String PAG_FILE = "assets://anim_aibeauty.pag";
    /**
     * Seek bar alpha: full when isBeautyEnable allows dragging, half when it does not.
     */
    private static final float ALPHA_FULL = 1.0f;
    private static final float ALPHA_HALF = 0.5f;

    private Context mContext;

    /**
     * Item whose progress the seek bar edits. It stays null until setProgressData finds a selected
     * item or an AI beauty tab is opened.
     */
    private EffectProcessItem currentProcessItem;
    /**
     * Position of the shown tab. It starts at 0, so onTabClick ignores taps on the first tab until
     * another tab has been chosen.
     */
    private int tabIndex = 0;
    private int itemListShowType = 0; //0 横向list滑动  1：网格布局
    /**
     * Item list height in pixels, applied only when greater than 0.
     */
    private int itemListShowHeight = 0;
    private EffectTabAdapter.OnTabClickListener clickListener;
    private OnNoneBtnClickListener noneBtnClickListener;
    private boolean tipShowFlag = false;
    /**
     * Tab name set by setSelectedTab; read once by the delayed task in initTabView to open that
     * tab.
     */
    private String selectedTab = "";
    /**
     * True only while setMax runs. setMax can clamp the current progress and fire
     * onProgressChanged; the flag makes that callback return without writing the clamped value
     * into the item.
     */
    private boolean setSeekMaxFlag = false;
    /**
     * Set from isBeautyEnable for the current item. When false, seekBarOnTouchListener consumes
     * touches and shows a toast instead of letting the bar move.
     */
    private boolean seekBarDraggable = true;
    /**
     * Read only by setItemMap, so it must be set before the map is supplied to take effect.
     */
    private boolean hideAIBeautyTab = false;


    /**
     * Inflates and wires the views at once. interfaceAdapter is still null here, so every handler
     * that needs it works only after setInterfaceAdapter.
     */
    public EffectLayoutView(Context context) {
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's layout params are resolved only when the caller
        // attaches getView() to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.portrait_effect_dialog_layout, null);
        rvEffectTabs = rootView.findViewById(R.id.rv_effect_tabs);
        rvEffectItems = rootView.findViewById(R.id.rv_effect_items);
        tvProgressStart = rootView.findViewById(R.id.tv_progress_start);
        tvProgressEnd = rootView.findViewById(R.id.tv_progress_end);
        seekBar = rootView.findViewById(R.id.sb_effect_progress);
        effectComImg = rootView.findViewById(R.id.iv_filter_comparison);
        effectTopLayout = rootView.findViewById(R.id.effect_top_layout);
        effectProgressText = rootView.findViewById(R.id.effect_progress_text);

        effectTipLayout = (LinearLayout) rootView.findViewById(R.id.effect_check_layout);
        effectTipImg = (ImageView) rootView.findViewById(R.id.effect_check_tips_img);
        effectTipText = (TextView) rootView.findViewById(R.id.effect_check_tips_text);

        effectNoneImg = rootView.findViewById(R.id.iv_effect_none);
        effectNoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoneBtnClick();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
        // The touch listener runs before the SeekBar's own handling; when it returns true, drags
        // never reach the bar.
        seekBar.setOnTouchListener(seekBarOnTouchListener);


        // ai beauty

        aiBeautyLayout = rootView.findViewById(R.id.ai_beauty_layout);
        pagView = rootView.findViewById(R.id.img_ai_beauty);
        aiBeautyCheck = rootView.findViewById(R.id.ai_beauty_checkbox);

        initComparisonLayout();
        initTipsLayout();
        initPAGAniView();
        initCheckBox();
        tipShowFlag = false;
    }

    private void initCheckBox() {
        // Copies the check state into the current item's isSelected, then pushes the item with
        // progress 0 to the adapter and the resource service. onTabClick's setChecked also fires
        // this listener whenever it changes the state.
        aiBeautyCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (currentProcessItem.isSelected != isChecked) {
                currentProcessItem.isSelected = isChecked;
            }
            interfaceAdapter.onEffectChange(currentProcessItem, 0);
            interfaceAdapter.getResourceService().refreshSelected(currentProcessItem.itemId, currentProcessItem.itemType, true);
        });
    }

    private void initPAGAniView() {
        // With a repeat count of 0 the PAG view loops; the repeat callback below stops it, so each
        // play() shows a single pass.
        pagView.setPath(PAG_FILE);
        pagView.setRepeatCount(0);

        pagView.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (pagView != null) {
                    pagView.stop();
                }
            }
        });
    }

    /**
     * Clears the selection flag on every item of every tab; a null or empty map does nothing.
     */
    private void resetAllSelected() {
        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<EffectProcessItem>> entry : dataMap.entrySet()) {
            for (EffectProcessItem item : entry.getValue()) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Clears the selection in this order: the current item, then the adapter's position (-1 means
     * no item) and flags, then the listener, the none icon shown as selected, and finally every
     * item's flag in the map.
     */
    private void onNoneBtnClick() {
        if (currentProcessItem != null) {
            currentProcessItem.setSelected(false);
        }
        effectItemAdapter.setSelectedPos(-1);
        effectItemAdapter.resetSelected();

        if (noneBtnClickListener != null) {
            noneBtnClickListener.onNoneClick();
        }
        effectNoneImg.setImageResource(R.drawable.icon_none_select);
        resetAllSelected();
    }

    public void showNoneBtn(boolean show) {
        if (show) {
            effectNoneImg.setVisibility(View.VISIBLE);
        } else {
            effectNoneImg.setVisibility(View.GONE);
        }
    }

    public void hideAIBeautyTab(boolean hide) {
        hideAIBeautyTab = hide;
    }

    /**
     * Only the tip image and text change visibility; effectTipLayout stays as it is and keeps its
     * click handler.
     */
    public void showCheckTips(String tips, int effectTipImgResId) {
        effectTipImg.setVisibility(View.VISIBLE);
        effectTipText.setVisibility(View.VISIBLE);
        effectTipText.setText(tips);
        effectTipImg.setImageResource(effectTipImgResId);
        tipShowFlag = true;
    }

    public void hideCheckTips() {
        effectTipImg.setVisibility(View.GONE);
        effectTipText.setVisibility(View.GONE);
        tipShowFlag = false;
    }

    public boolean tipIsShow() {
        return tipShowFlag;
    }

    /**
     * Must be called before setItemMap, since only the task posted by initTabView reads it.
     */
    public void setSelectedTab(String tabStr) {
        selectedTab = tabStr;
    }

    private void initTipsLayout() {
        // A tap on the tip area is forwarded to the listener set by setOnOutsideTouchListener.
        effectTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchListener != null) {
                    touchListener.onTouch();
                }
            }
        });
    }

    private void initComparisonLayout() {
        // Pressing the comparison image asks the adapter to show the comparison and releasing ends
        // it. It always returns true so later events of the same gesture arrive; without an
        // adapter the events are consumed and ignored.
        effectComImg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (interfaceAdapter == null) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        interfaceAdapter.onEffectComparison(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        interfaceAdapter.onEffectComparison(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setOnTabClickListener(EffectTabAdapter.OnTabClickListener listener) {
        clickListener = listener;
    }

    public void setOnNoneBtnClickListener(OnNoneBtnClickListener listener) {
        noneBtnClickListener = listener;
    }

    /**
     * Flat mode: hides the tabs and empties tabList, so initItemView falls back to dataList.
     */
    public void setItemList(List<EffectProcessItem> itemList) {
        rvEffectTabs.setVisibility(View.GONE);
        tabList.clear();

        dataList = itemList;
        initItemView();
    }

    public EffectProcessItem getCurrentProcessItem() {
        return currentProcessItem;
    }

    public void hideComparisonLayout() {
        effectComImg.setVisibility(View.GONE);
    }

    /**
     * A null or empty map returns without changing any state. Empty lists get no tab, and a list
     * whose first item is AI beauty gets no tab while hideAIBeautyTab is true; those lists stay in
     * dataMap.
     */
    public void setItemMap(Map<String, List<EffectProcessItem>> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        tabList.clear();
        dataMap = map;
        for (Map.Entry<String, List<EffectProcessItem>> entry : map.entrySet()) {
            String type = entry.getKey();
            List<EffectProcessItem> list = entry.getValue();
            if (list != null && list.size() > 0) {
                if (!(list.get(0).itemType == EffectProcessItem.EffectType.ITEM_TYPE_AI_BEAUTY && hideAIBeautyTab)) {
                    tabList.add(type);
                }
            }
        }

        initTabView();
        initItemView();
    }

    /**
     * Returns selectedTab's position in tabList, else 0. Example: tabs [a, b, c] with "c" gives 2;
     * "x" gives indexOf -1, which falls back to 0.
     */
    private int getSelectedTabIndex() {
        int index = 0;
        if (tabList != null && tabList.size() > 0 && !TextUtils.isEmpty(selectedTab)) {
            index = tabList.indexOf(selectedTab);
            if (index < 0 || index >= tabList.size()) {
                index = 0;
            }
        }
        return index;
    }

    /**
     * Repeated taps on the shown tab return early. An AI beauty tab, detected by its first item's
     * type, swaps the list for the switch page; any other tab reloads the item list. In both cases
     * the tab highlight moves and the outer listener is told.
     */
    private void onTabClick(String data, int position) {
        if (tabIndex == position) {
            return;
        }
        tabIndex = position;

        dataList = dataMap.get(data);
        // 美颜
        if (dataList.size() > 0 && dataList.get(0).itemType == EffectProcessItem.EffectType.ITEM_TYPE_AI_BEAUTY) {
            currentProcessItem = dataList.get(0);
            aiBeautyLayout.setVisibility(View.VISIBLE);
            rvEffectItems.setVisibility(View.GONE);
            pagView.play();
            // Keeps the adapter's selected position at 0 even though the item list is hidden on
            // this page.
            effectItemAdapter.setSelectedPos(0);
            boolean checked = false;

            // The switch shows checked only when the item is selected and the config service's AI
            // beauty flag is not 0.
            if (currentProcessItem.isSelected && interfaceAdapter.getConfigService().getAIBeautyFlag(mContext) != 0) {
                checked = true;
            }

            aiBeautyCheck.setChecked(checked);
            effectTopLayout.setVisibility(View.GONE);
        } else {
            aiBeautyLayout.setVisibility(View.GONE);
            rvEffectItems.setVisibility(View.VISIBLE);
            effectTopLayout.setVisibility(View.VISIBLE);
            setItemListData(data);
        }
        tabAdapter.setCurSelected(position);

        if (clickListener != null) {
            clickListener.onClick(data, position);
        }
    }

    private void initTabView() {
        tabAdapter = new EffectTabAdapter(mContext);
        tabAdapter.setOnTabClickListener(new EffectTabAdapter.OnTabClickListener() {
            @Override
            public void onClick(String data, int position) {
                onTabClick(data, position);
            }
        });
        tabAdapter.setTabList(tabList);
        rvEffectTabs.setVisibility(View.VISIBLE);
        rvEffectTabs.setAdapter(tabAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvEffectTabs.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Runs after 50 ms so the tabs are set up first. Index 0 is skipped because initItemView
        // already shows the first tab, and onTabClick would ignore position 0 while tabIndex is
        // still 0.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                int index = getSelectedTabIndex();
                if (index > 0) {
                    onTabClick(selectedTab, index);
                }
            }
        }, 50);
    }

    /**
     * Read by initItemView, so call it before setItemList or setItemMap.
     */
    public void setItemListShowParams(int showType, int showHeight) {
        itemListShowType = showType;
        itemListShowHeight = showHeight;
    }

    private void setEffectItemsLayoutHeight() {
        if (itemListShowHeight <= 0) {
            return;
        }
        // Casts to LinearLayout params, which holds only while the list's parent in the layout is
        // a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvEffectItems.getLayoutParams();
        params.height = itemListShowHeight;
        rvEffectItems.setLayoutParams(params);
    }

    /**
     * Builds a new item adapter on each data load: a 4-column grid for show type 1, a horizontal
     * list otherwise. It then fills the adapter from the first tab, or from dataList in flat mode,
     * schedules a scroll to the selected item and loads the progress area as an initial load.
     */
    private void initItemView() {
        if (itemListShowType == 1) {
            GridLayoutManager layoutManagerGrid = new GridLayoutManager(mContext, 4);
            rvEffectItems.setLayoutManager(layoutManagerGrid);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rvEffectItems.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        setEffectItemsLayoutHeight();
        effectItemAdapter = new EffectItemAdapter(mContext, interfaceAdapter);
        effectItemAdapter.setOnItemClickListener(new EffectItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EffectProcessItem item, int position) {
                itemClick(item, position);
            }
        });
        rvEffectItems.setAdapter(effectItemAdapter);
        if (tabList != null && tabList.size() > 0) {
            // Always starts on the first tab; the task posted by initTabView may then switch to
            // selectedTab.
            setItemListData(tabList.get(0));
        } else if (dataList != null) {
            effectItemAdapter.setDataList(dataList);
        }
        scrollToSelectedItem();
        setProgressData(true, 0);
    }

    private void scrollToSelectedItem() {
        // Runs after 500 ms and reads the selected position at that time; an out-of-range
        // position, such as -1, skips the scroll.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                int scrollPos = effectItemAdapter.getSelectedPos();
                if (scrollPos < 0 || scrollPos >= effectItemAdapter.getItemCount()) {
                    return;
                }
                rvEffectItems.smoothScrollToPosition(scrollPos);
            }
        }, 500);
    }

    /**
     * True when any item in any tab is selected. The break only leaves the inner loop, but the
     * result is the same.
     */
    private boolean currentHasSelectedItem() {
        boolean hasSelected = false;
        if (dataMap == null || dataMap.isEmpty()) {
            return hasSelected;
        }
        for (Map.Entry<String, List<EffectProcessItem>> entry : dataMap.entrySet()) {
            for (EffectProcessItem item : entry.getValue()) {
                if (item.isSelected()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }

    /**
     * init is true for list loads and false for taps; only taps on the reset item open the dialog.
     * prePos is the position selected before the tap, so the dialog can restore it.
     */
    private void setProgressData(boolean init, int prePos) {

        EffectProcessItem processItem = effectItemAdapter.getSelectItem();

        // With nothing selected, the none icon turns to its selected look only when no current
        // item exists either.
        if (processItem == null) {
            if (currentProcessItem == null) {
                effectNoneImg.setImageResource(R.drawable.icon_none_select);
            }
            return;
        }

        // 收回之前的选择
        if (currentProcessItem != null && currentProcessItem.itemType == processItem.itemType) {
            currentProcessItem.setSelected(false);
        }

        if (!init && processItem.itemId.equals(EffectProcessItem.ItemId.ITEM_ID_RESET.value)) {
            showResetDialog(processItem, prePos);
            return;
        }
        currentProcessItem = processItem;
        currentProcessItem.setSelected(true);

        interfaceAdapter.getResourceService().refreshSelected(currentProcessItem.itemId, currentProcessItem.itemType, true);
        // 有 itemId 且带进度条时才显示进度区域
        if (!TextUtils.isEmpty(currentProcessItem.itemId) && currentProcessItem.hasProgress) {
            effectTopLayout.setVisibility(View.VISIBLE);
        } else {
            effectTopLayout.setVisibility(View.GONE);
        }
        tvProgressStart.setText(currentProcessItem.progressStartText);
        tvProgressEnd.setText(currentProcessItem.progressEndText);

        // The none icon looks selected only when no item in any tab is selected.
        if (!currentHasSelectedItem()) {
            effectNoneImg.setImageResource(R.drawable.icon_none_select);
        } else {
            effectNoneImg.setImageResource(R.drawable.skin_icon_none);
        }

        setSeekMaxFlag = true;
        seekBar.setMax(currentProcessItem.progressMax);
        setSeekMaxFlag = false;
        // Progress is set after the new maximum. Example: old max 100, new max 200, saved progress
        // 150; setting progress first would clamp it to 100.
        seekBar.setProgress(currentProcessItem.getCurProgress());
        if(null != interfaceAdapter) {
            seekBarDraggable = interfaceAdapter.isBeautyEnable(currentProcessItem);
            seekBar.setAlpha(seekBarDraggable ? ALPHA_FULL : ALPHA_HALF);
        }
    }

    /**
     * Resets every item in the visible list and pushes each one with progress 0. It then reloads
     * the progress area as an initial load, so the reset item does not reopen the dialog.
     */
    private void resetProgressItem() {
        for (EffectProcessItem processItem : dataList) {
            processItem.reset();
            if (interfaceAdapter != null) {
                interfaceAdapter.onEffectChange(processItem, 0);
            }
        }

        setProgressData(true, 0);

    }

    private void showResetDialog(final EffectProcessItem preItem, final int prePos) {
        // The first handler puts the selection back: it unmarks the reset item, restores prePos
        // and re-marks the current item. The second clears the selection, reports the reset with
        // the current item's type, or the reset item's type when none is current, and resets the
        // visible items. mContext must be a FragmentActivity for show().
        DialogUtil.createFullScreenDialog(mContext, "", mContext.getString(R.string.reset_beauty_dialog_content), mContext.getString(R.string.dialog_no), mContext.getString(R.string.dialog_ok), new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                effectItemAdapter.refreshSelected(preItem.itemId, "" + preItem.itemType, false);
                effectItemAdapter.setSelectedPos(prePos);
                if (currentProcessItem != null) {
                    effectItemAdapter.refreshSelected(currentProcessItem.itemId, "" + currentProcessItem.itemType, true);
                }
            }
        }, new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                effectItemAdapter.setSelectedPos(-1);
                effectItemAdapter.resetSelected();
                interfaceAdapter.onEffectRest(currentProcessItem != null ? currentProcessItem.itemType : preItem.itemType);
                resetProgressItem();
            }
        }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    /**
     * Sets the lut preference (0 for cosmetic, 1 for filter). An item still in INIT download state
     * starts a download whose updates reach handleDownloadStatus; any other item is applied at
     * once with progress 0. Then the selection moves from the current item to the tapped one.
     */
    private void itemClick(EffectProcessItem data, int position) {
        if (data.itemType == EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC) {
            interfaceAdapter.setLutPrefer(0);
        } else if (data.itemType == EffectProcessItem.EffectType.ITEM_TYPE_FILTER) {
            interfaceAdapter.setLutPrefer(1);
        }
        if (data.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_INIT) {
            LiveData<EffectProcessItem> downloadLiveData = interfaceAdapter.getDownloadInterface().startDownloadObserver(data);
            // The observer is tied to mContext's lifecycle, so mContext must also be a
            // LifecycleOwner.
            downloadLiveData.observe((LifecycleOwner) mContext, new Observer<EffectProcessItem>() {
                @Override
                public void onChanged(@Nullable EffectProcessItem downloadItem) {
                    handleDownloadStatus(downloadItem);
                }
            });
        } else if (interfaceAdapter != null) {
            if(data.itemType == EffectProcessItem.EffectType.ITEM_TYPE_BODY) {
                // Body items reload the empty template before the new effect is applied.
                interfaceAdapter.getRenderService().reloadEmptyTemplate();
            }
            interfaceAdapter.onEffectChange(data, 0);
            if (cosmeticChoose != null) {
                cosmeticChoose.onChoose(data);
            }
        }
        if (currentProcessItem != null) {
            effectItemAdapter.refreshSelected(currentProcessItem.itemId, "" + currentProcessItem.itemType, false);
            interfaceAdapter.getResourceService().refreshSelected(currentProcessItem.itemId, currentProcessItem.itemType, false);
        }
        effectItemAdapter.refreshSelected(data.itemId, "" + data.itemType, true);
        // The old position is read before it is overwritten, so a cancelled reset dialog can
        // restore it.
        int lastPos = effectItemAdapter.getSelectedPos();
        effectItemAdapter.setSelectedPos(position);
        setProgressData(false, lastPos);

    }

    /**
     * Shows the given tab's items, schedules the scroll and reloads the progress area as an
     * initial load.
     */
    private void setItemListData(String type) {
        dataList = dataMap.get(type);
        effectItemAdapter.setDataList(dataList);
        scrollToSelectedItem();
        setProgressData(true, 0);
    }

    public void setInterfaceAdapter(EffectInterfaceAdapter interfaceAdapter) {
        this.interfaceAdapter = interfaceAdapter;
    }

    public View getView() {
        return rootView;
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Searches only the visible list and returns the first item with a matching id, or null.
     */
    private EffectProcessItem findItemById(String id) {
        if (dataList != null && dataList.size() > 0) {
            for (EffectProcessItem item : dataList) {
                if (item.itemId.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    //================================================================
    //滑杆变化
    private View.OnTouchListener seekBarOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!seekBarDraggable) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    interfaceAdapter.getToastService().showToast(mContext.getString(R.string.effect_beauty_mesh_disable_tip));
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (currentProcessItem == null || setSeekMaxFlag) {
            return;
        }
        currentProcessItem.setCurProgress(progress);
        if (interfaceAdapter != null
                && currentProcessItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED) {
            interfaceAdapter.onEffectChange(currentProcessItem, progress);
            if (cosmeticChoose != null) {
                cosmeticChoose.onChoose(null);
            }
        }
        effectProgressText.setText(currentProcessItem.getProgressText());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (currentProcessItem == null) {
            return;
        }
        effectProgressText.setVisibility(View.VISIBLE);
        effectProgressText.setText(currentProcessItem.getProgressText());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        effectProgressText.setVisibility(View.GONE);
    }

    private void handleDownloadStatus(EffectProcessItem data) {
        if (data == null) {
            return;
        }
        // FAILED goes back to INIT so that a later tap retries the download, then clears the
        // selection as the none button does. Only INIT becomes DOWNLOADING; a repeated DOWNLOADING
        // status returns without a refresh. The download service answers with its own copy of the
        // item: the list's own item takes the status that the copy reports.
        EffectProcessItem.EffectDownloadStatus status = data.itemDownloadStatus;
        EffectProcessItem listItem = findItemById(data.itemId);
        if (listItem != null) {
            data = listItem;
        }
        switch (status) {
            case EFFECT_DOWNLOAD_STATUS_FAILED:
                data.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_INIT;
                effectItemAdapter.refreshDownloadStatus(data.itemId, "" + data.itemType);
                onNoneBtnClick();
                break;
            case EFFECT_DOWNLOAD_STATUS_DOWNLOADING:
            case EFFECT_DOWNLOAD_STATUS_INIT:
                if (data.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADING) {
                    return;
                }
                data.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADING;
                effectItemAdapter.refreshDownloadStatus(data.itemId, "" + data.itemType);
                break;
            case EFFECT_DOWNLOAD_STATUS_DOWNLOADED:
                if (interfaceAdapter == null) {
                    return;
                }
                if (data.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED) {
                    return;
                }
                data.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED;
                effectItemAdapter.refreshDownloadStatus(data.itemId, "" + data.itemType);
                // Reapplies the effect only when the finished item is still the current selected
                // item, so a different item tapped during the download stays applied.
                if (this.currentProcessItem != null && this.currentProcessItem.itemId.equals(data.itemId)
                        && this.currentProcessItem.isSelected()) {
                    interfaceAdapter.onEffectChange(this.currentProcessItem, currentProcessItem.getCurProgress());
                    if (cosmeticChoose != null) {
                        cosmeticChoose.onChoose(data);
                    }
                }
                // The resource service gets the finished status together with the item's local
                // path.
                interfaceAdapter.getResourceService().refreshDownloadStatus(data.itemId, data.itemType, EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED, data.itemLocalUrl);
                break;
        }
    }

    /**
     * Selects the cosmetic none item in the visible list as if it had been tapped; it does nothing
     * when that item is absent or is not cosmetic.
     */
    public void setCosmeticNone() {
        EffectProcessItem item = findItemById(EffectProcessItem.ItemId.ITEM_ID_NONE.toString());
        if (item != null && item.itemType == EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC) {
            itemClick(item, dataList.indexOf(item));
        }
    }


    public interface OnOutsideTouchListener {
        void onTouch();
    }

    public interface OnNoneBtnClickListener {
        void onNoneClick();
    }

    /**
     * Receives the applied item after a tap or a finished download, or null after a slider change.
     */
    public interface OnCosmeticChoose {
        void onChoose(EffectProcessItem item);
    }

    public void setCosmeticChoose(OnCosmeticChoose cosmeticChoose) {
        this.cosmeticChoose = cosmeticChoose;
    }

    /**
     * Public and also set through setCosmeticChoose; each caller checks it for null before use.
     */
    public OnCosmeticChoose cosmeticChoose;
    private OnOutsideTouchListener touchListener;
}
