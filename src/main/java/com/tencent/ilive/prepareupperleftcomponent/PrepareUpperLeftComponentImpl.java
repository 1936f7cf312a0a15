/*
 * Inflates a back image into the prepare screen's upper left area from a ViewStub and passes its
 * clicks on to a listener. onCreate must run before setOnclickListener, which uses the image
 * without a null check; setVisibility checks for null, so it can be called before onCreate. The
 * adapter stored by init is not read here.
 */
package com.tencent.ilive.prepareupperleftcomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.ilive.prepareupperleftcomponent_interface.OnClickViewListener;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class PrepareUpperLeftComponentImpl extends UIBaseComponent implements PrepareUpperLeftComponent{

    ImageView mBackImg;
    PrepareUpperLeftComponentAdapter mAdapter;


    @Override
    public void onCreate(View rootView)
    {
        super.onCreate(rootView);
        // The root view must be a ViewStub, or this cast throws. The root of the inflated layout
        // must be an ImageView, because inflate returns it.
        ViewStub viewStub = (ViewStub) rootView;
        viewStub.setLayoutResource(R.layout.prepare_upper_left_layout);
        mBackImg = (ImageView) viewStub.inflate();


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
    public void init(PrepareUpperLeftComponentAdapter adapter) {
        mAdapter  = adapter;

    }

    @Override
    public void setOnclickListener(final OnClickViewListener onClickViewListener) {
        // A null listener is allowed; clicks then do nothing.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickViewListener != null){
                    onClickViewListener.onClickView();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {

        // This lets visibility be set before onCreate has inflated the image, without a crash.
        if(mBackImg!= null) {
            mBackImg.setVisibility(visibility);
        }
    }
}
