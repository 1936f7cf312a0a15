/*
 * Basic server reply with code, message and version on top of the BaseDataPojo fields.
 */
package com.tencent.qqsports.servicepojo;

public class SimpleDataPojo extends BaseDataPojo {
    private static final long serialVersionUID = -154001970212982690L;
    public String code;
    public String msg;
    public String version;

    public SimpleDataPojo() {
    }

    @Override
    public String toString() {
        return "SimpleDataPojo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    public boolean isReqSuccess() {
        // Exact string compare: "0" means success and "2" means login is needed; null or any other
        // code makes both checks false.
        return "0".equals(code);
    }

    public boolean isReqNeedLogin() {
        return "2".equals(code);
    }

}
