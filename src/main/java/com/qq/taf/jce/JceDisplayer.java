/*
 * Writes field values into a caller's StringBuilder. display puts each value on its own line,
 * indented by level tabs and prefixed by the field name. displaySimple appends values with an
 * optional '|' after each. Every method returns this so calls chain.
 */
package com.qq.taf.jce;

/**
 * Prints the fields of a JceStruct: display() one "name: value" line each, indented by level;
 * displaySimple() the values alone, joined by '|'.
 */
public final class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /**
     * Appends level tabs, then "name: " unless the name is null; at level 2, display(5, "id")
     * writes two tabs and id: 5 with a newline.
     */
    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(int value, String fieldName) {
        prefix(fieldName);
        sb.append(value).append('\n');
        return this;
    }

    public JceDisplayer display(String value, String fieldName) {
        prefix(fieldName);
        // A null string prints as the word null, as the int overload would never need.
        sb.append(value == null ? "null" : value).append('\n');
        return this;
    }

    public JceDisplayer displaySimple(int value, boolean separator) {
        sb.append(value);
        // The caller passes false for the last value, so displaySimple(1, true) then
        // displaySimple("a", false) gives 1|a with no trailing bar.
        if (separator) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer displaySimple(String value, boolean separator) {
        sb.append(value == null ? "null" : value);
        if (separator) {
            sb.append('|');
        }
        return this;
    }
}
