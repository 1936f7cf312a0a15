/*
 * Extracts sprite-sheet preview metadata from the player's preview string, which comes as XML or
 * JSON. Both paths look for the entry whose file name is "q2". The XML path runs each pd element
 * through parsePreviewDataNode. The JSON path hands the first array element to Gson and asks the
 * resulting array object for that entry. Caught parse errors are logged and the method returns
 * null.
 */
package com.tencent.qqsports.player.module.videopreview;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.videopreview.pojo.PreviewDataArrayPO;
import com.tencent.qqsports.player.module.videopreview.pojo.PreviewDataPO;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Description: 用于解析预览图数据
 *
 */
class PreviewDataParser {
    private static final String TAG = "PreviewDataParser";

    /**
     * 从XML数据解析出所需要的预览图信息
     *
     * @param plString XML字符串
     * @return PreviewDataPO
     */
    static PreviewDataPO parseXmlPreviewData(String plString) {
        PreviewDataPO previewDataPO = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(plString)));
            // If no entry is named q2, the loop keeps the result of the last pd element, which is
            // null when that element has no children.
            NodeList nu = doc.getElementsByTagName("pd");
            int len = nu != null ? nu.getLength() : 0;
            for (int i = 0; i < len; i++) {
                // Each pass overwrites the previous result, so only the matching entry or the last
                // one survives.
                previewDataPO = parsePreviewDataNode(nu.item(i).getChildNodes());
                if (previewDataPO != null && TextUtils.equals("q2", previewDataPO.getFileName())) {
                    break;
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Loger.e(TAG, e);
        }
        return previewDataPO;
    }

    /**
     * Child names match case-insensitively, and text nodes or unknown names fall through all
     * branches. A non-null result is not necessarily complete: an empty fn or url ends the scan,
     * so later children stay unread.
     */
    private static PreviewDataPO parsePreviewDataNode(NodeList nl) {
        PreviewDataPO previewDataPO = null;
        if (nl != null && nl.getLength() > 0) {
            previewDataPO = new PreviewDataPO();
            int length = nl.getLength();
            Node childNode;
            for (int i = 0; i < length; ++i) {
                childNode = nl.item(i);
                if (childNode.getNodeName().equalsIgnoreCase("c")) {
                    previewDataPO.setColumn(CommonUtil.optInt(childNode.getTextContent()));
                } else if (childNode.getNodeName().equalsIgnoreCase("cd")) {
                    previewDataPO.setCd(CommonUtil.optInt(childNode.getTextContent()));
                } else if (childNode.getNodeName().equalsIgnoreCase("fn")) {
                    String fn = childNode.getTextContent();
                    if (TextUtils.isEmpty(fn)) {
                        break;
                    }
                    previewDataPO.setFileName(fn);
                } else if (childNode.getNodeName().equalsIgnoreCase("h")) {
                    previewDataPO.setHeight(CommonUtil.optInt(childNode.getTextContent()));
                } else if (childNode.getNodeName().equalsIgnoreCase("r")) {
                    previewDataPO.setRow(CommonUtil.optInt(childNode.getTextContent()));
                } else if (childNode.getNodeName().equalsIgnoreCase("url")) {
                    String url = childNode.getTextContent();
                    if (TextUtils.isEmpty(url)) {
                        break;
                    }
                    previewDataPO.setUrl(url);
                } else if (childNode.getNodeName().equalsIgnoreCase("w")) {
                    previewDataPO.setWidth(CommonUtil.optInt(childNode.getTextContent()));
                }
            }
        }
        return previewDataPO;
    }

    /**
     * 从JSON解析出所需要的预览图数据
     *
     * @param plString JSON字符串
     * @return PreviewDataPO
     */
    static PreviewDataPO parseJsonPreviewData(String plString) {
        Loger.d(TAG, "buildPreviewDataFromJSON " + plString);
        PreviewDataPO previewDataPO = null;
        try {
            // The payload is read as a JSON array whose first element is itself a JSON string
            // describing all entries. An empty array or an empty first element returns null.
            JSONArray infoArray = new JSONArray(plString);
            if (infoArray.length() > 0) {
                String infoStr = infoArray.getString(0);
                if (!TextUtils.isEmpty(infoStr)) {
                    PreviewDataArrayPO previewDataArrayPO = (PreviewDataArrayPO)GsonUtil.fromJson(infoStr, PreviewDataArrayPO.class);
                    if (previewDataArrayPO != null) {
                        previewDataPO = previewDataArrayPO.getPreviewDataByFn("q2");
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e(TAG, e);
        }
        return previewDataPO;
    }
}
