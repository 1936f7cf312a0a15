/*
 * Renders one subject row in a list. Inflating finds the icon, title, description and tag views,
 * and filling binds a Subject's icon, name, discussion text and tag label to them, hiding any
 * piece that has no data. The last bound subject is kept so its exposure id can be derived later.
 */
package com.tencent.qqsports.commentbar.submode.subject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.comment.Subject;

import java.util.HashMap;
import java.util.Map;

public class SubjectWrapper extends ListViewBaseWrapper {
    /**
     * Maps a subject's tag string to its label drawable; a null tag or one outside these three
     * keys hides the label view.
     */
    private static final Map<String, Integer> TAG_MAP = new HashMap<>();
    static {
        TAG_MAP.put("boiling", R.drawable.label_boil);
        TAG_MAP.put("new", R.drawable.label_new);
        TAG_MAP.put("hot", R.drawable.label_hot);
    }

    private ImageView iconIv;
    private TextView titleTv;
    private TextView descTv;
    private ImageView tagIv;
    private Subject mSubject;
    /**
     * Zero means the discussion value is shown as it is; any other value is a string resource used
     * to format it.
     */
    private final int descFormatResId;

    public SubjectWrapper(Context context, int descFormatResId) {
        super(context);
        this.descFormatResId = descFormatResId;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isSingleLine, boolean isLastChild, ViewGroup parentView) {
        View convertView = inflater.inflate(R.layout.layout_subject_item, parentView, false);
        iconIv = convertView.findViewById(R.id.iv_subject);
        titleTv = convertView.findViewById(R.id.tv_subject_title);
        descTv = convertView.findViewById(R.id.tv_subject_desc);
        tagIv = convertView.findViewById(R.id.iv_tag);
        return convertView;
    }

    @Override
    public void fillDataToView(Object viewHolder, Object customData, int position, int viewType, boolean isSingleLine, boolean isLastChild) {
        // Data of any other type leaves the views as the previous bind left them.
        if (!(customData instanceof Subject)) {
            return;
        }
        Subject subject = (Subject) customData;
        ImageFetcher.loadImage(iconIv, subject.getIcon());
        if (titleTv != null) {
            titleTv.setText(subject.getName());
        }
        if (descTv != null) {
            // A null or empty discussion value hides the line instead of showing a blank or a bare
            // format string.
            if (TextUtils.isEmpty(subject.getDiscuss())) {
                descTv.setVisibility(View.GONE);
            } else {
                descTv.setVisibility(View.VISIBLE);
                String descText = descFormatResId == 0 ? subject.getDiscuss() :
                        CApplication.getStringFromRes(descFormatResId, CommonUtil.tenTh2wan(subject.getDiscuss()));
                descTv.setText(descText);
            }
        }
        if (tagIv != null) {
            String tag = subject.getTag();
            Integer tagResId = tag == null ? null : TAG_MAP.get(tag);
            if (tagResId != null) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(tagResId.intValue());
            } else {
                tagIv.setVisibility(View.GONE);
            }
        }
        // Stored only after binding, so getExposureId reflects the subject now on screen.
        mSubject = subject;
    }

    @Override
    public String getExposureId() {
        // Null until the first Subject is bound; after that it is derived from the subject name,
        // so two subjects with the same name share an id.
        return mSubject != null ? CommonUtil.md5String(mSubject.getName()) : null;
    }
}
