/*
 * Bundles an environment value, a display name and a URL rewrite function. redirect runs a URL
 * through the function, or returns it unchanged when none is set.
 */
package com.tencent.qqsports.httpengine.http;

//http host 重定向的统一配置，用于在连接层重设服务器地址
public class HttpEnvConfig {
    public final int env;//配置的环境值
    public final String name;//环境名称
    public final IHostRedirect redirect;//服务器地址重定向函数

    /**
     * DEFAULT is not final, so it can be reassigned; as given it uses env 0 and returns each URL
     * as-is.
     */
    public static HttpEnvConfig DEFAULT = new HttpEnvConfig(HttpConstant.HTTP_ENV_DEFAULT_VALUE, "default_env", url -> {
        return url;
    });

    public HttpEnvConfig(int env, String name, IHostRedirect redirect) {
        this.env = env;
        this.name = name;
        this.redirect = redirect;
    }

    //url转换
    public String redirect(String url) {
        // A null function means no rewriting.
        if (redirect != null)
            return redirect.redirect(url);
        return url;
    }

    @Override
    public String toString() {
        return name;
    }


    public interface IHostRedirect {
        String redirect(String url);
    }
}
