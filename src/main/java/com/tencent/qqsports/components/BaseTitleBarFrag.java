/*
 * Base fragment for pages with a TitleBar. onCreate calls initData, and onCreateView inflates
 * getLayoutId and finds the view with id titlebar before calling initViews, so subclasses can
 * configure the bar inside initViews. configureTitleBar sets an optional title and installs a home
 * action that calls quitActivity by default. configureTitleBar and getTitleBar throw
 * RuntimeException when the layout has no titlebar, while updateTitleTxt does nothing in that
 * case.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.logger.Loger;

/**
 Description:  带titlebar的基类fra
 */
public abstract class BaseTitleBarFrag extends BaseFragment {
    protected static final String TAG = "BaseTitleBarFrag";
    protected TitleBar titlebar;
    protected View mCreatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d(TAG, "onCreate");
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCreatedView = inflater.inflate(getLayoutId(), container, false);
        initTitleBar();
        initViews(mCreatedView);
        return mCreatedView;
    }

    protected abstract int getLayoutId();

    protected void initData(){
    }

    protected void initViews(final View parent) {

    }

    protected void initTitleBar(){
        // Needs mCreatedView to hold the inflated layout, so it can only run after inflation in
        // onCreateView.
        titlebar = mCreatedView.findViewById(R.id.titlebar);
    }

    /**
     * Resolves a string resource id; an unknown id throws Resources.NotFoundException.
     */
    protected TitleBar configureTitleBar(int titleId){
       return configureTitleBar(getResources().getString(titleId));
    }

    protected TitleBar configureTitleBar(){
        return configureTitleBar(null);
    }

    /**
     * A null or empty title keeps the current text but still installs the back action.
     */
    protected TitleBar configureTitleBar(String title){
        if(null != titlebar){
            if(!TextUtils.isEmpty(title)){
                titlebar.setTitle(title);
            }
            setHomeActionAsBack();
        }else{
            throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
        }
        return titlebar;
    }

    protected TitleBar getTitleBar() {
        if (titlebar != null) {
            return titlebar;
        }
        throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
    }

    protected void updateTitleTxt(String title){
        if(null != titlebar){
            if(!TextUtils.isEmpty(title)){
                titlebar.setTitle(title);
            }
        }
    }

    /**
     * Unlike the String overload, this passes the id on without any emptiness check.
     */
    protected void updateTitleTxt(int titleId){
        if(null != titlebar){
            titlebar.setTitle(titleId);
        }
    }

    protected void setHomeActionAsBack(){
        if(null != titlebar){
            titlebar.setHomeActionAsBack(v -> onHomeActionClick());
        }
    }

    /**
     * Override to change what the home button does; the lambda set in setHomeActionAsBack calls
     * this on each click.
     */
    protected void onHomeActionClick() {
        quitActivity();
    }

}
