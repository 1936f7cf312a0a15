/*
 * Builds, encodes and decodes a message made of a header, a font style, a block of reserved TLVs
 * and a list of elements. encode writes those four parts in that order and decode reads them back
 * in the same order, so the two sequences must change together. Reserved TLVs of type 0 may carry
 * a client type, which createClientTypeReserved builds and parseClientType reads back.
 * valueOf(String) splits plain text into text and system face elements.
 */
package com.tencent.ilive.hummer;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HummerMessage {

    public final static int TXDATA_MAIN_VERSION = 1;
    public final static int TXDATA_SUB_VERSION = 1;
    /**
     * Marker bytes that open a client-type TLV; parseClientType rejects any TLV that does not
     * start with them.
     */
    public final static byte[] TXDATA_HEAD = new byte[] {'T', 'D'};
    public static final byte[] wClientType = { 'w', 0, 'C', 0, 'l', 0, 'i', 0, 'e', 0, 'n', 0, 't', 0, 'T', 0, 'y', 0, 'p', 0, 'e', 0};
    /**
     * Defaults to 0. decodeReserved overwrites it when a client-type TLV parses, and
     * createClientTypeReserved writes it out.
     */
    private int clientType = 0;

    /**
	 * 消息的Id.在同时间戳,同uid,dwFriendNick相同时识别消息是否相同
	 */
	private int id;
	/**
	 * 消息发送时间
	 */
	private long timestamp;
	
	/**
	 * 消息风格
	 */
	private HummerStyle style;
	
	/**
	 * 预留内存。
	 */
	private List<TLV> reserved;
	
	/**
	 * 消息中包含的元素
	 */
	private List<HummerElement> elements;

    /**
     * The values hold the two marker bytes, versions 1 and 1, and a two-byte field count of 1.
     * Then come field id 4, the two-byte name length, the masked name, a four-byte data length of
     * 2 and the two-byte clientType, 37 bytes in all. The TLV is returned, not added to reserved.
     */
    public TLV createClientTypeReserved() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(TXDATA_HEAD);
            bos.write(TXDATA_MAIN_VERSION);
            bos.write(TXDATA_SUB_VERSION);

            //字段总个数
            IOUtil.writeShort(bos, 1, false);

            bos.write(4);
            short fieldLen = (short)wClientType.length;
            // The mask XORs the low and high bytes of the name length. For 22 that is 0x16 ^ 0x00
            // = 0x16, so each name byte is XORed with ~0x16, which is 0xE9.
            byte checkByte = (byte) (fieldLen);
            checkByte ^= (byte) ((fieldLen >> 8));
            byte[] value = new byte[wClientType.length];
            for (int i = 0; i < wClientType.length; i++) {
                value[i] = (byte) (wClientType[i] ^ ~checkByte);
            }
            IOUtil.writeShort(bos, fieldLen, false);
            bos.write(value, 0, wClientType.length);

            IOUtil.writeInt(bos, 2, false);
            IOUtil.writeShort(bos, clientType, false);

            TLV tlv = new TLV();
            tlv.typeId = 0;
            tlv.values = bos.toByteArray();
            return tlv;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the two-byte value of the first field with id 4 and data length 2. It returns -1 on
     * a marker mismatch, when neither version byte equals 1, when the field count is zero or less,
     * when no field matches, or on IOException.
     */
    public static int parseClientType(TLV tlv) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(tlv.values);
            int fieldCount = -1;
            byte[] head = new byte[2];

            bis.read(head);
            if (!Arrays.equals(head, TXDATA_HEAD)) {
                Log.w("HummerMessage", "parse client type failed!tx data header not match");
                //非腾讯自有数据，返回未知
                return -1;
            }

            int mainVersion = bis.read();
            int subVersion = bis.read();
            if (mainVersion == HummerMessage.TXDATA_MAIN_VERSION || subVersion == HummerMessage.TXDATA_SUB_VERSION) {
                fieldCount = IOUtil.readShort(bis, false);
                if (fieldCount <= 0) {
                    Log.w("HummerMessage", "parse client type failed! fieldCount is empty");
                    return -1;
                }

                int fieldId;
                int dataLen;
                for (int i = 0; i < fieldCount; i++) {
                    fieldId = bis.read();
                    IOUtil.readWLenData(bis, false);
                    dataLen = (int) IOUtil.readInt(bis, false);

                    //根据规则获取终端类型id
                    if (fieldId == 4 && dataLen == 2) {
                        return IOUtil.readShort(bis, false);
                    }
                    // Non-matching fields are skipped by their data length so that the next field
                    // id lines up.
                    if (dataLen > 0) {
                        bis.skip(dataLen);
                    }
                }
            } else {
                Log.w("HummerMessage", "parse client type failed! version not match");
            }

            return -1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * decode(byte[]) catches IOException itself, so a truncated buffer can still return a partly
     * filled message. Only other exceptions yield null.
     */
    public static HummerMessage valueOf(byte[] buff) {
        HummerMessage m = null;

        if (buff == null || buff.length == 0) {
            throw new IllegalArgumentException("content is empty!");
        }

        try {
            m = new HummerMessage();
            m.decode(buff);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return m;
    }
	
	public static HummerMessage valueOf(String text) {
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("text is empty!");
		}
		
		HummerMessage msg = new HummerMessage();
		// Matches [:name:] tokens whose name has no '(', ')', ':' or ']'. For "ab[:x:]cd" with x a
		// known face, this gives text "ab", a face and text "cd". If x is unknown, splitPoint
		// stays put and the token remains inside the surrounding text.
		Matcher matcher = Pattern.compile("\\[:([^(:\\])]+):\\]").matcher(text);
		int splitPoint = 0;
		String phrase = null;
		
		while (matcher.find()) {
			phrase = matcher.group(1);
			SystemFaces.findIndexByName(phrase, 0);
			int idx = SystemFaces.findIndexByName(phrase, 0);
			if (idx == -1) {
				continue;
			}
			
			int s = matcher.start(0);
			if (splitPoint < s) {
				phrase = text.substring(splitPoint, s);
				TextElement te = new TextElement();
				te.setWord(phrase);
				msg.addElement(te);
			}
			
			if (idx != -1) {
				SysFaceElement se = new SysFaceElement();
				se.setFaceIndex(idx);
				msg.addElement(se);
			}
			
			splitPoint = matcher.end(0);
		}
		
		
		if (splitPoint < text.length()) {
			phrase = text.substring(splitPoint);
			TextElement te = new TextElement();
			te.setWord(phrase);
			msg.addElement(te);
		}
		
		return msg;
	}

	@Override
	public String toString() {
		if (elements == null || elements.size() == 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (HummerElement e : elements) {
			sb.append(e);
		}
		
		return sb.toString();
	}

	public HummerStyle getStyle() {
		return style;
	}

	public void setStyle(HummerStyle style) {
		this.style = style;
	}

	public void setReserved(List<TLV> reserved) {
		this.reserved = reserved;
	}
	
	public List<TLV> getReserved() {
		return reserved;
	}
	
	public void addReserved(TLV tlv) {
		if (reserved == null) {
			reserved = new ArrayList<TLV>();
		}
		
		reserved.add(tlv);
	}
	
	public List<HummerElement> getElements() {
		return elements;
	}

	/**
	 * An element already present by equals is ignored, so only one copy is kept.
	 */
	public void addElement(HummerElement e) {
		if (elements == null) {
			elements = new ArrayList<HummerElement>();
		}
		
		if (elements.contains(e)) {
			return;
		}
		
		elements.add(e);
	}
	
	/**
	 * Swapping each byte pair in place turns Java's big-endian UTF-16 into little-endian and back.
	 * A trailing odd byte is left alone.
	 */
	public static void correctBytesForString(byte[] bytes) {
		for (int i = 0; i < bytes.length - 1; i += 2) {
			byte temp = bytes[i];
			bytes[i] = bytes[i+1];
			bytes[i+1] = temp;
		}
	}
	
	/**
	 * Java's "utf-16" output starts with a two-byte byte order mark, so both the length and the
	 * bytes skip it. For "ab", FE FF 00 61 00 62 becomes FF FE 61 00 62 00, and the output is
	 * length 4, then 61 00 62 00.
	 */
	public static void encodeString(OutputStream os, String text, boolean bToLen) throws IOException {
		byte[] utf16 = text.getBytes("utf-16");
		correctBytesForString(utf16);
		IOUtil.writeNumber(os, utf16.length-2, bToLen ? 1 : 2, false);
		os.write(utf16, 2, utf16.length-2);
	}
	
	public static String decodeString(InputStream is, boolean bToLen) throws IOException {
		int size = (int)IOUtil.readNumber(is, bToLen ? 1 : 2, false);
		// A length of zero or less returns null, so an empty string comes back as null. Without a
		// byte order mark, Java decodes the swapped-back bytes as big-endian.
		if (size <= 0) {
			return null;
		}
		
		byte[] bytes = new byte[size];
		is.read(bytes);
		correctBytesForString(bytes);
		return new String(bytes, "utf-16");
	}

	
	public void encode(OutputStream os) throws IOException {
		encodeHeader(os);
		encodeStyle(os);
		encodeReserved(os);
		encodeElements(os);
	}
	
	public byte[] encode() {
		ByteArrayOutputStream bis = new ByteArrayOutputStream();

		try {
			encode(bis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bis.toByteArray();
	}
	
	public void decode(InputStream is) throws IOException {
		decodeHeader(is);
		
		// A new style replaces any existing one, so a style set before decode is discarded.
		this.style = new HummerStyle();
		style.decode(is);
		decodeReserved(is);
		decodeElements(is);
	}
	
	public void decode(byte[] content) {
		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		try {
			decode(bis);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/************************************** protected methods ***************************************/
	
	protected void decodeHeader(InputStream is) throws IOException {
		byte[] magic = new byte[3];
		is.read(magic);
		if(Arrays.equals(magic, HummerDefines.MAGIC) == false){
			throw new IOException("hummer magic invalid!");
		}
		
		is.read();
		IOUtil.readInt(is, false); // sequence pointer;
		
		// Time is stored in whole seconds: 1,234,567 ms encodes as 1234 and decodes as 1,234,000
		// ms.
		timestamp = IOUtil.readInt(is, false) * 1000l;
		id = (int)IOUtil.readInt(is, false);
	}
	
	protected void decodeReserved(InputStream is) throws IOException {
		int len = IOUtil.readShort(is, false);
		// len counts the bytes left in the block, and each TLV costs 3 plus its length. For
		// example, 21 bytes holding TLVs of lengths 5 and 10 drop to 13, then 0.
		while (len > 3) {
			TLV tlv = new TLV();
			tlv.readFrom(is, false);
			len -= (3 + tlv.length());
			if (tlv.typeId == 0){
				// 解析客户端类型失败的tlv仍保留在reserved中
				int cType = parseClientType(tlv);
				// A parsed client-type TLV goes into clientType instead of reserved, so
				// encodeReserved does not write it back.
				if (cType != -1) {
					clientType = cType;
					continue;
				}
			}
			addReserved(tlv);
		}
	}
	
	protected void decodeElements(InputStream is) throws IOException {
		while (is.available() > 3) {
			HummerElement e = HummerElement.decodeElement(is);
			addElement(e);
		}
	}
	
	
	protected void encodeHeader(OutputStream os) throws IOException {
		os.write(HummerDefines.MAGIC);
		os.write(0);// flag
		IOUtil.writeInt(os, 0, false); // sequence pointer
		// Each encode stamps a new time and random id into the fields, so two encodes of one
		// message differ in the header.
		this.timestamp = System.currentTimeMillis();
		IOUtil.writeInt(os, timestamp / 1000l, false); // timestamp
		this.id = new Random(System.currentTimeMillis()).nextInt();
		IOUtil.writeInt(os, id, false); // message id
	}
	
	protected void encodeStyle(OutputStream os) throws IOException {
		HummerStyle s = style;
		// A message with no style of its own is written with the shared DEFAULT_STYLE instance.
		if (s == null) {
			s = HummerStyle.DEFAULT_STYLE;
		}
		
		s.encode(os);
	}
	
	protected void encodeReserved(OutputStream os) throws IOException {
		// The block length is computed first as the sum of 3 plus each TLV's length, which is what
		// decodeReserved subtracts.
		int rlen = 0;
		if (reserved != null) {
			for (TLV t : reserved) {
				rlen += (3 + t.length());
			}
		}
		
		IOUtil.writeShort(os, rlen, false);
		if (reserved != null) {
			for (TLV t : reserved) {
				t.writeTo(os, false);
			}
		}
	}
	
	protected void encodeElements(OutputStream os) throws IOException {
		if (elements == null || elements.size() == 0) {
			return;
		}
		
		for (HummerElement e : elements) {
			e.encode(os);
		}
	}
}
