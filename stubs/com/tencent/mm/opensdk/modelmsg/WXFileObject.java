// Stand-in for the WeChat open SDK's WXFileObject (share service of another maker, not served): a file to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;

    public void setContentLengthLimit(int limit) {
    }
}
