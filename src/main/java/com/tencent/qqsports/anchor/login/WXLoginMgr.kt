/*
 * WeChat login upkeep is kept in static companion functions: checking that WeChat is installed,
 * and two separate ways to refresh the WeChat token. refreshWxLoginInfo goes through
 * RefreshWxTokenDataModel and hands the parsed RefreshWxTokenPO, or null on any failure, to
 * LoginManager.syncWxLoginInfo before running the caller's callback. refreshWxTokenFromWX instead
 * calls the WeChat OAuth endpoint directly, using the refresh token stored in LoginManager, and
 * reports the outcome back through LoginManager's success and fail handlers. Nothing is stored
 * here; all login state is read from and written to LoginManager.
 */
package com.tencent.qqsports.anchor.login

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qqsports.anchor.pojo.RefreshWxTokenPO
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.httpengine.netreq.HttpReqListener
import com.tencent.qqsports.httpengine.netreq.NetRequest
import com.tencent.qqsports.httpengine.netreq.ObjectReqParser
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.login.WXUserInfoPO

class WXLoginMgr {
    interface IRefreshWxTokenListener {
        fun onGetWxRefreshToken(wxTokenPO: RefreshWxTokenPO?)
    }

    companion object {
        private const val TAG = "WXLoginMgr"
        /**
         * The two %s slots are filled in order, app id first and refresh token second, so the
         * String.format call in refreshWxTokenFromWX must pass its arguments in that order.
         */
        private const val REFRESH_WX_TOKEN_FROM_WX_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s"

        // 刷新微信登录所有信息
        @JvmStatic
        fun refreshWxLoginInfo(wxRefreshToken: String?, runnable: Runnable?) {
            Loger.i(TAG, "-->refreshWxLoginInfo()")
            refreshWxToken(wxRefreshToken, object : IRefreshWxTokenListener {
                override fun onGetWxRefreshToken(wxTokenPO: RefreshWxTokenPO?) {
                    Loger.i(TAG, "-->refreshWxLoginInfo()--onGetWxRefreshToken()--hasTokenPO:${wxTokenPO != null}")
                    // wxTokenPO is null when the refresh failed, so syncWxLoginInfo sees both
                    // outcomes, and the runnable runs after the sync whether or not the refresh
                    // succeeded.
                    LoginManager.getInstance().syncWxLoginInfo(wxTokenPO)
                    runnable?.run()
                }
            })
        }

        /**
         * 刷新用户微信access_token
         */
        private fun refreshWxToken(wxRefreshToken: String?, wxLoginListener: IRefreshWxTokenListener?) {
            RefreshWxTokenDataModel(wxRefreshToken, object : IDataListener {
                override fun onDataComplete(model: BaseDataModel<out Any>?, retCode: Int) {
                    var wxTokenPO: RefreshWxTokenPO? = null
                    // A model of any other type leaves wxTokenPO null, so the listener gets the
                    // same null that the error path sends.
                    if (model is RefreshWxTokenDataModel) {
                        wxTokenPO = model.responseData
                    }
                    wxLoginListener?.onGetWxRefreshToken(wxTokenPO)
                }

                override fun onDataError(model: BaseDataModel<out Any>?, retCode: Int, retMsg: String?, extra: Int) {
                    Loger.e(TAG, "-->refreshWxToken()--retCode:$retCode,retMsg:$retMsg")
                    // Errors also end in the listener callback, which is what lets
                    // refreshWxLoginInfo finish its sync and run its runnable on failure.
                    wxLoginListener?.onGetWxRefreshToken(null)
                }
            }).refreshData()
        }

        /**
         * @param promptIfNot: 是否需要如果没有安装微信提示toast
         */
        @JvmStatic
        fun checkWxInstalled(promptIfNot: Boolean = true): Boolean {
            val wxInstalled = isWeChatInstalled()
            if (promptIfNot && !wxInstalled) {
                TipsToast.getInstance().showTipsText("对不起\n您尚未安装微信客户端")
            }
            return wxInstalled
        }

        private fun isWeChatInstalled(): Boolean {
            // A fresh IWXAPI instance is created on every call just to query the install state.
            val iwxapi = WXAPIFactory.createWXAPI(CApplication.getAppContext(), "YOUR_WX_APP_ID")
            return iwxapi.isWXAppInstalled
        }

        /**
         * 刷新用户微信access_token
         */
        @JvmStatic
        fun refreshWxTokenFromWX(): Boolean {
            val manager = LoginManager.getInstance()
            val wxRefreshToken = manager.wxRefreshToken
            // Without a stored refresh token, no request is made and false is returned. True only
            // means a request was started, not that the refresh succeeded.
            val isvalid = !wxRefreshToken.isNullOrEmpty()
            if (isvalid) {
                val weChatUrl = String.format(REFRESH_WX_TOKEN_FROM_WX_URL, "YOUR_WX_APP_ID", wxRefreshToken)
                val refreshTokenReq = ObjectReqParser(weChatUrl, WXUserInfoPO.WXUserInfo::class.java, object : HttpReqListener {
                    override fun onReqComplete(request: NetRequest?, response: Any?, extra: Any?) {
                        val wxUserInfo = response as? WXUserInfoPO.WXUserInfo
                        // Success requires a non-empty accessToken. A parsed reply without one
                        // goes to the fail path with its errcode, and a response that isn't a
                        // WXUserInfo reports -1.
                        val isSuccess = !wxUserInfo?.accessToken.isNullOrEmpty()
                        Loger.i(TAG, "refresh wx token, isSuccess: $isSuccess, wxuserinfo: $wxUserInfo")
                        if (isSuccess) {
                            LoginManager.getInstance().onWXLoginSuccess(wxUserInfo, true)
                        } else {
                            LoginManager.getInstance().onWXLoginFail(wxUserInfo?.errcode ?: -1, wxUserInfo?.errmsg, true)
                        }
                    }

                    override fun onReqError(request: NetRequest?, retCode: Int, retMsg: String?, extra: Any?) {
                        Loger.d(TAG, "refresh wx token failed, retCode:$retCode, retMsg:$retMsg")
                        LoginManager.getInstance().onWXLoginFail(retCode, retMsg, true)
                    }
                })
                // Both request options are set before start() so they apply to this request.
                refreshTokenReq.setNeedCookie(false)
                refreshTokenReq.setCanDirectIp(false)
                refreshTokenReq.start()
            }
            return isvalid
        }
    }
}
