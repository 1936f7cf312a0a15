/*
 * Fetches an XML document from the check-time host and takes the text of its first ip element as
 * the result string. Problems inside the XML parsing stage are logged and yield an empty string,
 * which is still delivered as a success. Only charset decoding and out-of-memory failures produce
 * an error response.
 */
package com.lanvenex.projection.wan.https.request;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GatewayIPRequest extends BaseRequest<String> {
    private static final String TAG = "GatewayIPRequest";


    public GatewayIPRequest() {
        // Uses method code 0 and no listeners; this class never sets content.
        super(0, null, 3, null);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ICLog.info(TAG, parsed);
            // Stays empty unless an ip element with a text child is found, so callers get an empty
            // string on any parser failure.
            String ipAddr = "";

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                // external entities resolve to empty content
                db.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // The already decoded text is re-encoded as UTF-8 bytes before the DOM parser
                // reads it.
                Document d = db.parse(new ByteArrayInputStream(parsed.getBytes("UTF-8")));
                Element root = d.getDocumentElement();
                // Matches ip elements at any depth under the root, and only the first is used; for
                // example <root><a><ip>X</ip></a></root> yields X.
                NodeList nl = root.getElementsByTagName("ip");
                if (nl != null) {
                    Element el = (Element) nl.item(0);
                    if (el != null) {
                        ipAddr = el.getFirstChild().getNodeValue();
                        ICLog.info(TAG, "ip=" + ipAddr);
                    }
                }
            } catch (ParserConfigurationException e) {
                ICLog.error(TAG, "ParserConfigurationException: " + e.getMessage());
            } catch (SAXException e) {
                ICLog.error(TAG, "SAXException: " + e.getMessage());
            } catch (IOException e) {
                ICLog.error(TAG, "IOException: " + e.getMessage());
            }


            return Response.success(ipAddr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, the url=%s",
                    getUrl());
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getRequstName() {
        return "request_report";
    }

    /**
     * Builds the check-time URL from the configured host and logs it.
     */
    @Override
    protected String makeRequestUrl() {
        String ret = String.format("https://%s/checktime", NetConstant.getCheckTimeHost());
        ICLog.info(TAG, "makeRequestUrl url=" + ret);
        return ret;
    }

}
