/*
 * Shows the anchor's avatar, identity badge, nickname and optional extra text inside a layout that
 * it inflates from a ViewStub. The host calls onCreate first, which inflates the layout and caches
 * the child views. After that it calls the fill methods, which write straight into those cached
 * views. A click anywhere on the container goes to the stored callback's head-click hook. The
 * stored callback is set only when the host passes the custom callback subtype.
 */
package com.tencent.qqsports.anchor.newcomponent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoAdapter;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.CoreDataItem;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.lvlib.uicomponent.CustomAnchorInfoComponent;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

import java.util.ArrayList;

public class CustomAnchorInfoComponentImpl extends UIBaseComponent implements CustomAnchorInfoComponent {
    private static final String TAG = "CustomPrepareUpperLeftComponentImpl";

    private View anchorInfoContainer;
    private CircleImageView headImgIv;
    private ImageView identifyIv;
    private TextView nickNameTv;
    private TextView extraInfoTv;

    /**
     * Stays null until setCallback receives a CustomAnchorInfoCallback, so the click handler
     * checks for null before using it.
     */
    private CustomAnchorInfoCallback mCallback;
    private AnchorInfoAdapter mAdapter;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The root view handed in must be a ViewStub, otherwise this cast throws. A ViewStub can
        // be inflated only once, so onCreate must not run twice on the same stub.
        ViewStub vs = (ViewStub) rootView;
        vs.setLayoutResource(R.layout.custom_prepare_upper_left_layout);
        anchorInfoContainer = vs.inflate();

        headImgIv = anchorInfoContainer.findViewById(R.id.iv_head);
        identifyIv = anchorInfoContainer.findViewById(R.id.identifyIv);
        nickNameTv = anchorInfoContainer.findViewById(R.id.tv_nick_name);
        extraInfoTv = anchorInfoContainer.findViewById(R.id.tv_anchor_ext_info);

        // The listener is set on the whole container, so a tap on the name or extra text also
        // counts as a head click. It reads mCallback at click time, so a callback set after
        // onCreate still takes effect.
        anchorInfoContainer.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClickUserHead();
            }
        });
    }

    @Override
    public void init(AnchorInfoAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void updateFollowState(boolean isFollow) {

    }

    @Override
    public void updateCoreData(ArrayList<CoreDataItem> items) {

    }

    @Override
    public void updateTotalRoomLike(long totalLike) {

    }

    @Override
    public void setCoreDataLayoutVisibility(int visibility) {

    }

    @Override
    public void setAnchorNameLayoutVisibility(int visibility) {

    }

    @Override
    public void fillAnchorName(String anchorName) {
        // Uses the view cached in onCreate, so calling this before onCreate throws a
        // NullPointerException. The same holds for the other fill methods.
        nickNameTv.setText(anchorName);
    }

    @Override
    public void fillAnchorHeadImg(String anchorHeadImgUrlStr) {
        getImageLoader().displayImage(anchorHeadImgUrlStr, headImgIv);
        // The identity badge is picked from the same avatar URL by LiveUriUtils, so the badge and
        // the avatar always come from one source string.
        identifyIv.setImageResource(LiveUriUtils.getIdentifyRes(anchorHeadImgUrlStr));
    }

    @Override
    public void fillAnchorHeadImgOnly(String anchorHeadImgUrlStr) {

    }

    @Override
    public void setIdentifyImgRes(int resId) {

    }

    @Override
    public void fillAnchorExtInfo(String extInfo) {
        // Null and "" both hide the view with GONE, so it takes no space. Any other text, such as
        // "Level 5", shows the view and sets that text.
        if (!TextUtils.isEmpty(extInfo)) {
            extraInfoTv.setVisibility(View.VISIBLE);
            extraInfoTv.setText(extInfo);
        } else {
            extraInfoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCallback(AnchorInfoCallback callback) {
        // Only the custom callback type is kept; others are ignored
        if (callback instanceof CustomAnchorInfoCallback) {
            mCallback = (CustomAnchorInfoCallback) callback;
        }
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
    public void setAnchorInfoEnable(boolean enable) {
        // Guards against a call before onCreate has inflated the container. In that case the call
        // does nothing.
        if (anchorInfoContainer != null) {
            // INVISIBLE, not GONE, keeps the container's space in the layout, so nearby views do
            // not shift when the info is turned off.
            anchorInfoContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
