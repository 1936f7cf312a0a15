/*
 * Callback contract for a request: onSuccess receives the parsed data and whether it came from
 * cache, and onError receives a ResponseError. ResponseError carries the request URL, two codes
 * (errCode and bizCode) and a message. The no-argument constructor leaves these as empty strings
 * and zeros.
 */
package com.lanvenex.aiagent.base.http;

public interface IResponse<T> {
    /**
     * 请求成功回调
     * @param data 对应的数据结构
     * @param bFromCache 是否从缓存获取
     */
    void onSuccess(T data, boolean bFromCache);

    /**
     * 请求失败回调
     */
    void onError(ResponseError error);
    /**
     * 错误信息类
     */
    class ResponseError{
        public String reqUrl = "";
        public int errCode = 0;
        public int bizCode = 0;
        public String errMsg = "";

        public ResponseError(){
        }

        public ResponseError(String reqUrl,int errCode,int bizCode,String errMsg){
            this.reqUrl = reqUrl;
            this.errCode = errCode;
            this.bizCode = bizCode;
            this.errMsg = errMsg;
        }

        @Override
        public String toString() {
            // Produces text such as "RespError [reqUrl=..., errCode=404, bizCode=0, errMsg=...]",
            // and a null field prints as "null".
            StringBuilder sb=new StringBuilder();
            sb.append("RespError [");
            sb.append("reqUrl=");
            sb.append(reqUrl);
            sb.append(", ");
            sb.append("errCode=");
            sb.append(errCode);
            sb.append(", ");
            sb.append("bizCode=");
            sb.append(bizCode);
            sb.append(", ");
            sb.append("errMsg=");
            sb.append(errMsg);
            sb.append("]");
            return sb.toString();
        }
    }

}
