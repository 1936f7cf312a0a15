/*
 * Builds and shows the live room's "more operations" panel. onCreate turns the given ViewStub into
 * a button that reports a MORE click. showMoreDialog rebuilds the item list from ItemsConfig for
 * the room mode and orientation, then hands it to a grid dialog in portrait or a horizontal list
 * dialog in landscape. Both adapters are created once on the same mItemList, so clearing and
 * refilling that list is what changes their contents. The definition item can be hidden or
 * restored at any time through setSingleItemVisibility, and item clicks go to the OnOperateClick
 * listener and then to onReportClick.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;

import java.util.ArrayList;

public class OperateMoreComponentImpl extends UIBaseComponent implements OperateMoreComponent {
    private final String TAG = "OperateMoreComponentImpl";
    /**
     * Definition levels as returned by mAdapter.getCurLiveLevel(); each one selects the definition
     * item's icon in initChangeVideoRateItem.
     */
    private final int VIDEO_SUPER = 4;
    private final int VIDEO_HIGH = 3;
    private final int VIDEO_STANDARD = 2;
    private final int VIDEO_FLOW = 1;
    /**
     * One list instance shared by both adapters; it is cleared and refilled rather than replaced,
     * so adapters built on it see the new contents.
     */
    private ArrayList<ItemModel> mItemList = new ArrayList<>();
    private ItemModel videoRateItem; //清晰度,操作按钮
    /**
     * Position the definition item had when it was last removed, used to put it back in the same
     * place; -1 when it was absent at hiding time, 0 before any hiding.
     */
    private int videoRateItemIndex; //清晰度在列表中的位置
    /**
     * Volatile so a value written by setSingleItemVisibility on one thread is seen by a rebuild on
     * another; it survives rebuilds, so a hidden definition item is removed again each time the
     * panel opens.
     */
    private volatile boolean shouldHideRateItem; //是否需要隐藏清晰度按钮
    /**
     * Null until showCommentItem is called; once set, it is appended on every rebuild.
     */
    private ItemModel commentItem; //评论按钮

    private OnOperateClick mOperateClick;
    private OperateGridAdapter mGridAdapter;
    private OperateLandListAdapter mLandscapeListAdapter;
    private Context mContext;
    private OperateMoreAdapter mAdapter;
    /**
     * Recording state supplied by setOpData; read only when the recording item is prepared.
     */
    private OperateData mOperateData;

    @Override
    public void init(OperateMoreAdapter operateMoreAdapter) {
        // Needed before the panel is shown, because logging, reporting, item configuration and the
        // current definition level all go through this adapter.
        mAdapter = operateMoreAdapter;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void addOperateClickListener(OnOperateClick onOperateClick) {
        mOperateClick = onOperateClick;
    }

    @Override
    public void onCreate(View root) {
        super.onCreate(root);
        mContext = root.getContext();

        // The root must be a ViewStub, or the cast fails; inflating replaces the stub in its
        // parent with the more button, so a stub can be inflated only once.
        ViewStub viewStub = (ViewStub) root;
        viewStub.setLayoutResource(R.layout.operate_more_icon);
        ImageView moreBtn = (ImageView) viewStub.inflate();
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may not be set yet or may have been cleared by onDestroy; in that
                // case the click is ignored.
                if (mOperateClick != null) {
                    mOperateClick.onClick(OnOperateClick.OperateType.MORE);
                }
            }
        });
    }

    private void initPotraitOperateMoreData(LiveRoomMode roomMode) {
        // Clearing keeps the same list object that the grid adapter already holds.
        mItemList.clear();

        ItemsConfig itemsConfig = new ItemsConfig(roomMode);

        ArrayList<ItemModel> items = itemsConfig.getItems(mAdapter, false);

        if (items != null) {
            mItemList.addAll(items);
        }

        // Created on the first portrait opening only; later openings reuse it with the refilled
        // list.
        if (mGridAdapter == null) {
            mGridAdapter = new OperateGridAdapter(mContext, mItemList);
        }

        mGridAdapter.setIsLandscape(false);

        // Items are matched by display text: the screen-recording entry takes its icon and red dot
        // from mOperateData, and the definition entry is remembered for later hiding or restoring.
        for (ItemModel itemModel : items) {
            if ("录屏".equals(itemModel.mText)) {
                initRecordScreenItem(itemModel);
            }

            if ("清晰度".equals(itemModel.mText)) {
                videoRateItem = itemModel;
                initChangeVideoRateItem(itemModel);
            }
        }

        // Order matters: the definition item is removed first and the comment item is appended
        // after, so the comment ends up last. Example: config [A, definition, B] with hiding on
        // and a comment set gives [A, B, comment].
        shouldHideRateItem();

        shouldShowCommentItem();
    }

    /**
     * Same steps as the portrait build, but with landscape items and the list adapter; the grid
     * adapter's orientation flag is left as it was.
     */
    private void initLandscapeOperateMoreData(LiveRoomMode roomMode) {
        mItemList.clear();

        ItemsConfig itemsConfig = new ItemsConfig(roomMode);

        ArrayList<ItemModel> items = itemsConfig.getItems(mAdapter, true);

        if (items != null) {
            mItemList.addAll(items);
        }

        // Created once, like the grid adapter, on the shared list.
        if (mLandscapeListAdapter == null) {
            mLandscapeListAdapter = new OperateLandListAdapter(mContext, mItemList);
        }

        for (ItemModel itemModel : items) {
            if ("录屏".equals(itemModel.mText)) {
                initRecordScreenItem(itemModel);
            }

            if ("清晰度".equals(itemModel.mText)) {
                videoRateItem = itemModel;
                initChangeVideoRateItem(itemModel);
            }
        }

        shouldHideRateItem();

        shouldShowCommentItem();
    }


    @Override
    public void showMoreDialog(FragmentActivity activity, boolean isLandscape, LiveRoomMode roomMode) {
        // Each call builds a fresh dialog but reuses the adapters, so the list is rebuilt from
        // ItemsConfig every time the panel opens.
        mAdapter.getLogger().i(TAG, "showMoreDialog-isLandscape=" + isLandscape);
        if (!isLandscape) {
            populatePotraitDialog(activity, roomMode);
        } else {
            populateLandscapeDialog(activity, roomMode);
        }
    }

    private void populatePotraitDialog(FragmentActivity activity, LiveRoomMode roomMode) {
        // The data is built before the dialog receives the adapter, because the dialog reads the
        // adapter's item count to set its column count when its view is created.
        initPotraitOperateMoreData(roomMode);
        OperateMoreDialog morePanelDialog = new OperateMoreDialog();
        morePanelDialog.setIsLandscape(false);
        morePanelDialog.setGridAdapter(mGridAdapter);
        // The caller's listener runs first, then the click is reported.
        morePanelDialog.setItemClickListener(new OperateMoreDialog.ItemClickListener() {
            @Override
            public void onClick(OnOperateClick.OperateType type) {
                if (mOperateClick != null) {
                    mOperateClick.onClick(type);
                }

                onReportClick(type);
            }
        });
        // Shown through a new fragment transaction under a fixed tag.
        morePanelDialog.show(activity.getSupportFragmentManager().beginTransaction(), "operate_more_dialog");
    }

    private void populateLandscapeDialog(FragmentActivity activity, LiveRoomMode roomMode) {
        initLandscapeOperateMoreData(roomMode);
        OperateMoreLandDialog morePanelDialog = new OperateMoreLandDialog();
        morePanelDialog.setListAdapter(mLandscapeListAdapter);
        // The landscape dialog reuses the portrait dialog's listener type, so both paths end in
        // the same handling.
        morePanelDialog.setItemClickListener(new OperateMoreDialog.ItemClickListener() {
            @Override
            public void onClick(OnOperateClick.OperateType type) {
                if (mOperateClick != null) {
                    mOperateClick.onClick(type);
                }

                onReportClick(type);
            }
        });
        morePanelDialog.show(activity.getSupportFragmentManager().beginTransaction(), "operate_more_dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops further forwarding from the inflated button; clearing the
        // list empties any adapter still holding it.
        mOperateClick = null;
        mItemList.clear();
    }

    void onReportClick(OnOperateClick.OperateType type) {
        // Only these six types are reported; any other type, such as MORE or the definition and
        // comment entries, passes through without a report.
        switch (type) {
            case BEAUTY:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("beauty")
                        .setModuleDesc("美颜")
                        .setActType("click")
                        .setActTypeDesc("美颜按钮点击一次")
                        .send();
                break;
            case FILTER:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("filter")
                        .setModuleDesc("滤镜")
                        .setActType("click")
                        .setActTypeDesc("滤镜tab点击一次")
                        .send();
                break;
            case MIRROR:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("mirror")
                        .setModuleDesc("镜像")
                        .setActType("click")
                        .setActTypeDesc("镜像按钮点击一次")
                        .send();
                break;
            case CAMERA:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("camera")
                        .setModuleDesc("镜头")
                        .setActType("click")
                        .setActTypeDesc("镜头翻转按钮点击一次")
                        .send();
                break;
            case ADMIN:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manager")
                        .setModuleDesc("管理员")
                        .setActType("click")
                        .setActTypeDesc("管理员按钮点击一次")
                        .send();
                break;
            case ADMIN_HISTORY:
                mAdapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manager_history")
                        .setModuleDesc("管理历史")
                        .setActType("click")
                        .setActTypeDesc("管理历史按钮点击一次")
                        .send();
                break;
        }
    }

    @Override
    public void setOpData(OperateData data) {
        // Kept by reference and read when the recording item is prepared, so it takes effect at
        // the next opening, not in a panel already on screen.
        mOperateData = data;
    }

    /**
     * 初始化录屏菜单项
     */
    private void initRecordScreenItem(ItemModel itemModel) {
        // Without an item or recording data, the item keeps the icon and red dot that ItemsConfig
        // gave it.
        if (itemModel == null) {
            return;
        }

        if (mOperateData == null) {
            return;
        }

        // The icon follows whether recording is in progress; the red dot flag is copied as is.
        if (mOperateData.isRecordingScreen) {
            itemModel.mImageId = R.drawable.op_btn_recording;
        } else {
            itemModel.mImageId = R.drawable.op_more_record_btn;
        }

        if (mOperateData.needShowRecordingRedDot) {
            itemModel.mNeedShowRedDot = true;
        } else {
            itemModel.mNeedShowRedDot = false;
        }
    }

    private void shouldHideRateItem() {
            // Null until some rebuild has found a definition entry.
            if (videoRateItem == null) {
                mAdapter.getLogger().i(TAG, "shouldHideRateItem videoRateItem == null");
                return;
            }

            if (shouldHideRateItem) {
                // The index is taken before removal so setSingleItemVisibility can insert the item
                // back where it was: in [A, definition, B] it is 1, and restoring gives [A,
                // definition, B] again.
                videoRateItemIndex = mItemList.indexOf(videoRateItem);
                // -1 means the item is not in the list, either because it was already removed or
                // because it is left over from an earlier build; the stored -1 then also blocks
                // reinsertion.
                if (videoRateItemIndex == -1) {
                    mAdapter.getLogger().i(TAG, "setSingleItemVisibility videoRateItemIndex == -1 return");
                    return;
                }
                mItemList.remove(videoRateItem);
                // Either adapter may be showing the shared list, so each one that exists is told
                // to refresh.
                if (mGridAdapter != null) {
                    mGridAdapter.notifyDataSetChanged();
                }
                if (mLandscapeListAdapter != null) {
                    mLandscapeListAdapter.notifyDataSetChanged();
                }
            }

    }

    private void shouldShowCommentItem() {
        if (commentItem != null) {
            mItemList.add(commentItem);
        }
    }

    @Override
    public void setSingleItemVisibility(OnOperateClick.OperateType operateType, int visible) {
        //显示或隐藏单个AdapterItem
        //根据 operateType
        //变量,所控制的单个item是否显示该变量
        //收到消息后,改变变量的值,再根据变量判断是否要删除Item

        if (operateType.equals(OnOperateClick.OperateType.KEY_CHANGE_VIDEO_RATE)) {
            mAdapter.getLogger().i(TAG, "setSingleItemVisibility KEY_CHANGE_VIDEO_RATE " + visible);

            // Only the definition type is acted on. A visible value of 0 (View.VISIBLE) shows the
            // item, and any other value hides it.
            if (visible == 0) {
                // The flag is cleared even when no item exists yet, so the next rebuild keeps the
                // item.
                shouldHideRateItem = false;

                if (videoRateItem == null) {
                    mAdapter.getLogger().i(TAG, "setSingleItemVisibility videoRateItem == null");
                    return;
                }

                // The item is reinserted only when it is absent, so repeated show calls do not
                // duplicate it; an index of -1 stored by the last hide skips reinsertion.
                if (!mItemList.contains(videoRateItem)) {
                    if (videoRateItemIndex >= 0) {
                        mItemList.add(videoRateItemIndex, videoRateItem);
                        if (mGridAdapter != null) {
                            mGridAdapter.notifyDataSetChanged();
                        }
                        if (mLandscapeListAdapter != null) {
                            mLandscapeListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // The flag is set first, so the item is removed now if the list holds it, and
                // again on every later rebuild.
                shouldHideRateItem = true;
                shouldHideRateItem();
            }
        }
    }

    @Override
    public void showCommentItem() {
        // Created only once, and repeat calls keep the first item; the list is not touched here,
        // so the item appears at the next rebuild.
        if (commentItem != null) {
            return;
        }
        commentItem = new ItemModel(OnOperateClick.OperateType.KEY_INPUT_COMMENT
                , R.drawable.ilive_operate_ic_input
                , "评论");
    }

    /**
     * 初始化设置清晰度按钮
     */
    private void initChangeVideoRateItem(ItemModel itemModel) {
        // Levels 1 to 4 pick an icon; any other level keeps the icon from ItemsConfig.
        switch (mAdapter.getCurLiveLevel()) {
            case VIDEO_FLOW:
                itemModel.mImageId = R.drawable.change_video_rate_flow;
                break;
            case VIDEO_STANDARD:
                itemModel.mImageId = R.drawable.change_video_rate_standard;
                break;
            case VIDEO_HIGH:
                itemModel.mImageId = R.drawable.change_video_rate_high;
                break;
            case VIDEO_SUPER:
                itemModel.mImageId = R.drawable.change_video_rate_super;
                break;
            default:
        }

        // An exposure event carrying the current level is sent each time the definition item is
        // prepared, that is on every opening whose config includes it, even if the item is then
        // hidden.
        mAdapter.getReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("definition")
                .setModuleDesc("清晰度")
                .setActType("view")
                .setActTypeDesc("曝光")
                .addKeyValue("zt_int1", mAdapter.getCurLiveLevel())
                .send();
    }


}
