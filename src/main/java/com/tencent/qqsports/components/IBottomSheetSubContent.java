package com.tencent.qqsports.components;

public interface IBottomSheetSubContent {
    // sub content视图由选中变为不可选中, 或由不可选中变为选中
    void onSubContentChanged();

    // rv hierarchy 滚动可见性改变
    void changeNestScrollState(boolean scrollEnable);
}
