/*
 * Rewrites and dispatches in-app jump requests held in an AppJumpParam, whose int type selects the
 * destination. transferJumptype maps alias type codes to the types handled downstream and fills
 * their params in place. transferCheckSpecialType then offers the request to four handler lambdas
 * in a static list, in the order the static block adds them; each returns a claimed/result pair,
 * and the first claimed pair ends the search. No type is claimed by two handlers, and type 5 is
 * edited but never claimed, so it yields false there.
 */
package com.tencent.qqsports.modules.jumpdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.PackageManagerUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.live.LiveModuleMgr;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.helper.H5PayHelper;
import com.tencent.qqsports.modules.interfaces.qqminigame.QQMiniGameModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpParam;

import java.util.ArrayList;
import java.util.List;

/*
 *  跳转类型的转换及特殊类型的处理
 */

public class AppJumpTransferHelper {
    private static final String TAG = "AppJumpTransferHelper";
    /**
     * Immersion type value that makes transferJumptype send type 203 to 205 instead of 204.
     */
    private static final String VIDEO_DOCUMENTARY_TYPE = "2"; //视频纪录片类型
    private static final String MY_WALLET_URL = "https://kbsapp.sports.qq.com/bag/wallet";//我的券包地址
    private static final String FLOAT_FRAG_TAG = "FLOAT_FRAGMENT";//万能浮层

    //app内跳转方案的协议
    private static final String SPORTS_SCHEME = "qqsports:";
    /**
     * Filled once by the static block and only read afterwards; transferCheckSpecialType walks it
     * in insertion order.
     */
    private static final List<SpecialTypeHandleAction> specialTypeHandleActions = new ArrayList<>();

    /**
     * Handles types 0 and 10059 by bringing the app to the front, and type 2 by opening the URL in
     * an external browser. A type 2 request without a URL is still claimed but reports false, so
     * no later handler gets it.
     */
    private static final SpecialTypeHandleAction handleSpecialCase1 = (int jumpType, Context context,
                                                                       JumpParam jumpParam, AppJumpParam model) -> {
        boolean invoked = true;
        boolean result = true;
        switch (jumpType) {
            case 0:
                ActivityManager.getInstance().bringAppToFront();
                break;
            case 2:
                //打开外部浏览器
                Loger.d(TAG, "jump to external browser ....., url: " + (jumpParam != null ? jumpParam.getUrl() : ""));
                if (jumpParam != null && !TextUtils.isEmpty(jumpParam.getUrl())) {
                    WebviewModuleMgr.jumpToExternalBrowser(context, jumpParam.getUrl());
                } else {
                    result = false;
                }
                break;
            case 10059://拉起小游戏
                ActivityManager.getInstance().bringAppToFront();
                break;
            default:
                invoked = false;
                result = false;
                break;
        }
        return Pair.create(invoked, result);
    };

    /**
     * Handles external app schemes (10058), full-screen H5 (7) and the float layer (806); the
     * result is whatever the matching helper returns.
     */
    private static final SpecialTypeHandleAction handleSpecialCase2 = (int jumpType, Context context,
                                                                       JumpParam jumpParam, AppJumpParam model) -> {
        boolean invoked = true;
        boolean result;
        switch (jumpType) {
            case 10058:
                result = onHandleAppTypeScheme(context, model);
                break;
            case 7:
                result = onHandleFullscreenH5Type(context, model);
                break;
            case 806:
                result = onHandleFloatType(context, model);
                break;
            default:
                result = false;
                invoked = false;
        }
        return Pair.create(invoked, result);
    };

    /**
     * Handles type 5 params, the wallet (403), a mini program via launchWxMiniProgram (6) and a QQ
     * mini game (1300). Types 6 and 1300 report false only when the request has no param.
     */
    private static final SpecialTypeHandleAction handleSpecialCase3 = (int jumpType, Context context,
                                                                       JumpParam jumpParam, AppJumpParam model) -> {
        boolean invoked = true;
        boolean result = true;
        switch (jumpType) {
            case 5:
                // 只修正参数，仍交给后续流程处理
                result = processHomePageParams(jumpParam);
                invoked = false;
                break;
            case 403://进入我的券包
                // Issues a type 1 jump carrying MY_WALLET_URL as its url and marked needLogin,
                // then reports true.
                new JumpProxyManager.Builder(1)
                        .param("url", MY_WALLET_URL)
                        .needLogin()
                        .jump(context);
                break;

            case 6://点击视频推广跳转到分享的小程序
                if (jumpParam == null) {
                    result = false;
                } else {
                    Object sourceId = jumpParam.get("sourceId");
                    Object jumpPath = jumpParam.get("jumpPath");
                    // The mini program is launched only when sourceId is a String, and a
                    // non-String jumpPath is passed as null; the result stays true either way.
                    if (sourceId instanceof String) {
                        LoginModuleMgr.launchWxMiniProgram((String) sourceId, (jumpPath instanceof String) ? (String) jumpPath : null);
                    }
                }
                break;

            case 1300://qq小游戏
                if (jumpParam == null) {
                    result = false;
                } else {
                    QQMiniGameModuleMgr.launchMiniApp(context, model);
                }
                break;
            default:
                invoked = false;
                result = false;
                break;
        }
        return Pair.create(invoked, result);
    };

    /**
     * Handles check-in (10), feedback (423) and the live room (901); feedback always reports true.
     */
    private static final SpecialTypeHandleAction handleSpecialCase4 = (int jumpType, Context context,
                                                                       JumpParam jumpParam, AppJumpParam model) -> {
        boolean invoked = true;
        boolean result = true;
        switch (jumpType) {
            case 10: //签到
                result = processCheckInNew(context, model);
                break;
            case 423:
                HostAppModuleMgr.openFeedback(context);
                break;
            case 901:
                result = handleJumpLiveRoom(context, jumpParam);//跳转直播间
                break;
            default:
                invoked = false;
                result = false;
                break;
        }
        return Pair.create(invoked, result);
    };

    static {
        // Registration order is the order handlers are asked; because their type sets do not
        // overlap, it only changes how many are tried before a match.
        specialTypeHandleActions.add(handleSpecialCase1);
        specialTypeHandleActions.add(handleSpecialCase2);
        specialTypeHandleActions.add(handleSpecialCase3);
        specialTypeHandleActions.add(handleSpecialCase4);
    }


    /**
     * first means the handler claimed the type, and second is the result of handling it; second
     * matters only when first is true.
     */
    private interface SpecialTypeHandleAction {
        Pair<Boolean, Boolean> handleAction(int jumpType, Context context, JumpParam jumpParam, AppJumpParam model);
    }

    /**
     * Returns false when context or request is null or no handler claims the type; otherwise it
     * returns the claiming handler's result. Example: type 2 with an empty URL is claimed by the
     * first handler with result false, and the other three are never asked.
     */
    static boolean transferCheckSpecialType(Context context, AppJumpParam jumpParam) {
        boolean result = false;
        if (jumpParam != null && context != null) {
            int type = jumpParam.type;
            JumpParam param = jumpParam.param;
            for (SpecialTypeHandleAction transferAction : specialTypeHandleActions) {
                Pair<Boolean, Boolean> pair = transferAction.handleAction(type, context, param, jumpParam);
                // Unboxing cannot meet null here, because every handler builds its pair from
                // primitive booleans.
                if (pair.first) {
                    result = pair.second;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 跳转直播间
     *
     * @param model 跳转参数
     */
    private static boolean handleJumpLiveRoom(final Context context, JumpParam model) {
        // Parses the room id with CommonUtil.optLong, passing -1L as the default, and reports true
        // whatever try2EnterLive does.
        LiveModuleMgr.try2EnterLive(context, CommonUtil.optLong(model.getRoomId(), -1L), model.getSource());
        return true;
    }

    /**
     *  -> 5?tab=0&subTab=tabHome_Video
     */
    private static boolean processHomePageParams(JumpParam jumpParam) {
        // Rewrites subTab from tabHome_Video to the fixed id 500001 only when tab is "0"; other
        // tabs and sub tabs are left alone. Example: tab=0&subTab=tabHome_Video becomes
        // tab=0&subTab=500001. Always returns false.
        if (jumpParam != null) {
            String finalTab = jumpParam.getTab();
            String tabHomeVideo = String.valueOf(0);
            if (TextUtils.equals(tabHomeVideo, finalTab)) {
                String videoSubTab = jumpParam.getSubTab();
                if (TextUtils.equals(videoSubTab, "tabHome_Video")) {
                    //视频推荐频道改成固定的了
                    jumpParam.setSubTab("500001");
                }
            }
        }
        return false;
    }

    /**
     * 处理签到的问题（引入了登录模块）
     */
    private static boolean processCheckInNew(final Context context, final AppJumpParam jumpParam) {
        // A null param gives false. When login is needed and the user is not logged in, the login
        // dialog opens with the whole request and true is reported; otherwise check-in is shown
        // only from a FragmentActivity context, and any other context gives false.
        JumpParam jumpParam2 = jumpParam.param;
        if (jumpParam2 != null) {
            if (jumpParam2.isNeedLogin() && !LoginModuleMgr.isLogined()) {
                LoginModuleMgr.showLoginDialog(context, jumpParam);
                return true;
            } else {
                if (context instanceof FragmentActivity) {
                    HostAppModuleMgr.showCheckIn((FragmentActivity) context);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 处理外部scheme的的事件 (处理拉起外部应用的事件, 先判断下packageName)
     */
    @SuppressWarnings("all")
    private static boolean onHandleAppTypeScheme(final Context context, final AppJumpParam jumpParam) {
        JumpParam param = jumpParam.param;
        if (param != null) {
            String url = param.getScheme();
            String downlaodUrl = param.getUrl();
            String packageName = param.getPackageName();
            Loger.d(TAG, "jump to scheme: " + url + ", packageName = " + packageName + ", downlaodUrl = " + downlaodUrl);
            if (!TextUtils.isEmpty(url)) {
                // Goes to the download URL only when all three hold: a package name is given, that
                // package is not installed, and a download URL exists. Example: with a package
                // that is installed, or with no package at all, the scheme is opened instead.
                if (!TextUtils.isEmpty(packageName) && !PackageManagerUtil.isAppInstalled(packageName)
                        && !TextUtils.isEmpty(downlaodUrl)) {//有packagename, 且 没安装 且 有下载地址，跳下载
                    JumpProxyManager.build(1).param("url", downlaodUrl).jump(context);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Schemes outside qqsports: get FLAG_ACTIVITY_NEW_TASK, so they open in a
                        // separate task and can start from a non-Activity context; in-app schemes
                        // stay in the caller's task.
                        if (!url.startsWith(SPORTS_SCHEME)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Checking resolveActivity first turns an unhandled scheme into a false
                        // result instead of an exception from startActivity.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        // Any failure while parsing the URI or starting the activity is logged and
                        // reported as false.
                        Loger.e(TAG, "cannot find matching activity for scheme : " + url);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Mutates the given request in place and returns the same object; null goes back as null.
     * Example: type 104 becomes type 5 with tab "1" and subTab "tabHome_schedule_hot", while types
     * with no case keep their type but still get a param.
     */
    static AppJumpParam transferJumptype(AppJumpParam jumpParam) {
        if (jumpParam != null) {
            if (jumpParam.param == null) {
                // Created here so the cases below, and the handlers called later, can read and put
                // params without null checks.
                jumpParam.param = new JumpParam();
            }

            boolean needJumpImmersionType = false;
            switch (jumpParam.type) {
                case 101:
                    jumpParam.type = 5;
                    break;
                case 104:
                case 113:
                    jumpParam.type = 5;
                    jumpParam.param.put("tab", String.valueOf(1));
                    jumpParam.param.put("subTab", "tabHome_schedule_hot");
                    break;
                case 111:
                case 808:
                    jumpParam.type = 103;
                    break;
                case 402:
                case 1001:
                    // 402 and 1001 become type 1, whose url is the VIP center H5 URL run through
                    // H5PayHelper.getUrl with pay type "201" and an order remark built for "201";
                    // any url already in the param is replaced.
                    jumpParam.type = 1;
                    String url = PayModuleMgr.getH5VipCenterUrl();
                    String orderParam = PayModuleMgr.getRemarkForH5Pay("201", null, null, null);
                    String payType = "201";
                    String finalUrl = H5PayHelper.getUrl(url, null, null, null, payType, orderParam);
                    jumpParam.param.put("url", finalUrl);
                    break;
                case 202:
                    // 202 becomes 10055 only when atype is "1"; otherwise it stays 202.
                    if (TextUtils.equals(String.valueOf(1), jumpParam.param.getAtype())) {
                        jumpParam.type = 10055;
                    }
                    break;
                case 203:
                    // 203 becomes 205 when immerseType is "2", else 204; only the 204 result can
                    // then be turned into 212 by handleShowDetailType.
                    jumpParam.type = TextUtils.equals(VIDEO_DOCUMENTARY_TYPE, jumpParam.param.getImmerseType()) ? 205 : 204;
                    needJumpImmersionType = true;
                    break;
                case 204:
                    needJumpImmersionType = true;
                    break;
                default:
                    break;
            }

            if (needJumpImmersionType) {
                handleShowDetailType(jumpParam);
            }
        }
        return jumpParam;
    }

    //203 或者204 都需要跳沉浸式详情页
    private static void handleShowDetailType(AppJumpParam jumpParam) {
        // Only types 203 or 204 are rewritten, and only when programCid is a non-empty String; the
        // type then becomes 212 with that value as cid. Example: 203 with immerseType "1" and
        // programCid "abc" ends as 212 with cid "abc", while immerseType "2" leaves it at 205.
        if (jumpParam.type == 203 || jumpParam.type == 204) {
            Object programCid = (jumpParam.param == null) ? null : jumpParam.param.get("programCid");
            if (programCid instanceof String) {
                String targetId = (String) programCid;
                if (!TextUtils.isEmpty(targetId)) {
                    Loger.d(TAG, "transfer type:" + jumpParam.type + " to type:212, programCid = " + programCid);
                    jumpParam.type = 212;
                    jumpParam.setCid(targetId);
                }
            }
        }
    }

    /**
     * 来源不是本应用且未明确关闭时，返回到首页
     */
    public static boolean isQuitToSportsHome(String fromType, String to) {
        // Compares fromType case-insensitively and to case-sensitively. Example: fromType "other"
        // with to null gives true, with to "0" gives false, and with to "False" still gives true;
        // an empty fromType always gives false.
        return !TextUtils.isEmpty(fromType)
                && !"qqsports".equalsIgnoreCase(fromType)
                && !"appself".equalsIgnoreCase(fromType)
                && !TextUtils.equals("0", to)
                && !TextUtils.equals("false", to);

    }

    /**
     * 处理H5浮层的跳转
     */
    private static void onH5layerNotify(final Context context, final AppJumpParam jumpParam) {
        Loger.d(TAG, "-->onHandleFullscreenH5Popup();");
        if (context != null && jumpParam != null && jumpParam.getParam() != null) {
            JumpParam param = jumpParam.getParam();
            //按需登录, 如果未登录，先登录再跳转
            if (param.isNeedLogin() && !LoginModuleMgr.isLogined()) {
                // When login is required and the user is not logged in, only the login dialog
                // opens, handed the whole request; the H5 layer is not notified in that branch.
                LoginModuleMgr.showLoginDialog(context, jumpParam);
            } else {
                HostAppModuleMgr.onH5layerNotify(jumpParam);
            }
        }
    }

    /**
     * Reports false only for a null context, request or param; otherwise true, even while the
     * notification is still waiting on its delay.
     */
    private static boolean onHandleFullscreenH5Type(final Context context, final AppJumpParam jumpParam) {
        if (context == null || jumpParam == null || jumpParam.getParam() == null) {
            return false;
        }
        boolean fromPush = TextUtils.equals("push", jumpParam.getParam().getFrom());//推送
        Loger.d(TAG, "-->onHandleFullscreenH5Type()--jumpType=7,isFromPush=" + fromPush);

        if (fromPush) {
            int stackSize = ActivityManager.getInstance().getActivityStackSize();
            Activity topActivity = ActivityManager.getInstance().getTopActivity();
            // A push that finds a single activity on the stack, and that activity a transfer
            // activity, first gets a type 5 jump issued from it; the H5 layer notification is then
            // posted with a 3000 ms delay rather than run at once.
            if (stackSize == 1 && ActivityManager.isTransferActivity(topActivity)) {
                AppJumpParam transferIntent = JumpProxyManager.build(5).build();
                JumpProxyManager.getInstance().jumpToActivity(topActivity, transferIntent);
                UiThreadUtil.postDelay(()-> onH5layerNotify(context, jumpParam), 3000);
            } else {
                Loger.d(TAG, "-->from push,now bring app to front--");
                // Other push cases bring the app to the front, then notify the H5 layer at once.
                ActivityManager.getInstance().bringAppToFront();
                onH5layerNotify(context, jumpParam);
            }
        } else {
            onH5layerNotify(context, jumpParam);
        }
        return true;
    }

    /**
     * 弹万能浮层
     */
    private static boolean onHandleFloatType(final Context context, final AppJumpParam jumpParam) {
        if (context == null || jumpParam == null || jumpParam.getParam() == null) {
            return false;
        }
        // The sheet is shown on the current top activity, not on the passed context, and only when
        // that activity is a FragmentActivity; a null fragment or any other top activity gives
        // false.
        BottomSheetDialogFragment dialogFragment = HostAppModuleMgr.getFloatFragment(jumpParam);
        if (null != dialogFragment) {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            if (activity instanceof FragmentActivity) {
                dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), FLOAT_FRAG_TAG);
                return true;
            }
        }
        return false;
    }
}
