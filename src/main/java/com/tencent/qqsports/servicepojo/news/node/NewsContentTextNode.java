/*
 * Text node holding the raw text (info) and a list of TextAttr entries, each with a start index, a
 * length and link data. The constructor sets node type 0. spanList, textType and spannableContent
 * are transient render-time state, so after Java deserialization they reset to null, 0 and null; 0
 * equals TYPE_NORMAL. isOlympicMode is not transient, so it survives.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

/**
 * 文本类型的节点
 */
public class NewsContentTextNode extends NewsContentBaseNode {

    /**
     * Values for textType; the subtitle subclass picks TYPE_PUBTIME.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_PUBTIME = 2;
    public static final int TYPE_AI_CARD_CONTENT = 3;

    /**
     * One annotated entry: ids and type strings, a start index and length, a display title, and a
     * URL or jump data as link targets.
     */
    public static class TextAttr implements Serializable {
        public static final long serialVersionUID = -5807111363346999665L;
        public String id;
        public String type;
        public String strType;
        public int startIndex;
        public int textLen;
        public String showTitle;
        public String url;
        public AppJumpParam jumpData;

        public AppJumpParam getJumpData() {
            return jumpData;
        }
    }

    private String info;
    private List<TextAttr> attr;

    private boolean isOlympicMode = false;  //是否是奥运专用的文字节点

    /**
     * Declared as a raw List, so the element type is up to whoever calls setSpanList.
     */
    private transient List spanList;
    private transient int textType = TYPE_NORMAL;
    /**
     * Null until setSpannableContent is called, and again after deserialization.
     */
    private transient CharSequence spannableContent = null;

    public NewsContentTextNode() {
        super();
        // Node type 0 is the plain-text node; subclasses such as the subtitle node keep it and
        // change only textType.
        super.setType(0);
    }

    public CharSequence getSpannableContent() {
        return spannableContent;
    }

    public void setSpannableContent(CharSequence spannableContent) {
        this.spannableContent = spannableContent;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public List getSpanList() {
        return spanList;
    }

    public void setSpanList(List list) {
        this.spanList = list;
    }

    public boolean isOlympicMode() {
        return isOlympicMode;
    }

    public void setOlympicMode(boolean olympicMode) {
        isOlympicMode = olympicMode;
    }

    public List<TextAttr> getAttr() {
        return attr;
    }

}
