/*
 * Shows the bottom-left area of the recording screen. It holds audience and like counts delivered
 * by a core-data manager, and a message list fed by AnchorRecordMsgAdapter whose height a button
 * toggles between 30 dp folded and 110 dp expanded. reqData starts both data sources and passes on
 * the message listener set earlier; stopReqData stops them both.
 */
package com.tencent.ilive.pages.room.floatwin.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.room.floatwin.msg.coredata.AnchorRecordCoreDataManager;

/**
 * 主播录屏页面左下角消息区域
 */
public class AnchorRecordMsgView extends RelativeLayout implements ThreadCenter.HandlerKeyable , AnchorRecordCoreDataManager.OnGetCoreDataListener {

    private View mRootView;

    private Context mContext;

    // 观众数
    private TextView mAudNumTv;

    // 点赞数
    private TextView mLikeNumTv;

    // 折叠按钮
    private ImageView mFoldMsgBtn;

    // 折叠标识
    private boolean mIsFold = true;

    // 消息容器
    private RecyclerView mAudMsgListView;

    // 消息适配器
    private AnchorRecordMsgAdapter mMsgAdapter;

    private AnchorRecordCoreDataManager mCoreDataManager;

    // 展开时消息区域高度(dp)
    private static final int MODE_EXTEND_HEI = 110;
    // 折叠时消息区域高度(dp)
    private static final int MODE_BUBBLE_HEI = 30;

    /**
     * Handed to the adapter only when reqData runs, so setOnGetMsgListener must be called before
     * reqData for the adapter to see the listener.
     */
    private IOnGetMsgListener mOnGetMsgListener;

    /**
     * 消息接收通知接口
     */
    public interface IOnGetMsgListener{
        void onGetMsg(boolean isFirstMsg);
    }

    public AnchorRecordMsgView(Context context){
        super(context);
        initView(context,null);
    }

    public AnchorRecordMsgView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initView(context,attributeSet);
    }

    /**
     * 初始化ui
     * @param context
     * @param attrs
     */
    private void initView(Context context,AttributeSet attrs){
        mContext = context;
        // Because this view is passed as the root, the inflated layout is attached directly under
        // this RelativeLayout.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.anchor_reocord_msg, this);
        mAudNumTv = (TextView) mRootView.findViewById(R.id.tv_aud_num);
        mLikeNumTv = (TextView) mRootView.findViewById(R.id.tv_like_num);
        mFoldMsgBtn = (ImageView) mRootView.findViewById(R.id.btn_fold_msg);
        mAudMsgListView = (RecyclerView)mRootView.findViewById(R.id.list_view_msg);
        mFoldMsgBtn = (ImageView) mRootView.findViewById(R.id.btn_fold_msg);
        mFoldMsgBtn.setOnClickListener(mOnClickFoldBtnListener);

        mAudMsgListView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter also installs its scroll listener on this list, which pauses auto-scroll
        // while the user drags.
        mMsgAdapter = new AnchorRecordMsgAdapter(mAudMsgListView);
        mAudMsgListView.setAdapter(mMsgAdapter);

    }

    /**
     * 接受数据，初始化各个组件
     */
    public void reqData() {

        // The manager is created once and reused; later calls request data again on the same
        // instance and restart the adapter's reception.
        if (mCoreDataManager == null){
            mCoreDataManager = new AnchorRecordCoreDataManager();
        }
        mCoreDataManager.reqData(this);
        mMsgAdapter.startReceiveData(mOnGetMsgListener);

    }

    /**
     * 停止数据接受
     */
    public void stopReqData(){
        if (mCoreDataManager != null){
            mCoreDataManager.stopReqData();
        }
        mMsgAdapter.stopReqData();
    }

    public void setOnGetMsgListener(IOnGetMsgListener onGetMsgListener){
        mOnGetMsgListener = onGetMsgListener;
    }

    /**
     * 设置聊天区域展开/折叠状态
     * @param shouldFoldMsg 是否强制折叠
     */
    public void foldMsgView(boolean shouldFoldMsg){
        // Neither fold state is applied at creation, so the list keeps its layout height until
        // this method or the button runs. Forcing a fold shrinks the list without changing
        // mIsFold, so a later call with false restores whatever state the button last set.
        if (shouldFoldMsg){//强制折叠聊天区域
            doFoldMsgView(true);
        }else{//否则按当前折叠状态刷新
            doFoldMsgView(mIsFold);
        }
    }

    private final OnClickListener mOnClickFoldBtnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // mIsFold starts true, so the first click expands the list to 110 dp.
            mIsFold = !mIsFold;
            doFoldMsgView(mIsFold);
        }
    };

    /**
     * 消息区域折叠与打开切换
     * @param isFold
     */
    private void doFoldMsgView(boolean isFold){
        ViewGroup.LayoutParams layoutParams = mAudMsgListView.getLayoutParams();
        // The dp values are converted to pixels for the current screen density, and the arrow
        // turns 180 degrees when the list is expanded.
        layoutParams.height = isFold ? UIUtil.dp2px(mContext, MODE_BUBBLE_HEI) : UIUtil.dp2px(mContext, MODE_EXTEND_HEI);
        mFoldMsgBtn.setRotation(isFold ? 0 : 180);
        mAudMsgListView.setLayoutParams(layoutParams);

        // Deferred through post instead of running inline; it then scrolls to the last item, if
        // there is one, so the newest message stays in view after the resize.
        mAudMsgListView.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgAdapter.getItemCount() > 0) {
                    mAudMsgListView.smoothScrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public void onGetCoreData(final String audNum, final String likeNum) {
        // The counts are set inside a UI task keyed by this view, not directly in the callback, so
        // the TextViews are only touched from that posted task.
        ThreadCenter.postUITask(AnchorRecordMsgView.this, new Runnable() {
            @Override
            public void run() {
                mAudNumTv.setText(audNum);
                mLikeNumTv.setText(likeNum);
            }
        });
    }
}
