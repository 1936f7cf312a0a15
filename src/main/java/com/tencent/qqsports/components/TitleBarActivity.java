/*
 * Serves as a base activity whose subclasses supply a layout that contains a TitleBar with id
 * titlebar. onCreate runs initData, then sets the layout from getLayoutId, then runs initViews,
 * which looks up the title bar. configureTitleBar and getTitleBar need that lookup to have
 * succeeded and throw otherwise. Configuring also wires the home action to onHomeActionClick,
 * which quits the activity by default.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqsports.components.titlebar.ITitleInterface;
import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.logger.Loger;

public abstract class TitleBarActivity extends BaseActivity implements ITitleInterface {

    protected static final String TAG = "TitleBarActivity";

    protected TitleBar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d(TAG, "onCreate");

        // initData runs before the layout is set, so no views exist yet; initViews runs after, so
        // findViewById can find them.
        initData();
        setContentView(getLayoutId());
        initViews();

    }

    protected void initViews() {
        // A subclass that overrides initViews should call super, or titlebar stays null and
        // configureTitleBar throws.
        titlebar = findViewById(R.id.titlebar);
    }

    /**
     * 设置标题栏
     *
     * @param titleResId 标题栏上面的文字
     * @return 基本的标题栏功能封装
     */
    protected TitleBar configureTitleBar(int titleResId) {
        return configureTitleBar(getResources().getString(titleResId));
    }

    /**
     * 设置标题栏,不修改标题栏上面的文字
     *
     * @return 基本的标题栏功能封装
     */
    protected TitleBar configureTitleBar() {
        return configureTitleBar(null);
    }

    /**
     * 设置标题栏
     *
     * @param title 标题栏上面的文字
     * @return 基本的标题栏功能封装
     */
    protected TitleBar configureTitleBar(String title) {
        if (titlebar == null) {
            throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
        }

        // A null or empty title keeps the text already on the bar.
        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }

        setHomeActionAsBack();

        return titlebar;
    }

    /**
     * 获取标题栏
     *
     * @return 获取标题栏
     */
    protected TitleBar getTitleBar() {
        if (titlebar == null) {
            throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
        }
        return titlebar;
    }

    /**
     * 更新标题栏文字
     */
    @Override
    public void updateTitleTxt(String title) {
        // Unlike getTitleBar, this method ignores a missing title bar instead of throwing, and it
        // skips empty titles.
        if (titlebar != null && !TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    /**
     * 更新标题栏文字
     */
    protected void updateTitleTxt(int resId) {
        if (titlebar != null) {
            titlebar.setTitle(resId);
        }
    }

    /**
     * 设置界面返回按钮的行为
     */
    protected void setHomeActionAsBack() {
        if (titlebar != null) {
            titlebar.setHomeActionAsBack(v -> onHomeActionClick());
        }
    }

    /**
     * 设置点击返回按钮的时候的逻辑
     */
    protected void onHomeActionClick() {
        quitActivity();
    }

    /**
     * 获取该界面的LayoutId
     */
    protected abstract int getLayoutId();

    /**
     * 在这里初始化所有数据
     */
    protected void initData() {

    }

    @Override
    protected boolean isEnableSlideBack() {
        // Turns slide-back on for every subclass that does not override this method.
        return true;
    }
}
