/*
 * Defines numeric error codes, some paired with message text, and a small value object that
 * carries one code and one message together. The class does not link a code to its _MSG constant.
 * A caller picks both and passes them to the two-argument constructor, for example new
 * ErrorCode(EC902, EC902_MSG).
 */
package com.tencent.qqsports.tads.common.constants;

/**
 * 协议错误码
 */
public class ErrorCode {

    /**
     * The 4xx group pairs each code with a _MSG string, the same pattern used for much of the 900
     * range.
     */
    public static final int EC401 = 401;
    public static final String EC401_MSG = "md5 does not match.";
    public static final int EC402 = 402;
    public static final String EC402_MSG = "parse xml document failed.";
    public static final int EC403 = 403;
    public static final String EC403_MSG = "timeout for read config file from server.";

    /**
     * Codes 1001 to 1004 have no _MSG strings, so a caller building an ErrorCode for them must
     * supply its own text.
     */
    public static final int EC1001 = 1001;//支付界面禁止曝光
    public static final int EC1002 = 1002;//广告没有二跳链接
    public static final int EC1003 = 1003;//广告下载链接为空
    public static final int EC1004 = 1004;//广告铺层关闭

    ////////// 以下错误码更具服务端的文档进行定义
    //server docu may be changed.

    public static final int EC900 = 900;//不使用此错误码
    public static final String EC900_MSG = "no ad loc";
    public static final int EC901 = 901;
    public static final String EC901_MSG = "no oid arrays";
    public static final int EC902 = 902;
    public static final String EC902_MSG = "order expired";
    public static final int EC903 = 903;
    public static final String EC903_MSG = "freq limit";
    public static final int EC904 = 904;
    public static final String EC904_MSG = "splash no image file";
    @Deprecated
    public static final int EC905 = 905;//上报相应移动到了AdLPView
    @Deprecated
    public static final String EC905_MSG = "only pv, not exposure";
    @Deprecated
    public static final int EC906 = 906;
    @Deprecated
    public static final String EC906_MSG = "exposure without fodder";
    public static final int EC907 = 907;
    public static final String EC907_MSG = "ad is closed";
    public static final int EC908 = 908;
    public static final String EC908_MSG = "user dislike resource";
    public static final int EC909 = 909;
    public static final String EC909_MSG = "lview request failed";
    public static final int EC910 = 910;
    public static final String EC910_MSG = "lview parse failed";
    public static final int EC911 = 911;
    public static final String EC911_MSG = "no ad due to content control";
    public static final int EC912 = 912;
    public static final String EC912_MSG = "no ad-placeholder on page";
    public static final int EC913 = 913;
    public static final String EC913_MSG = "user return";//用户手动从开屏返回的
    public static final int EC914 = 914;
    public static final String EC914_MSG = "ad-placeholder invalid";
    public static final int EC915 = 915;
    public static final String EC915_MSG = "no ad-splash when install or upgrade";
    /**
     * Codes 916 and 917, and the 940 to 971 codes, have no message strings; constructing an
     * ErrorCode for them needs caller-supplied text.
     */
    public static final int EC916 = 916;
    public static final int EC917 = 917;
    public static final int EC920 = 920;
    public static final String EC920_MSG = "no ad for new user";
    public static final int EC940 = 940;
    public static final int EC941 = 941;
    public static final int EC942 = 942;
    public static final int EC943 = 943;
    public static final int EC944 = 944;
    public static final int EC945 = 945;
    public static final int EC946 = 946;
    public static final int EC947 = 947;
    public static final int EC950 = 950;
    public static final int EC951 = 951;
    public static final int EC952 = 952;
    public static final int EC953 = 953;
    public static final int EC954 = 954;
    public static final int EC955 = 955;
    public static final int EC956 = 956;
    public static final int EC960 = 960;
    public static final int EC961 = 961;
    public static final int EC962 = 962;
    public static final int EC963 = 963;

    public static final int EC964 = 964;
    public static final int EC965 = 965;
    public static final int EC966 = 966;
    public static final int EC970 = 970;
    public static final int EC971 = 971;
    public static final int EC997 = 997;// MIND返回的错误，把实际的错误码信息map到ad上
    public static final int EC998 = 998;// 开屏内部超时处理
    public static final int EC999 = 999;//没有本地缓存图片文件或者文件已删除

    /**
     * The default of 0 matches none of the constants above, so a no-arg instance can be recognised
     * by getCode() == 0.
     */
    private int code = 0;
    private String msg = "";

    public ErrorCode() {
    }

    /**
     * The constructor stores both values as given, with no range check, so any int and even a null
     * msg are kept; getMsg() then returns null.
     */
    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
