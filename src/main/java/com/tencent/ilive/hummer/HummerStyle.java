/*
 * Holds a message's font settings and writes them in a fixed order. The order is a four-byte
 * color, one byte each for font size, effect, charset and pitch-and-family, then the font name
 * through HummerMessage.encodeString with a two-byte length. decode reads the fields back in
 * exactly that order, so both methods must change together.
 */
package com.tencent.ilive.hummer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HummerStyle {
	/**
	 * A shared, mutable default that HummerMessage.encodeStyle uses when a message has no style;
	 * changing its fields changes every such message.
	 */
	public static HummerStyle DEFAULT_STYLE = new HummerStyle();

	/**
	 * 字体加粗
	 */
	public static final byte CFE_BOLD = 0x01;
	
	/**
	 * 斜体显示
	 */
	public static final byte CFE_ITALIC = 0x02;

	/**
	 * 带下划线
	 */
	public static final byte CFE_UNDERLINE = 0x04;
	
	/**
	 * 字体颜色
	 */
	private int color = 0xffffff;
	
	/**
	 * 字体大小
	 */
	private int fontSize = 0x09;
	
	/**
	 * 字体样式
	 */
	private int effect;
	/**
	 * 字体编码
	 */
	private int charset = 1;
	
	private int pitchAndFamily = 0;

	/**
	 * 字体名称
	 */
	private String fontName = "宋体";


	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}


    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public int getPitchAndFamily() {
        return pitchAndFamily;
    }

    public void setPitchAndFamily(int pitchAndFamily) {
        this.pitchAndFamily = pitchAndFamily;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

	public void encode(OutputStream os) throws IOException {
		IOUtil.writeInt(os, getColor(), false);
		// OutputStream.write(int) keeps only the low 8 bits, so size, effect, charset or pitch
		// values above 255 do not survive a round trip. effect holds CFE flags OR-ed together, so
		// bold with underline is 0x05.
		os.write(getFontSize());
		os.write(getEffect());
		os.write(getCharset());
		os.write(getPitchAndFamily());
		HummerMessage.encodeString(os, getFontName(), false);

	}
	
	public void decode(InputStream is) throws IOException {
		setColor((int)IOUtil.readInt(is, false));
		setFontSize(is.read());
		int effect = is.read();
		setEffect(effect);
		setCharset(is.read());
		setPitchAndFamily(is.read());
		// An empty encoded font name decodes as null rather than an empty string.
		setFontName(HummerMessage.decodeString(is, false));
	}
}
