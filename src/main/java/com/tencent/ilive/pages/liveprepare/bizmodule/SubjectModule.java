/*
 * Builds the subject component in its slot and writes each subject change into the biz context's
 * roomTag, so the chosen subject travels with the rest of the prepare data.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.subjectcomponent_interface.OnSubjectChangedListener;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponent;
import com.tencent.ilive.subjectcomponent_interface.model.SubjectBean;

/** The subject (room tag) entry of the prepare page; the chosen subject becomes the room tag. */
public class SubjectModule extends LivePrepareBaseModule {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        SubjectComponent component = getComponentFactory().getComponent(SubjectComponent.class)
                .setRootView(getRootView().findViewById(R.id.subject_slot))
                .build();
        // Without a component no listener is set, and roomTag keeps whatever the biz context
        // already holds.
        if (component == null) {
            return;
        }
        // a tap opens the channel label page
        component.setOnClickListener(null);
        component.setOnSubjectChangedListener(new OnSubjectChangedListener() {
            // A null bean sets roomTag to null instead of leaving the previous subject in place.
            @Override
            public void OnSubjectChanged(SubjectBean subjectBean) {
                ((LivePrepareBizContext) getBizLogicContext()).roomTag = subjectBean == null ? null : subjectBean.subject;
            }
        });
    }
}
