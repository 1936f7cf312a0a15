package com.tencent.qqsports.recycler.wrapper;

import android.view.View;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * Description: wrapper与外部的通信接口，主要为参数的传递，观察者；
 *            wrapper为控制展示相应ui的，因此对页面条目信息必然是需要的；
 */
public interface IViewWrapperListener {

    /**
     * wrapper的数据获取回调
     *
     * @param caller wrapper调用者
     * @param type wrapper定义的类型，各wrapper内部定义
     * @param itemView 当前条目对应的convertView
     * @param position 当前条目对应的absolute position
     * @param childData 当前条目对应的childObj
     * @return Object 返回指定类型的数据或获取到的相应对象，返回空则代表无该类型数据，由各wrapper自己处理参数合法性
     */
    Object onWrapperGetData(ListViewBaseWrapper caller, int type, View itemView, int position, Object childData);

    /**
     * wrapper的数据获取回调
     *
     * @param caller wrapper调用者
     * @param type wrapper定义的类型，各wrapper内部定义
     * @return Object 返回指定类型的数据或获取到的相应对象，返回空则代表无该类型数据，由各wrapper自己处理参数合法性
     */
    default Object onWrapperGetData(ListViewBaseWrapper caller, int type) {
        // A null caller maps to a null view and null child data, and to position -1, which is the
        // same value getChildPos returns when no holder is bound.
        return onWrapperGetData(caller, type,
                null == caller ? null : caller.getConvertView(),
                null == caller ? -1 : caller.getChildPos(),
                null == caller ? null : caller.getChildData());
    }

    /**
     * 不带viewHolder的
     * @param type
     * @param itemView -- 支持缺省参数
     * @param position -- 支持缺省参数
     * @param childData  -- 支持缺省参数
     * @return boolean 返回true为消费掉此点击事件，否则不处理点击事件
     */
    default boolean onWrapperAction(ListViewBaseWrapper caller, View itemView, int type, int position, Object childData) {
        // With no holder or touch point, holder is null and x and y are Integer.MAX_VALUE (widened
        // to float). Implementers should read MAX_VALUE as "no position given".
        return onWrapperAction(caller, itemView, type, position, childData, null, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * 额外回调viewholder参数的
     *
     * @param type
     * @param itemView -- 支持缺省参数
     * @param position -- 支持缺省参数
     * @param holder    --点击事件对应的viewholder
     * @param childData  -- 支持缺省参数
     * @return boolean 返回true为消费掉此点击事件，否则不处理点击事件
     */
    default boolean onWrapperAction(ListViewBaseWrapper caller, View itemView, int type, int position, RecyclerViewEx.ViewHolderEx holder, Object childData) {
        // This overload takes holder before childData, but the full method takes childData before
        // holder. Keep the argument order straight when forwarding.
        return onWrapperAction(caller, itemView, type, position, childData, holder, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }


    /**
     * 额外带上相对view位置信息的回调
     * @param type
     * @param itemView -- 支持缺省参数
     * @param position -- 支持缺省参数
     * @param childData  -- 支持缺省参数
     * @param holder    --点击事件对应的viewholder
     * @param x         --支持缺省参数
     * @param y         --支持缺省参数
     * @return boolean 返回true为消费掉此点击事件，否则不处理点击事件
     */
    boolean onWrapperAction(ListViewBaseWrapper caller, View itemView, int type, int position, Object childData, RecyclerViewEx.ViewHolderEx holder, float x, float y);
}
