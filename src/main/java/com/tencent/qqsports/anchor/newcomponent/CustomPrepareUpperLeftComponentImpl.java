/*
 * Shows the anchor's avatar, identity badge, nickname and ID in the upper-left corner of the
 * prepare screen. onCreate inflates the layout from a ViewStub and caches the child views. The
 * host must call it before fillData, showRedPoint or setOnclickListener, because all three use
 * those cached views. fillData gets the image loader from the live engine each time it runs.
 */
package com.tencent.qqsports.anchor.newcomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.prepareupperleftcomponent_interface.OnClickViewListener;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

public class CustomPrepareUpperLeftComponentImpl extends UIBaseComponent implements CustomPrepareUpperLeftComponent {

    private static final String TAG = "CustomPrepareUpperLeftComponentImpl";

    private View anchorInfoContainer;
    private CircleImageView headImgIv;
    private ImageView identifyIv;
    private TextView nickNameTv;
    private TextView extraInfoTv;
    private View redPointView;

    /**
     * Set by init. It is stored here but not read anywhere in this class.
     */
    PrepareUpperLeftComponentAdapter mAdapter;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The root view must be a ViewStub, or this cast throws. A ViewStub inflates only once, so
        // this must run only once per stub.
        ViewStub vs = (ViewStub) rootView;
        vs.setLayoutResource(R.layout.custom_prepare_upper_left_layout);
        anchorInfoContainer = vs.inflate();

        headImgIv = anchorInfoContainer.findViewById(R.id.iv_head);
        redPointView = anchorInfoContainer.findViewById(R.id.red_point);
        identifyIv = anchorInfoContainer.findViewById(R.id.identifyIv);
        nickNameTv = anchorInfoContainer.findViewById(R.id.tv_nick_name);
        extraInfoTv = anchorInfoContainer.findViewById(R.id.tv_anchor_ext_info);
    }

    @Override
    public void init(PrepareUpperLeftComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setVisibility(int visibility) {

    }

    @Override
    public void setOnclickListener(OnClickViewListener onClickViewListener) {
        // If this is called before onCreate, the container is null and the listener is dropped
        // without any error, so register it afterwards.
        if (anchorInfoContainer != null) {
            anchorInfoContainer.setOnClickListener(v -> onClickViewListener.onClickView());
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
    public void fillData(String anchorAvatar, String anchorName, String anchorId) {
        // The loader is looked up from the live engine on every call. If no loader is registered,
        // the avatar is left as is, but the badge, name and ID are still filled in.
        ImageLoaderInterface loader = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
        if (loader != null) {
            loader.displayImage(anchorAvatar, headImgIv);
        }
        identifyIv.setImageResource(LiveUriUtils.getIdentifyRes(anchorAvatar));
        nickNameTv.setText(anchorName);
        // The id is shown with a fixed prefix, for example anchorId "1001" becomes "ID:1001". A
        // null id gives "ID:null".
        extraInfoTv.setText("ID:" + anchorId);
    }

    @Override
    public void showRedPoint(boolean show) {
        // GONE removes the dot from the layout entirely, rather than just hiding it.
        redPointView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
