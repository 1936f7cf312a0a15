/*
 * Builds a gift chat line as an ordered list of text and image pieces. TextItem setters return the
 * item so calls can be chained, and they set the colorStyle and boldStyle flags so an explicit
 * colour 0 or bold false can be told apart from no setting.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class GiftChatItemData {

    public ArrayList<Item> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes through the result change this object.
     */
    public ArrayList<Item> add(Item item) {
        items.add(item);
        return items;
    }

    public interface Item {

    }

    public static class TextItem implements Item {
        public String text;

        public int color;
        public boolean bold;

        public boolean colorStyle;
        public boolean boldStyle;

        public TextItem setText(String text) {
            this.text = text;
            return this;
        }

        public TextItem setColor(int color) {
            this.color = color;
            // The flag marks that a colour was chosen, since the default 0 alone cannot show that.
            colorStyle = true;
            return this;
        }

        public TextItem setBold(boolean bold) {
            this.bold = bold;
            boldStyle = true;
            return this;
        }
    }

    public static class ImageItem implements Item {
        public Bitmap mBitmap;

        public ImageItem setBitmap(Bitmap bm) {
            mBitmap = bm;
            return this;
        }
    }
}
