/*
 * Renders one user in a mention search list: an avatar with a default portrait, the name with
 * search hit words highlighted, an identity badge, and a right-side status chosen by the guess and
 * follow flags. The last bound user is kept so getExposureId can build an id for exposure
 * reporting. The guess flag is checked first, so when both flags are set the guess status is
 * shown.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.util.IdentityViewHelper;

public class UserSearchWrapper extends ListViewBaseWrapper {

    private RecyclingImageView mHeadImg;
    private TextView mName;
    private TextView mRightShowStatus;
    /**
     * Stays null until a MentionedSearchUserInfo is bound, which makes getExposureId return null.
     */
    private MentionedSearchUserInfo mSearchUserInfo;

    private TextView mIdentityTv;

    public UserSearchWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int viewType,
                                   boolean isPlaying, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.user_search_wrapper, parent, false);
        mHeadImg = (RecyclingImageView) convertView.findViewById(R.id.head_img);
        mName = (TextView) convertView.findViewById(R.id.name);
        mIdentityTv = (TextView) convertView.findViewById(R.id.tv_user_identity);
        mRightShowStatus = (TextView) convertView.findViewById(R.id.right_show_status);
        return convertView;
    }

    @Override
    public void fillDataToView(Object viewHolder, Object data, int pos, int viewType, boolean isPlaying, boolean isLast) {
        // Other data leaves every view showing its previous content.
        if (data instanceof MentionedSearchUserInfo) {
            mSearchUserInfo = (MentionedSearchUserInfo)data;
            ImageFetcher.loadImage(mHeadImg, mSearchUserInfo.avatar, R.drawable.default_portrait);

            //更新用户名和昵称搜索的高亮
            SpannableStringBuilder targetStr = CommonUtil.getSpannableStrWithKeyWords(mSearchUserInfo.hitWords,
                                              new SpannableStringBuilder(mSearchUserInfo.name),
                                               CApplication.getColorFromRes(R.color.blue1));
            mName.setText(targetStr);
            IdentityViewHelper.setIdentity(mHeadImg, mIdentityTv, mSearchUserInfo.getIdentity());

            //设置右边展示信息
            if (mSearchUserInfo.showGuess()) { //竞猜提醒
                // A guess status with an empty reason hides the view instead of showing only an
                // icon.
                if (!TextUtils.isEmpty(mSearchUserInfo.guessReason)) {
                    //展示icon
                    mRightShowStatus.setVisibility(View.VISIBLE);
                    // The three leading spaces make room for the icon: the image span replaces
                    // characters 0 to 2, the first two spaces, and the third separates it from the
                    // reason.
                    SpannableStringBuilder text = new SpannableStringBuilder("   " + mSearchUserInfo.guessReason);
                    text.setSpan(new CenterImageSpan(mContext, R.drawable.icon_search_list_discuss), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The color span covers the whole text, so this branch's color does not depend
                    // on the view's text color, which the follow branch may have set to grey on a
                    // recycled row.
                    text.setSpan(new ForegroundColorSpan(CApplication.getColorFromRes(R.color.blue1)),
                            0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mRightShowStatus.setText(text);
                } else {
                    mRightShowStatus.setVisibility(View.GONE);
                }
            } else if (mSearchUserInfo.showAttend()) {  //关注
                mRightShowStatus.setVisibility(View.VISIBLE);
                // The follow branch also displays guessReason, in grey and without an icon.
                mRightShowStatus.setText(mSearchUserInfo.guessReason);
                mRightShowStatus.setTextColor(CApplication.getColorFromRes(R.color.grey1));
            } else {
                mRightShowStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getExposureId(){
        String exposureId = null;
        if (null != mSearchUserInfo){
            exposureId = mSearchUserInfo.getExposureId();
            if (TextUtils.isEmpty(exposureId)) {
                exposureId= mSearchUserInfo.id;
            }

            exposureId += mSearchUserInfo.getShowType();
        }

        return exposureId;
    }
}
