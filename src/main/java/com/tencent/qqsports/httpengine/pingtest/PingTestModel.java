/*
 * Data model for a ping test that requests a freshly generated host name each time, uses String as
 * its result class and skips caching. getUrl builds the random host and keeps its prefix so
 * getRandomStr returns the value used by the latest request. getNetRequest flags the request as a
 * ping test, and the Properties passed at construction are kept for callers to read back.
 */
package com.tencent.qqsports.httpengine.pingtest;

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.netreq.NetRequest;

import java.util.Properties;
import java.util.Random;

/**
 * ping测试域名是否正常时的数据模型类
 * 不附带任何业务相关数据，只是帮客户端进行ping测试的数据模型，所谓数据也是被忽略的数据
 */
public class PingTestModel extends BaseDataModel<String> {

    private static final String TAG = "PingTestModel";

    private Random mRandom = new Random();
    private String mRandomStr;

    private Properties reportProperties;

    public PingTestModel(Properties reportProperties) {
        this.reportProperties = reportProperties;
    }

    public Properties getReportProperties() {
        return reportProperties;
    }

    public String getRandomStr() {
        return mRandomStr;
    }

    @Override
    protected Class<?> getClazz() {
        return String.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected String getUrl(int pageId) {
        // Whole seconds since the epoch followed by a random integer below 1000000, not
        // zero-padded; for example 1234 seconds and 567 give "1234567".
        mRandomStr = String.valueOf(System.currentTimeMillis() / 1000) + (int)(mRandom.nextDouble() * 1000000);
        return "http://" + mRandomStr + ".sports.imtmp.net/s";
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }

    /**
     * 将请求标记为ping测试请求
     */
    @Override
    protected NetRequest getNetRequest() {
        // The base request is reused and only marked, so every other request setting stays as the
        // base model builds it.
        NetRequest request = super.getNetRequest();
        request.setPingTest(true);
        return request;
    }
}
