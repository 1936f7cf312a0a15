/*
 * Shows one category of magic effects as a four-column grid and turns taps on its items into
 * effect changes, downloads or a reset to no effect. The page reads its items, the current and
 * last-picked effect and the engine adapter from a view model shared across the activity, so every
 * page and the panel see the same selection. Setup runs in a fixed order: view model, then the
 * grid filled from the category list, then observers that keep the highlight, the isMineTable list
 * or download progress in sync. A tap either starts a download, whose result is applied only if
 * that item is still the last pick, or applies an already downloaded effect at once.
 */
package com.tencent.ilive.effectcomponent.magic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent.magic.adapter.MagicEffectItemAdapter;
import com.tencent.ilive.effectcomponent.magic.viewmodel.MagicEffectViewModel;
import com.tencent.ilive.effectcomponent.utils.ListUtil;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;

import java.util.List;

public class MagicEffectFragment extends Fragment {
    private static final String TAG = "MagicEffectFragment";
    private static final int SPAN_COUNT = 4;
    /**
     * Argument key holding the category, so the value survives the system recreating the fragment.
     */
    private static final String KEY_CATEGORY_NAME = "category_name";
    private MagicEffectViewModel magicEffectViewModel;
    private String categoryName;
    private RecyclerView recyclerView;
    private MagicEffectItemAdapter effectItemAdapter;
    private ToastInterface toastInterface;
    private TextView emptyTv;

    /**
     * This no-arg constructor lets the system recreate the page; onCreate then takes the category
     * back from the arguments.
     */
    public MagicEffectFragment() {
    }

    /**
     * Stores the category in both the field and the arguments; onCreate reads the arguments back,
     * so an instance recreated through the empty constructor gets the same category.
     */
    public MagicEffectFragment(String categoryName) {
        this.categoryName = categoryName;
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_NAME, categoryName);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the field; with no arguments the field keeps whatever the constructor
        // set.
        if (getArguments() != null) {
            categoryName = getArguments().getString(KEY_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_magic_panel, container, false);

        return contentView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this page, its sibling pages and the panel share one
        // instance. It must be set before initView, since the grid adapter and initSelect read
        // from it, and initView must run before initData because the observers write into the
        // adapter.
        magicEffectViewModel = ViewModelProviders.of(requireActivity()).get(MagicEffectViewModel.class);
        toastInterface = magicEffectViewModel.getEffectInterfaceAdapter().getToastService();
        initView(view);
        initData();
    }
    
    private void initData(){
        initObserver();
    }

    private void initView(View parentView) {
        if (parentView == null){
            return;
        }
        Log.d(TAG, "initView:" + categoryName);
        initRecycleView(parentView);
        initSelect();
        emptyTv = parentView.findViewById(R.id.empty_tv);
    }

    private void initRecycleView(View parentView) {

        recyclerView = parentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // The adapter gets the category and the engine adapter; taps come back through the
        // listener below with the item and its index.
        effectItemAdapter = new MagicEffectItemAdapter(categoryName, magicEffectViewModel.getEffectInterfaceAdapter());
        recyclerView.setAdapter(effectItemAdapter);
        effectItemAdapter.setOnItemClickListener((effectItem, itemIndex) -> {
            onEffectItemClick(effectItem, itemIndex);
        });

    }

    private void initObserver(){
        // LiveData replays its current value once the fragment is started, so the highlight is
        // synced even if the value was set before this page existed.
        magicEffectViewModel.getCurrentEffectLiveData().observe(this, effectProcessItem -> {
            updateSelectItem(effectProcessItem);
        });

        // The isMineTable page tracks that category's whole list from the view model; every other
        // page only refreshes matching rows on each download event.
        if (isMineTable()){
            // The replayed list replaces whatever initSelect loaded into the adapter.
            magicEffectViewModel.getMineEffectListLiveData().observe(this, this::updateMineItem);
        } else {
            magicEffectViewModel.getDownloadEffectLiveData().observe(this, this::updateDownloadStatus);
        }
    }

    private void updateDownloadStatus(EffectProcessItem effectProcessItem){
        if (effectProcessItem == null){
            return;
        }

        String itemId = effectProcessItem.itemId;

        List<EffectProcessItem> itemList = effectItemAdapter.getData();
        if (ListUtil.isEmpty(itemList)){
            return;
        }

        // Every row whose id matches is refreshed, so duplicate ids all redraw; the rows come from
        // the adapter's own data list, not the view model.
        for (int i = 0; i < itemList.size(); i++) {
            EffectProcessItem item = itemList.get(i);
            if (item != null && itemId.equals(item.itemId)){
                effectItemAdapter.notifyItemChanged(i);
            }
        }
    }

    private void initSelect(){
        // Fills the grid from the view model's list for this category and marks the current effect
        // as selected, before any observer is registered.
        List<EffectProcessItem> effectList = magicEffectViewModel.getEffectListByCategory(categoryName);
        EffectProcessItem lastSelect = magicEffectViewModel.getCurrentEffectLiveData().getValue();
        effectItemAdapter.setDataListAndRefresh(effectList, lastSelect);
        int currentSelectIndex = magicEffectViewModel.getCurrentSelectIndex();
        // The selected index points into the full tab list, not the pager's page list; only the
        // page whose category equals that tab scrolls, e.g. index 2 in tabs [A, B, C] scrolls only
        // the page for C.
        String currentCategoryName = magicEffectViewModel.getTabList().get(currentSelectIndex);
        // 当前的面板
        if (!TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(currentCategoryName) &&
                categoryName.equals(currentCategoryName)) {
            // 滚动到选中位置
            scrollToSelectedItem();
        }
    }

    private void scrollToSelectedItem() {
        int selectItemPos = effectItemAdapter.getSelectPos();
        // Positions outside 0 to count-1 are skipped, so an out-of-range position never reaches
        // scrollToPosition.
        if (selectItemPos < 0 || selectItemPos >= effectItemAdapter.getItemCount()) {
            return;
        }
        recyclerView.scrollToPosition(selectItemPos);
    }


    private void updateMineItem(List<EffectProcessItem> mineList){
        // The current effect is passed again so the highlight is kept when the list is replaced.
        EffectProcessItem lastSelect = magicEffectViewModel.getCurrentEffectLiveData().getValue();
        effectItemAdapter.setDataListAndRefresh(mineList, lastSelect);
        updateMineUi();
    }

    private void updateMineUi() {
        // Only the isMineTable page with zero items shows the empty text; every other case
        // restores the grid.
        if (isMineTable() && effectItemAdapter.getItemCount() <= 0){
            showEmptyView();
        } else {
            emptyTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        // Without a network the empty text reports that instead of the no-material message.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
           emptyTv.setText(R.string.no_network_connection);
        } else {
            emptyTv.setText(R.string.mine_magic_material_empty);
        }
        emptyTv.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the grid's space in the layout while the text is shown.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private boolean isMineTable(){
        return !TextUtils.isEmpty(categoryName) && categoryName.equals("我的");
    }
    
    private void updateSelectItem(EffectProcessItem lastItem){
        // A null current effect clears the highlight; otherwise the row is matched by itemId.
        if (lastItem == null) {
            effectItemAdapter.setSelectItem(null);
            return;
        }
        effectItemAdapter.setSelectItem(lastItem.itemId);
    }

    /**
     * Checks run in a fixed order: missing adapter or item, the 101-subtype lock, a repeat tap,
     * then download status. Statuses not named in the switch, such as downloading, make the tap do
     * nothing.
     */
    private void onEffectItemClick(EffectProcessItem effectItem, int itemIndex){
        EffectInterfaceAdapter effectAdapter = magicEffectViewModel.getEffectInterfaceAdapter();
        if (effectAdapter == null) {
            return;
        }
        if (effectItem == null){
            return;
        }
        // 上次选中的是 Live2D 特效时，不能切换到其他类型的特效
        EffectProcessItem lastEffect = magicEffectViewModel.getLastSelectEffect();
        // While the last pick has subtype 101, only items with that subtype are accepted; any
        // other tap gets a toast and no change.
        if (lastEffect != null && lastEffect.subType == 101 && effectItem.subType != 101) {
            if (toastInterface != null){
                toastInterface.showToast(R.string.tips_live2d_selected);
            }
            return;
        }

        EffectProcessItem currentEffect = magicEffectViewModel.getCurrentEffectLiveData().getValue();
        // 重复点击
        if (currentEffect != null && !TextUtils.isEmpty(effectItem.itemId) && effectItem.itemId.equals(currentEffect.itemId)) {
            magicEffectViewModel.getEffectInterfaceAdapter().onEffectNone();
            magicEffectViewModel.setCurrentEffectAndNotify(null);
            magicEffectViewModel.setLastSelectEffect(null);
            return;
        }
        switch (effectItem.itemDownloadStatus){
            case EFFECT_DOWNLOAD_STATUS_INIT:
            case EFFECT_DOWNLOAD_STATUS_FAILED:
                // 记录最后一次选中的特效
                magicEffectViewModel.setLastSelectEffect(effectItem);
                // The last pick is set first so handleDownloadSuccess can tell whether this item
                // is still wanted; the observer is tied to the activity lifecycle, so callbacks
                // still arrive after this page's view is gone.
                effectAdapter.getDownloadInterface().startDownloadObserver(effectItem).observe(requireActivity(), effectProcessItem -> {
                    handleDownloadStatus(effectProcessItem);
                });
                break;
            case EFFECT_DOWNLOAD_STATUS_DOWNLOADED:
                magicEffectViewModel.setLastSelectEffect(effectItem);
                magicEffectViewModel.setCurrentEffectAndNotify(effectItem);
                // A downloaded item is applied at once with setLutPrefer(0) and a progress of 0,
                // and becomes both the current effect and the last pick.
                effectAdapter.setLutPrefer(0);
                effectAdapter.onEffectChange(effectItem, 0);
                break;
        }
    }

    private void handleDownloadStatus(EffectProcessItem effectProcessItem){
        if (effectProcessItem == null){
            return;
        }
        // INIT and DOWNLOADING only update the row; FAILED and DOWNLOADED also decide whether the
        // effect is reset or applied.
        switch (effectProcessItem.itemDownloadStatus){
            case EFFECT_DOWNLOAD_STATUS_INIT:
            case EFFECT_DOWNLOAD_STATUS_DOWNLOADING:
                effectItemAdapter.setDownloadStatus(effectProcessItem);
                break;
            case EFFECT_DOWNLOAD_STATUS_FAILED:
                handleDownloadFailed(effectProcessItem);
                break;
            case EFFECT_DOWNLOAD_STATUS_DOWNLOADED:
                handleDownloadSuccess(effectProcessItem);
                break;
        }
    }

    private void handleDownloadSuccess(EffectProcessItem effectProcessItem){
        // Both the isMineTable list and the full item list in the view model are updated and
        // notified, which also reaches the observers on other pages.
        magicEffectViewModel.updateMineItemAndNotify(effectProcessItem);
        magicEffectViewModel.updateAllEffectItemAndNotify(effectProcessItem);
        // 判断当前的特效是否为最近选择的特效，如果是要用，否则不管
        if (isLastSelectEffect(effectProcessItem)){
            // If another item was tapped meanwhile, the last pick differs and the finished
            // download is only stored, not applied; the progress passed here comes from the item
            // rather than 0.
            magicEffectViewModel.getEffectInterfaceAdapter().onEffectChange(effectProcessItem, effectProcessItem.getCurProgress());
            magicEffectViewModel.setCurrentEffectAndNotify(effectProcessItem);
        }
    }

    private void handleDownloadFailed(EffectProcessItem effectProcessItem){
        // 下载失败的情况下，重置特效无效，恢复无特效
        if (isLastSelectEffect(effectProcessItem)) {
            // Only a failure of the last pick resets the engine, and the last pick itself is left
            // set; the row status is updated in every case.
            magicEffectViewModel.getEffectInterfaceAdapter().onEffectNone();
            magicEffectViewModel.setCurrentEffectAndNotify(null);
        }
        effectItemAdapter.setDownloadStatus(effectProcessItem);
    }

    private boolean isLastSelectEffect(EffectProcessItem effectProcessItem) {
        EffectProcessItem lastSelectEffect = magicEffectViewModel.getLastSelectEffect();
        // A null or empty last-pick id never matches, so an item with no id is never taken for the
        // last pick.
        return (lastSelectEffect != null &&
                !TextUtils.isEmpty(lastSelectEffect.itemId) &&
                lastSelectEffect.itemId.equals(effectProcessItem.itemId));
    }

    public String getCategoryName(){
        return categoryName;
    }
}
