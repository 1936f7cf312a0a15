/*
 * Turns a byte array into a DOM Document with external entities disabled and wraps it in a
 * VideoInfo, returning null on any failure.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.lives.LivesAdParser;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ams.adcore.utility.SLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LivesAdXmlParser implements LivesAdParser {

    private static final String TAG = "LivesAdXmlParser";

    /**
     * parse livesResponse
     *
     * @param data : 数据源
     */
    @Override
    public VideoInfo parse(byte[] data) {
        // Every throwable, from a null or malformed input or from the VideoInfo constructor, is
        // logged and becomes a null result, which callers such as makeResponse treat as a parse
        // failure.
        try {
            Document xml = bytesToXml(data);
            if (xml != null) {
                VideoInfo videoInfo = new VideoInfo(xml);
                return videoInfo;
            }
        } catch (Throwable t) {
            SLog.e(TAG, "parse ad failed", t);
        }
        return null;
    }

    /**
     * bytesToXml
     *
     * @param bytes : 源数据
     */
    private static Document bytesToXml(byte[] bytes) throws SAXException,
            ParserConfigurationException, IOException {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // 禁止外部实体，防止 XXE
        try {
            // If the factory rejects either feature, the exception is swallowed and parsing
            // continues with the factory's defaults.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用默认配置
        }
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        // Parses the whole array in memory; a malformed document throws SAXException up to
        // parse().
        Document doc = builder.parse(new ByteArrayInputStream(bytes));
        return doc;
    }
}
