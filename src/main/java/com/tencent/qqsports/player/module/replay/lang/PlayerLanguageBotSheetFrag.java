/*
 * Shows the language choices as a bottom sheet, handing data and actions to a
 * SwitchVodLanguageController. The static show builds the fragment, attaches the controller and
 * hosts it inside a BottomSheetContainerFragment. initData reads the language list from the
 * controller, and getBeanDataItems wraps it as bean items. Item clicks, the selected-item lookup,
 * holder-to-item mapping and the foreign-language switch all call back into the same controller,
 * so without a controller each lookup yields null and each action does nothing.
 */
package com.tencent.qqsports.player.module.replay.lang;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.player.base.PlayerBaseBottomSheetFrag;
import com.tencent.qqsports.player.business.replay.MatchReplayLangHelper;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 底部弹出语言选择列表的容器fragment
 */
public class PlayerLanguageBotSheetFrag extends PlayerBaseBottomSheetFrag<LanguageItem, SwitchVodLanguageController> {
    private static final String TAG = "PlayerLanguageBotSheetFrag";

    public static final String FRAG_TAG = "player_lang_frag_tag";
    private static final String TITLE = "请选择";
    private List<IBeanItem> beanItems;
    private Switch mSwitchBtn;

    /**
     * show list dialog
     * @param fm fragment manager hosting the bottom sheet
     * @param controller controller providing the language list
     * @return always false
     */
    public static boolean show(FragmentManager fm, SwitchVodLanguageController controller) {
        // The title goes into the fragment's arguments, and the controller is set before the
        // container is shown so it is in place when the list data is read.
        final PlayerLanguageBotSheetFrag langFrag = newInstance(TITLE);
        langFrag.setController(controller);
        BottomSheetContainerFragment botSheetFrag = BottomSheetContainerFragment.show(fm, android.R.id.content, langFrag, FRAG_TAG, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (botSheetFrag != null) {
            // set false，将List内容即时添加到container中
            botSheetFrag.setLazyLoadContent(false);
        }
        // The result is false whether or not the container fragment was created.
        return false;
    }

    public static PlayerLanguageBotSheetFrag newInstance(String title) {
        PlayerLanguageBotSheetFrag playerLangListFrag = new PlayerLanguageBotSheetFrag();
        Bundle args = new Bundle();
        // A null title leaves the "title" key out of the arguments rather than storing null.
        if(null != title) {
            args.putString("title", title);
        }
        playerLangListFrag.setArguments(args);
        return playerLangListFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_language_bottom_sheet_list_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwitchBtn = view.findViewById(R.id.switchBtn);
        // The initial state is set before the listener is attached, so restoring the switch does
        // not fire onToggleDefaultLang.
        mSwitchBtn.setChecked(MatchReplayLangHelper.isSelectForeign());
        mSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleDefaultLang(isChecked));
    }

    private List<LanguageItem> getLangList() {
        return controller != null ? controller.getItemList() : null;
    }

    private LanguageItem getCurrentLang() {
        return controller != null ? controller.getCurrentItem() : null;
    }

    @Override
    protected void initData() {
        super.initData();
        // mDataItems takes the list reference returned by the controller at this point, and is
        // null when no controller is set.
        mDataItems = getLangList();
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        // No listener object is passed here, unlike the controller's own adapter, which receives
        // the controller.
        return new PlayBaseListRecyclerAdapter(getActivity(), null);
    }

    @Override
    protected List<IBeanItem> getBeanDataItems() {
        // One list is reused and cleared on each call, so every call returns the same object with
        // freshly rebuilt contents.
        if (beanItems == null) {
            beanItems = new ArrayList<>();
        } else {
            beanItems.clear();
        }
        if (mDataItems != null && mDataItems.size() > 0) {
            for (LanguageItem item : mDataItems) {
                // Each language becomes a bean item of type 2, so three languages give three
                // type-2 items, and a null or empty list gives an empty list.
                beanItems.add(CommonBeanItem.newInstance(2, item));
            }
        }
        return beanItems;
    }

    @Override
    protected LanguageItem getSelectedItem() {
        return getCurrentLang();
    }

    @Override
    public boolean onItemClicked(final LanguageItem item) {
        // True only when both the item and the controller are present; the controller's own return
        // value is not used.
        boolean doJob = false;
        if (item != null && controller != null) {
            controller.onItemClick(item);
            doJob = true;
        }
        return doJob;
    }

    @Override
    public LanguageItem getItem(RecyclerViewEx.ViewHolderEx holder) {
        return controller != null ? controller.getItem(holder) : null;
    }

    private void onToggleDefaultLang(boolean isChecked) {
        if (controller != null) {
            controller.onToggleDefaultLang(isChecked);
        }
    }
}
