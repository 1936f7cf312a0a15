/*
 * Contract for a pager data set that exposes its item list and replaces one item by position. The
 * static interface method, DefaultImpls and the Companion singleton all end in Companion.setItem.
 * That method swaps the element in the list in place and logs the change.
 */
package com.tencent.qqsports.widgets.viewpager2;

import com.tencent.qqsports.logger.Loger;

import java.util.List;

import kotlin.text.StringsKt;

public interface IViewPager2DataSet<ITEM> {
    Companion companion = Companion.INSTANCE;

    static <ITEM> ITEM setItem(List<ITEM> temp, int position, ITEM value) {
        return companion.setItem(temp, position, value);
    }

    List<ITEM> getItemList();
    public ITEM setItem(int position,ITEM value);


    final class DefaultImpls {
        /**
         * Gives implementers a ready body for setItem(int, ITEM) that edits the list returned by
         * getItemList.
         */
        public static <ITEM> ITEM setItem(IViewPager2DataSet<ITEM> temp,int position,ITEM value){
            return companion.setItem(temp.getItemList(), position, value);
        }
    }


    final class Companion {
        private static final String TAG = "IViewPager2DataSet";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final <ITEM> ITEM setItem(List<ITEM> temp, int position, ITEM value) {
            final ITEM oldData;
            final int size = temp != null ? temp.size() : 0;
            // The item is replaced only when the position lies in 0..size-1 of a non-null,
            // non-empty list. Otherwise nothing changes and null is returned; for example, size 3
            // with position 3 yields null. A null result can also mean the replaced element was
            // itself null.
            if (size > 0 && position >= 0 && size > position && null != temp) {
                oldData = temp.set(position, value);
            } else {
                oldData = null;
            }
            // trimMargin strips each line up to its | prefix, so the log shows one field per line.
            Loger.d(TAG, StringsKt.trimMargin("-->setItem()--\n            |position:" + position
                    + "\n            |value:" + value
                    + "\n            |oValue:" + oldData
                    + "\n            |listSize:" + size + "\n        ", "|"));
            return oldData;
        }

    }
}
