/*
 * Hosts the magic-effect panel as a dialog: a tab strip over a ViewPager with one
 * MagicEffectFragment page per category, plus a none button and a tips row. Pages are rebuilt
 * whenever the view model's category map changes, and categories without effects get no page,
 * except the one named by the literal checked in updateFragmentList. Because pages can be skipped,
 * the view model's selected index points into the full tab list, and the code maps between that
 * list and the page list in both directions. The none button's icon follows the view model's
 * current effect.
 */
package com.tencent.ilive.effectcomponent.magic.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent.magic.viewmodel.MagicEffectViewModel;
import com.tencent.ilive.effectcomponent.utils.EffectDialogUtils;
import com.tencent.ilive.effectcomponent.utils.ListUtil;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.widget.horizontaltab.HorizontalTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagicPortraitPanelFragment extends DialogFragment {
    public final static String TAG = "MagicPortraitDialogFragment";
    private MagicEffectViewModel magicEffectViewModel;
    private EffectComponentInterface.OnDismissListener onDismissListener;
    private ImageView magicNoneIv;
    private ImageView magicTipIv;
    private LinearLayout magicTipLayout;
    private TextView magicTipTv;

    private ViewPager magicViewPager;
    private HorizontalTabLayout magicTabLayout;
    private MagicPanelPagerAdapter magicPanelPagerAdapter;
    /**
     * Full tab list copied from the view model; the view model's selected index points into this
     * list.
     */
    private List<String> categoryTabList = new ArrayList<>();
    private List<MagicEffectFragment> fragments = new ArrayList<>();
    /**
     * Categories that got a page, in page order; kept parallel to fragments, so
     * pageCategoryList.get(i) names fragments.get(i).
     */
    private List<String> pageCategoryList = new ArrayList<>();
    /**
     * Offset added to positions in getItemId so each rebuild hands out fresh ids; see
     * updateFragmentList.
     */
    private long pageIdBase = 0;

    public MagicPortraitPanelFragment() {
    }

    public void setOnDismissListener(EffectComponentInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built around an empty layout; DialogFragment then installs the view from
        // onCreateView as its content.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return EffectDialogUtils.createEffectDialog(getContext(), relativeLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复当前选中的特效
        if (magicEffectViewModel != null) {
            EffectProcessItem currentEffect = magicEffectViewModel.getCurrentEffectLiveData().getValue();
            if (currentEffect != null && !TextUtils.isEmpty(currentEffect.itemId)) {
                magicEffectViewModel.getEffectInterfaceAdapter().onEffectChange(currentEffect, 0);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.portrait_magic_effect_panel_layout, container, false);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the observers are added, since both observers write into views as
        // soon as LiveData replays its value.
        initView(view);
        magicEffectViewModel = ViewModelProviders.of(requireActivity()).get(MagicEffectViewModel.class);

        magicEffectViewModel.getCategoryMapMutableLiveData().observe(this, map -> {
            updateCategoryData(map);
        });

        magicEffectViewModel.getCurrentEffectLiveData().observe(this, effectProcessItem -> {
            updateSelectItem(effectProcessItem);
        });
    }

    private void updateCategoryData(Map<String, List<EffectProcessItem>> map){
        // A null or empty map is ignored and the current pages stay; the tab names come from the
        // view model's tab list, not from the map's keys.
        if (map != null && map.size() > 0){
            categoryTabList.clear();
            categoryTabList.addAll(magicEffectViewModel.getTabList());
            updateFragmentList(categoryTabList);
            refreshTabAndViewPager();
        }
    }

    private void refreshTabAndViewPager() {
        magicPanelPagerAdapter.notifyDataSetChanged();
        magicTabLayout.notifyDataSetChanged();
        magicTabLayout.setContainerGravity(Gravity.START);
        // The view model's index points into the full tab list; the pager skips empty categories.
        int index = magicEffectViewModel.getCurrentSelectIndex();
        // Tabs [A, B, C] with B empty give pages [A, C], so index 2 maps to page 1; an index
        // outside the tab list is passed through unchanged.
        setCurrentItem(index >= 0 && index < categoryTabList.size() ? pageCategoryList.indexOf(categoryTabList.get(index)) : index, false);
    }

    private void updateFragmentList(List<String> tabList) {
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        // Advancing the base by the old page count gives the new pages ids no earlier page used,
        // e.g. three pages with ids 0 to 2 are replaced by ids from 3 up, so FragmentPagerAdapter
        // creates new fragments instead of reusing ones tagged with old ids.
        pageIdBase += fragments.size();
        fragments.clear();
        pageCategoryList.clear();
        for (int i = 0; i < tabList.size(); i++) {
            String category = tabList.get(i);
            // Blank category names get no page.
            if (TextUtils.isEmpty(category)) {
                continue;
            }
            // “我的”页签即使没有特效也保留
            if (category.equals("我的")){
            } else {
                // Any other category without effects is skipped, so the page list can be shorter
                // than the tab list.
                List<EffectProcessItem> effectList = magicEffectViewModel.getEffectListByCategory(category);
                if (ListUtil.isEmpty(effectList)){
                    continue;
                }
            }
            // Each rebuild creates new page instances; the category goes through the arguments so
            // a recreated page keeps it.
            MagicEffectFragment fragment = new MagicEffectFragment(category);
            fragments.add(fragment);
            pageCategoryList.add(category);

        }
    }

    private void setCurrentItem(final int currentItem, final boolean isPlayAnim) {
        if (magicTabLayout == null) {
            return;
        }
        // Posted so the switch runs later on the UI thread, after the pager and tabs have taken
        // the refreshed data.
        magicTabLayout.post(() -> {
            if (magicViewPager != null) {
                magicViewPager.setCurrentItem(currentItem, isPlayAnim);
            }
        });
    }

    private void updateSelectItem(EffectProcessItem lastItem) {
        if (magicNoneIv == null) {
            return;
        }
        // The none icon shows as selected only while no effect is current.
        if (lastItem == null) {
            magicNoneIv.setImageResource(R.drawable.icon_none_select);
        } else {
            magicNoneIv.setImageResource(R.drawable.skin_icon_none);
        }
    }

    private void initView(View view) {
        initNoneEffectView(view);
        initTipsView(view);
        initTabAndViewPager(view);
    }

    private void initTabAndViewPager(View view){
        magicTabLayout = view.findViewById(R.id.tb_magic);
        magicViewPager = view.findViewById(R.id.vp_magic);
        magicPanelPagerAdapter = new MagicPanelPagerAdapter(this.getChildFragmentManager());

        magicViewPager.setAdapter(magicPanelPagerAdapter);

        magicTabLayout.setViewPager(magicViewPager);

        magicTabLayout.setOnTabSelectListener(new HorizontalTabLayout.OnHorizontalTabSelectListener() {

            @Override
            public void onTabSelect(int pos, boolean isFromTabClick) {
                // A new and a repeated tab selection are handled the same way.
                updateSelectTab(pos);
            }

            @Override
            public void onTabReselect(int pos) {
                updateSelectTab(pos);
            }
        });
    }

    private void updateSelectTab(int pos){
        // pos comes from the tab layout, so it is checked against the page list before use.
        if (ListUtil.isEmpty(pageCategoryList) || pos < 0 || pos >= pageCategoryList.size()){
            return;
        }
        String category = pageCategoryList.get(pos);
        // Stores the index in the full tab list, not the page index, so pages skipped for empty
        // categories do not shift it; the engine adapter is told the category name.
        magicEffectViewModel.setCurrentSelectIndex(categoryTabList.indexOf(category));
        magicEffectViewModel.getEffectInterfaceAdapter().onTabSelected(category);
    }

    private void initNoneEffectView(View view) {
        magicNoneIv = view.findViewById(R.id.iv_magic_none);
        magicNoneIv.setOnClickListener(v -> onNoneBtnClick());
    }

    private void onNoneBtnClick() {
        // Does nothing when no effect is current.
        if (magicEffectViewModel.getCurrentEffectLiveData().getValue() == null) {
            return;
        }
        magicEffectViewModel.setCurrentEffectAndNotify(null);
        magicEffectViewModel.getEffectInterfaceAdapter().onEffectNone();
        // Clearing the last pick also stops a download still running from applying its effect on
        // completion, since MagicEffectFragment applies a finished download only for the last
        // pick.
        magicEffectViewModel.setLastSelectEffect(null);
    }

    private void initTipsView(View view) {
        magicTipTv = view.findViewById(R.id.tv_magic_tips);
        magicTipIv = view.findViewById(R.id.iv_magic_tips);
        magicTipLayout = view.findViewById(R.id.magic_tips_container);
        magicTipLayout.setOnClickListener(v -> {
            // Tapping the tips row closes the whole panel.
            getDialog().dismiss();
        });
    }

    /**
     * Shows both the image and the text; isTipsShowing reports true only while both are visible.
     */
    public void showCheckTips(String text, int resId) {
        magicTipIv.setVisibility(View.VISIBLE);
        magicTipTv.setVisibility(View.VISIBLE);
        magicTipIv.setImageResource(resId);
        magicTipTv.setText(text);
    }

    public void hideCheckTips() {
        magicTipIv.setVisibility(View.GONE);
        magicTipTv.setVisibility(View.GONE);
    }

    public boolean isTipsShowing() {
        return magicTipIv.getVisibility() == View.VISIBLE && magicTipTv.getVisibility() == View.VISIBLE;
    }

    /**
     * Public entry that runs the same reset as the none button, including its no-op when nothing
     * is current.
     */
    public void setMagicEffectNone() {
        onNoneBtnClick();
    }

    private class MagicPanelPagerAdapter extends FragmentPagerAdapter {

        public MagicPanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the page list get an empty title.
            if (position >= 0 && position < pageCategoryList.size()) {
                return pageCategoryList.get(position);
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= categoryTabList.size()) {
                return null;
            }
            // Returns the page built for this position in the latest rebuild.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are offset by pageIdBase, so pages from an earlier rebuild never share an id
            // with the current ones.
            return pageIdBase + position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Fragments dropped by a rebuild are no longer in the list and get POSITION_NONE, so
            // notifyDataSetChanged removes them; kept ones report their current index.
            int index = fragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    }
}
