/*
 * Base codec for message elements. Each element is written as one type byte, a two-byte length and
 * then its attributes. Each attribute carries a three-byte header (one type byte, a two-byte
 * length) before its body. Subclasses supply length, encodeAttrs and decodeAttr, while this class
 * walks the attribute list and skips any attribute a subclass does not claim. decodeElement and
 * valueOf map type ids 1, 2 and 100 to TextElement, SysFaceElement and ImageElement, and return
 * null for any other id.
 */
package com.tencent.ilive.hummer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class HummerElement {
    /**
     * attribute header length
     */
    public static final int ATTR_HEAD_LEN = 3;

    private int type;


    protected HummerElement(int eleType) {
        type = eleType;
    }

    public int getType() {
        return type;
    }

    /**
     * Must equal the byte count encodeAttrs writes, because it becomes the length prefix that
     * decode later uses as the attribute budget.
     */
    public abstract int length();


    public byte[] encode() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        encode(bos);
        return bos.toByteArray();
    }


    /**
     * Only the low 8 bits of type are written, since OutputStream.write(int) keeps one byte.
     */
    public void encode(OutputStream os) throws IOException {
        os.write(type);
        IOUtil.writeShort(os, length(), false);
        encodeAttrs(os);
    }

    public void decode(byte[] buff) throws IOException {
        decode(new ByteArrayInputStream(buff));
    }

    /**
     * 解码所有的属性
     * @param is
     * @param attrsLen
     * @throws IOException
     */
    protected void decodeAttrs(InputStream is, int attrsLen) throws IOException {
        if (attrsLen <= 0) {
            return;
        }

        while (true) {
            int attrType = is.read();
            int attrLen = IOUtil.readShort(is, false);

            // An attribute length of zero or less ends decoding even if budget remains.
            if (attrLen <= 0) {
                break;
            }

            // The budget drops by the header here and by the body below. For example, a budget of
            // 7 with one 4-byte attribute goes 7, 4, 0, and 0 is under ATTR_HEAD_LEN, so the loop
            // ends.
            attrsLen = attrsLen - 3;

            // A positive return means decodeAttr handled the attribute and must have read exactly
            // attrLen bytes, or later headers are read at the wrong offset. Zero or less skips the
            // body unread.
            int decLen = decodeAttr(is, attrType, attrLen);
            if (decLen <= 0) {
                IOUtil.skip(is, attrLen);
            }

            attrsLen = attrsLen - attrLen;
            if (attrsLen < ATTR_HEAD_LEN) {
                break;
            }
        }

    }


    /**
     * The type byte must already be consumed, as decodeElement does, so this reads the two-byte
     * length first.
     */
    public void decode(InputStream is) throws IOException {
        decodeAttrs(is, IOUtil.readShort(is, false));
    }


    public static HummerElement decodeElement(byte[] buf) throws IOException {
        return decodeElement(new ByteArrayInputStream(buf));
    }

    /**
     * 解析单个属性 如果该属性被识别，则进行解析，否则会被略过，并返回一个null
     * @param tlv
     * @return
     * @throws IOException
     */
    public static HummerElement valueOf(TLV tlv) throws IOException {
        if (tlv ==null || tlv.length() == 0) {
            throw new IllegalArgumentException("tlv is empty!");
        }

        HummerElement e = null;

        int eType = tlv.typeId;
        int eLength = tlv.length();

        // Unlike decodeElement, the TLV values hold only the attribute list with no type or length
        // prefix, and tlv.length() serves as the budget.
        ByteArrayInputStream bis = new ByteArrayInputStream(tlv.values);
        switch (eType) {
            case 1:
                e = new TextElement();
                e.decodeAttrs(bis, eLength);
                break;
            case 2:
                e = new SysFaceElement();
                e.decodeAttrs(bis, eLength);
                break;
            case 100:
                e = new ImageElement();
                e.decodeAttrs(bis, eLength);
                break;
        }

        return e;
    }

    public static HummerElement decodeElement(InputStream in) throws IOException {
        HummerElement retE = null;

        // For an unknown id, or -1 at end of stream, nothing more is read and null is returned.
        int eType = in.read();
        switch (eType) {
            case 1:
                retE = new TextElement();
                break;

            case 2:
                retE = new SysFaceElement();
                break;

            case 100:
                retE = new ImageElement();
                break;
        }

        if (retE != null) {
            retE.decode(in);
        }

        return retE;
    }


    /**
     * 解码属性
     * @param is 输入流
     * @param attrType 属性类型
     * @param attrLength 属性长度
     * @return 返回解码的长度。如果返回<=0,则不会被解码，从而略过。所以如果返回了属性长度必须大于0
     * @throws IOException
     */
    protected abstract int decodeAttr(InputStream is, int attrType, int attrLength) throws IOException;

    /**
     * Must write exactly length() bytes so that the element's length prefix matches its
     * attributes.
     */
    protected abstract void encodeAttrs(OutputStream os) throws IOException;

}
