/*
 * Shows beauty and filter panels as dialogs in portrait or landscape form and passes the user's
 * choices to FaceBeautyAdapter and FaceFilterAdapter. onCreate builds the view, which only creates
 * dialogs, and the view model, which holds the item lists given to setHistoryBeautyData and
 * setHistoryFilterData. Each show method gives a new dialog the matching list, a change listener
 * that calls the adapter, a reset-value listener and the caller's dismiss listener, then shows it
 * through the root view's Activity. Calls must come in this order: onCreate, then the data and
 * adapter setters, then a show method.
 */
package com.tencent.ilive.facefiltercomponent;

import android.app.Activity;
import android.view.View;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterLayout;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterLayout;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.List;

public class FaceFilterPanelComponentImp extends UIBaseComponent implements FaceFilterPanelComponent {

    private FaceFilterView faceFilterView;
    private FaceFilterViewModel faceFilterViewModel;
    /**
     * Kept for its context, which every show method casts to Activity to reach the fragment
     * manager.
     */
    private View rootView;
    /**
     * Set only through setFaceBeautyAdapter and used without a null check whenever a beauty
     * selection changes.
     */
    private FaceBeautyAdapter faceBeautyAdapter;
    /**
     * Set only through setFaceFilterAdapter and used without a null check whenever a filter
     * selection changes.
     */
    private FaceFilterAdapter faceFilterAdapter;
    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        this.rootView = view;
        faceFilterView = new FaceFilterView(view.getContext());
        faceFilterViewModel = new FaceFilterViewModel();
    }

    @Override
    public UIView getView() {
        return faceFilterView;
    }

    @Override
    public UIViewModel getViewModel() {
        return faceFilterViewModel;
    }

    @Override
    public void setHistoryBeautyData(List<PTFilterItemInfo> list) {
        faceFilterViewModel.setBeautyData(list);
    }

    @Override
    public void setHistoryFilterData(List<PTFilterItemInfo> list) {
        faceFilterViewModel.setFilterData(list);
    }

    @Override
    public void showPortraitBeautyDialog(OnDismissListener onDismissListener) {
        // A new dialog is created on every call, so data and listeners are attached afresh each
        // time the panel opens.
        PortraitBeautyFilterFragmentDialog portraitBeautyFilterFragmentDialog = faceFilterView.createPortraitBeautyDialog();
        // Passes the view model's list itself, so setHistoryBeautyData must have run first;
        // getResetValue below also calls size() on this list.
        portraitBeautyFilterFragmentDialog.setData(faceFilterViewModel.getBeautyData());
        portraitBeautyFilterFragmentDialog.setStatusChangeListener(new PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChange(List<PTFilterItemInfo> empty) {
                // Every selected item produces its own adapter call, not just the first one. For
                // example, items {type 0 selected, type 4 selected, type 5 unselected} give two
                // updateVideoBeauty calls, with types 0 and 4 and their progress values.
                for (PTFilterItemInfo ptFilterItemInfo : empty) {
                    if (ptFilterItemInfo.isSelected) {
                        // -1 equals BEAUTY_TYPE.EMPTY and is routed to updateVideoBeautySetNull
                        // instead of being passed on as a type.
                        if (ptFilterItemInfo.type == -1) {
                            faceBeautyAdapter.updateVideoBeautySetNull();
                        } else {
                            faceBeautyAdapter.updateVideoBeauty(ptFilterItemInfo.type, ptFilterItemInfo.getProgress());
                        }
                    }
                }
            }
        });
        portraitBeautyFilterFragmentDialog.setGetResetValueListener(new PortraitBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int resId) {
                if (resId == 0) {    //点击空的美颜效果
                    return 0;
                }
                // resId is used as an index into the beauty list, and out-of-range indexes give 0.
                // For example, with 5 items, 3 returns item 3's resetProgress() and 5 returns 0.
                if (resId >= faceFilterViewModel.getBeautyData().size()) {
                    return 0;
                }
                return faceFilterViewModel.getBeautyData().get(resId).resetProgress();
            }
        });
        portraitBeautyFilterFragmentDialog.setOnDismissListener(onDismissListener);
        // Throws ClassCastException if the root view's context is not an Activity; the tag names
        // this dialog in the platform fragment manager.
        portraitBeautyFilterFragmentDialog.show(((Activity)(rootView.getContext())).getFragmentManager(), "show_portrait_beauty_dialog_show");
    }

    @Override
    public void showLandScapeBeautyDialog(OnDismissListener onDismissListener) {
        LandScapeBeautyFilterFragmentDialog landScapeBeautyFilterFragmentDialog = faceFilterView.createLandScapeBeautyDialog();
        landScapeBeautyFilterFragmentDialog.setData(faceFilterViewModel.getBeautyData());
        landScapeBeautyFilterFragmentDialog.setStatusChangeListener(new LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChange(List<PTFilterItemInfo> empty) {
                // Same handling as the portrait beauty listener; only the dialog and listener
                // types differ.
                for (PTFilterItemInfo ptFilterItemInfo : empty) {
                    if (ptFilterItemInfo.isSelected) {
                        if (ptFilterItemInfo.type == -1) {
                            faceBeautyAdapter.updateVideoBeautySetNull();
                        } else {
                            faceBeautyAdapter.updateVideoBeauty(ptFilterItemInfo.type, ptFilterItemInfo.getProgress());
                        }
                    }
                }
            }
        });
        landScapeBeautyFilterFragmentDialog.setGetResetValueListener(new LandScapeBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int resId) {
                // Same index rules as the portrait reset listener: 0 or any index past the end of
                // the list gives 0.
                if (resId == 0) {
                    return 0;
                }
                if (resId >= faceFilterViewModel.getBeautyData().size()) {
                    return 0;
                }
                return faceFilterViewModel.getBeautyData().get(resId).resetProgress();
            }
        });
        landScapeBeautyFilterFragmentDialog.setOnDismissListener(onDismissListener);
        landScapeBeautyFilterFragmentDialog.show(((Activity)(rootView.getContext())).getFragmentManager(), "show_landScape_beauty_dialog_show");
    }

    @Override
    public void showPortraitFilterDialog(OnDismissListener onDismissListener) {
        PortraitBeautyFilterFragmentDialog portraitFilterFragmentDialog = faceFilterView.createPortraitFilterDialog();
        // Filter dialogs get the filter list, so setHistoryFilterData must have run first.
        portraitFilterFragmentDialog.setData(faceFilterViewModel.getFilterData());
        portraitFilterFragmentDialog.setStatusChangeListener(new PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChange(List<PTFilterItemInfo> empty) {
                // Unlike the beauty listener, only the first selected item is applied; if nothing
                // is selected, the adapter is not called.
                PTFilterItemInfo ptFilterItemInfo = null;

                for (PTFilterItemInfo item : empty) {
                    if (item.isSelected) {
                        ptFilterItemInfo = item;
                        break;
                    }
                }
                if (ptFilterItemInfo == null) {
                    return;
                }
                if (ptFilterItemInfo.type == -1) {
                    faceFilterAdapter.updateVideoFilterSetNull();
                } else {
                    // Filters are passed by filterPath rather than type; type is checked only for
                    // the -1 case, which clears the filter.
                    faceFilterAdapter.updateVideoFilter(ptFilterItemInfo.filterPath, ptFilterItemInfo.getProgress());
                }
            }
        });
        portraitFilterFragmentDialog.setGetResetValueListener(new PortraitBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int resId) {
                // Every filter item resets to 70, whatever resId is passed in.
                return 70;
            }
        });
        portraitFilterFragmentDialog.setOnDismissListener(onDismissListener);
        portraitFilterFragmentDialog.show(((Activity)(rootView.getContext())).getFragmentManager(), "show_portrait_filter_dialog_show");
    }

    @Override
    public void showLandScapeFilterDialog(OnDismissListener onDismissListener) {
        LandScapeBeautyFilterFragmentDialog landScapeFilterFragmentDialog = faceFilterView.createLandScapeFilterDialog();
        landScapeFilterFragmentDialog.setData(faceFilterViewModel.getFilterData());
        landScapeFilterFragmentDialog.setStatusChangeListener(new LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChange(List<PTFilterItemInfo> empty) {
                // Mirrors the portrait filter listener: only the first selected item is used, and
                // type -1 clears the filter.
                PTFilterItemInfo ptFilterItemInfo = null;
                for (PTFilterItemInfo item : empty) {
                    if (item.isSelected) {
                        ptFilterItemInfo = item;
                        break;
                    }
                }
                if (ptFilterItemInfo == null) {
                    return;
                }
                if (ptFilterItemInfo.type == -1) {
                    faceFilterAdapter.updateVideoFilterSetNull();
                } else {
                    faceFilterAdapter.updateVideoFilter(ptFilterItemInfo.filterPath, ptFilterItemInfo.getProgress());
                }
            }
        });
        landScapeFilterFragmentDialog.setGetResetValueListener(new LandScapeBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int resId) {
                return 70;
            }
        });
        landScapeFilterFragmentDialog.setOnDismissListener(onDismissListener);
        landScapeFilterFragmentDialog.show(((Activity)(rootView.getContext())).getFragmentManager(), "show_landScape_filter_dialog_show");
    }

    @Override
    public void setFaceBeautyAdapter(FaceBeautyAdapter faceBeautyAdapter) {
        // Must be called before the user changes a beauty selection, because the listeners read
        // this field directly.
        this.faceBeautyAdapter = faceBeautyAdapter;
    }

    @Override
    public void setFaceFilterAdapter(FaceFilterAdapter faceFilterAdapter) {
        this.faceFilterAdapter = faceFilterAdapter;
    }
}
