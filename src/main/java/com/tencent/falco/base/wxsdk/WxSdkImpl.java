/*
 * Connects the app's WeChat interface to the WeChat Open SDK for login, content sharing, mini
 * program sharing and payment. onCreate must run first, because it creates the IWXAPI and stores
 * the Context that every later path uses for resources and for registering receivers. Each request
 * is built from the caller's data and handed to the SDK under a timestamped transaction id. Its
 * outcome comes back later as an in-app broadcast, caught by one of three inner receivers. Those
 * receivers report through listener fields that the latest call overwrites, so only the most
 * recent request of each kind gets a result.
 */
package com.tencent.falco.base.wxsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData;
import com.tencent.falco.base.libapi.wxsdk.WxPayData;
import com.tencent.falco.base.libapi.wxsdk.WxPayListener;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.base.wxsdk.request.BitmapAsyncTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class WxSdkImpl implements WxSdkInterface {
    private static final String TAG = "WxSdkImpl";
    /**
     * Set in onCreate and used to load resources, read display density and register or unregister
     * receivers, so any call made before onCreate fails on a null Context.
     */
    private Context context;
    /**
     * Action broadcast with the integer share result under EXTRA_WEIXIN_RESULT;
     * WeixinShareReceiver listens for it.
     */
    public static final String ACTION_WEIXIN_CALLBACK = "com.tencent.huayang.share.action.WEIXIN_CALLBACK";
    /**
     * Action broadcast with the payment outcome under WEIXIN_PAY_CODE and WEIXIN_PAY_MSG;
     * WeixinPayReceiver listens for it.
     */
    public static final String ACTION_WEIXIN_PAY_CALLBACK = "com.tencent.livesdk.pay.action.WEIXIN_CALLBACK";
    public static final String EXTRA_WEIXIN_RESULT = "weixin_result";
    public static final String kWxGetToken = "ilive.uid.account32.auth.WechatGetToken";
    public static final String kWxRefreshToken = "ilive.uid.account32.auth.WechatRefreshToken";

    public static final String ACTION_QQ_FOR_WEIXIN = "com.tencent.mobileqq.action.ACTION_WECHAT_RESPONSE";

    /**
     * Lazily created by registerWeixinReceiver and unregistered in onDestroy; the null checks keep
     * each receiver registered at most once.
     */
    private WeixinShareReceiver receiver;
    private WeixinPayReceiver wxPayReceiver;
    private WeixinCodeRecevier mCodeReceiver;
    /**
     * Share state for the most recent share call, read later by send, buildWXMediaMessage and the
     * share receiver; a new share overwrites it.
     */
    private WxShareListener currentShareListener;
    private WxPayListener currentPayListener;
    private WxShareType currentShareType;
    private WxShareData currentShareData;

    /**
     * The L suffix matters: 27*24*3600 is 2,332,800 as an int, and multiplying by 1000L gives
     * 2,332,800,000 as a long, which would overflow an int.
     */
    final long MAX_REFERSH_TOKEN_INTERVAL = 27 * 24 * 3600 * 1000L;// 27天没用refresh token必须重新登陆

    /**
     * Login callback stored by login; WeixinCodeRecevier and cancel report to it until
     * unRegisterCallback clears it.
     */
    private WxLoginCallback mWxCallBack;
    // IWXAPI实例
    private IWXAPI api;
    private static final int THUMB_SIZE = 250;
    /**
     * Supplies the app key; it is read again on each login and in onCreate rather than cached
     * here.
     */
    private final WxSdkAdapter adapter;


    /**
     * Copies the app key into the static WxSdkConfig.wxAppKey, which pay and getWxAppKey read, so
     * it is shared by every instance.
     */
    public WxSdkImpl(WxSdkAdapter adapter) {
        this.adapter = adapter;
        WxSdkConfig.wxAppKey = adapter.getWxAppKey();
    }

    @Override
    public void login(WxLoginCallback callback) {
        // The callback is stored before the install check, so a later cancel or code broadcast can
        // still reach it.
        mWxCallBack = callback;
        if (!isWxInstalled()) {
            callback.onFail(-1, "请先安装微信");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        req.transaction = buildTransaction("auth");
        // Registers the app key again before sending. The auth result does not come back through
        // sendReq: the code arrives later as the falco.login.wx.code broadcast handled by
        // WeixinCodeRecevier.
        api.registerApp(adapter.getWxAppKey());
        api.sendReq(req);
    }


    @Override
    public void unRegisterCallback() {
        // After this, incoming login codes are only logged.
        mWxCallBack = null;
    }


    private boolean tokenExpired(long lastLogin, int expireTime) {
        if ((System.currentTimeMillis() - lastLogin) > ((expireTime - 300) * 1000)) // 还有5分钟失效
            return true;
        else
            return false;
    }

    private void refreshToken(final String refreshToken, final long lastLoginTime) {
        if (System.currentTimeMillis() - lastLoginTime >= MAX_REFERSH_TOKEN_INTERVAL) {
            if (null != mWxCallBack) {
                mWxCallBack.onFail(-1, "登录失败(1, -2)，请重新登录");
            } else {
                Log.e(TAG, "refreshToken mWxCallBack = null");
            }
        }
    }

    /**
     * Reports cancellation as a failure with code -1 to the stored login callback, if any.
     */
    public void cancel() {
        if (null != mWxCallBack) {
            mWxCallBack.onFail(-1, "已取消登录");
        } else {
            Log.e(TAG, "cancel mWxCallBack = null");
        }
    }


    @Override
    public void share(Activity activity, final WxShareType type, final WxShareData data, WxShareListener listener) {
        currentShareListener = listener;
        currentShareType = type;
        currentShareData = data;
        if (api.isWXAppInstalled()) {
            // Raw image bytes win over every other source when isShareBigImg is set; they are sent
            // as a full image through shareImg.
            if (data.isShareBigImg && data.imgByteArr != null) {
                Bitmap bmp = null;
                try {
                    bmp = BitmapFactory.decodeByteArray(data.imgByteArr, 0, data.imgByteArr.length);
                } catch (Exception e) {
                    send(null);
                }
                if (bmp != null) {
                    shareImg(bmp);
                } else {
                    send(null);
                }
            } else {
                // Source order when no bytes are used: empty URL falls back to a drawable id, then
                // plain text, then a default thumbnail; an http(s) URL is downloaded
                // asynchronously; anything else is treated as a local file path.
                String imgUrl = data.imgUrl;
                if (TextUtils.isEmpty(imgUrl)) {
                    if (data.drawableId != 0) {
                        BitmapDrawable drawable = null;
                        try {
                            // The cast fails for drawables that are not bitmap-backed; that
                            // failure is swallowed and the share proceeds with the default
                            // thumbnail.
                            drawable = (BitmapDrawable) context.getResources().getDrawable(data.drawableId);
                        } catch (Exception e) {
                        }
                        if (drawable != null) {
                            send(drawable.getBitmap());
                        } else {
                            send(null);
                        }
                    } else {
                        if (data.isTextMsg) {
                            sendText();
                        } else {
                            send(null);
                        }
                    }
                } else if (imgUrl.startsWith("http") || imgUrl.startsWith("https")) {
                    // The share is sent from the task's callback, so it completes after share
                    // returns and may overlap a newer share that has changed the current fields.
                    BitmapAsyncTask task = new BitmapAsyncTask(imgUrl, new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (data.isShareBigImg) {
                                shareImg(bitmap);
                            } else {
                                send(bitmap);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            send(null);
                        }
                    });
                    task.execute();

                } else {
                    if (data.isShareBigImg) {
                        // getLoacalBitmap returns the default image when the file is missing, but
                        // null when the file exists yet cannot be decoded, which shareImg reports
                        // as -2.
                        shareImg(getLoacalBitmap(imgUrl));
                    } else {
                        send(getLoacalBitmap(imgUrl));
                    }
                }
            }

        } else {
            if (listener != null) {
                listener.callback(type, -1, "未安装微信");
            }
        }
    }

    @Override
    public void shareToMiniProgram(Activity activity, WxShareType type, WxMiniProgramData data, WxShareListener listener) {
        currentShareListener = listener;
        currentShareType = type;

        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.callback(type, -1, "未安装微信");
            }
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.webURL; // 兼容低版本的网页链接
        // The release type is always used here, whereas buildWXMediaMessage takes the type from
        // the share data.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = data.originID;     // 小程序原始ID
        miniProgramObj.path = data.path;

        final WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = data.title;
        mediaMessage.description = data.description;
        // Cover choice: an empty URL or a non-http value uses the bundled default image. A remote
        // URL is downloaded, scaled into a 245x200 dp box and compressed to at most 128 KiB.
        if (TextUtils.isEmpty(data.coverURL)) {
            mediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
            sendMiniProgramReq(mediaMessage);
        } else if (data.coverURL.startsWith("http") || data.coverURL.startsWith("https")) {
            BitmapAsyncTask task = new BitmapAsyncTask(data.coverURL,
                    new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            mediaMessage.thumbData = getBytesFromBitmap(MINI_PROGRAM_COVER_MAX_SIZE,
                                    getScaledBitmap(bitmap, dip2px(MINI_PROGRAM_COVER_WIDTH),
                                            dip2px(MINI_PROGRAM_COVER_HEIGHT)));
                            sendMiniProgramReq(mediaMessage);
                        }

                        @Override
                        public void onException(Exception e) {
                            // A failed download still sends the share, with the default cover.
                            mediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
                            sendMiniProgramReq(mediaMessage);
                        }
                    });
            task.execute();
        } else {
            mediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
            sendMiniProgramReq(mediaMessage);
        }
    }

    /**
     * Rounds to nearest, for example 245 at density 1.5 gives (int)(367.5 + 0.5) = 368. If
     * resources cannot be read, density 1.0 is assumed.
     */
    private int dip2px(float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            scale = 1.0f;
        }
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 128 << 10 = 131072 bytes, an upper bound on the JPEG cover size.
     */
    private static final long MINI_PROGRAM_COVER_MAX_SIZE = 128 << 10;

    private static final int MINI_PROGRAM_COVER_WIDTH = 245;

    private static final int MINI_PROGRAM_COVER_HEIGHT = 200;

    private boolean isBitmapIllegal(Bitmap bitmap) {
        return bitmap == null || bitmap.getAllocationByteCount() <= 0;
    }

    /**
     * Scales uniformly so the image fits inside width x height, keeping aspect ratio. For example,
     * 1000x500 into 245x200 uses min(0.245, 0.4) and gives 245x122. Small images are enlarged the
     * same way. The source bitmap is recycled, so callers must use only the returned one.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        if (isBitmapIllegal(bitmap)) {
            return getDefaultBitmap();
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // An exact size match returns the same object without recycling it.
        if (bitmapWidth == width && bitmapHeight == height) {
            return bitmap;
        }

        float scaleWidth = 1.0f * width / (bitmapWidth * 1.0f);
        float scaleHeight = 1.0f * height / (bitmapHeight * 1.0f);
        float scale = Math.min(scaleWidth, scaleHeight);

        Bitmap scaleBmp = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), true);
        bitmap.recycle();

        return scaleBmp;
    }

    private Bitmap getDefaultBitmap() {
        // Always decodes the bundled share_default image, unlike getDefautlBitmap, which honours a
        // per-share resource id.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        return getBytesFromBitmap(MINI_PROGRAM_COVER_MAX_SIZE, bitmap);
    }

    /**
     * Returns JPEG bytes no larger than maxSize. Quality drops from 100 in steps of 5. If quality
     * reaches 0 and the output is still too big, the image shrinks to 90% per side and quality
     * restarts at 100. An empty array is returned only if closing the stream throws.
     */
    private byte[] getBytesFromBitmap(long maxSize, Bitmap bitmap) {
        byte[] result = new byte[0];

        if (isBitmapIllegal(bitmap)) {
            // A null or empty bitmap is replaced by the default image, so the loop always has
            // pixels to compress.
            bitmap = getDefaultBitmap();
        }

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            int quality = 100;
            // Starting at Integer.MAX_VALUE makes the loop run at least once for any maxSize below
            // it.
            int outSize = Integer.MAX_VALUE;

            // 逐步降低JPEG质量，质量降到0仍超限时缩小图片并从最高质量重新压缩
            while (outSize > maxSize) {
                if (quality <= 0) {
                    int width = (int) (bitmap.getWidth() * 0.9);
                    int height = (int) (bitmap.getHeight() * 0.9);
                    // getScaledBitmap recycles the previous bitmap, including the caller's
                    // original on the first shrink.
                    bitmap = getScaledBitmap(bitmap, width, height);
                    quality = 100;
                    continue;
                }

                // Reset before each attempt so the size measured is that of this quality alone.
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                outSize = out.toByteArray().length;
                quality -= 5;
            }
            result = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void sendMiniProgramReq(WXMediaMessage mediaMessage) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("MiniProgram");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The receivers are registered only when the SDK accepts the request; the null checks make
        // repeated calls harmless.
        if (api.sendReq(req)) {
            registerWeixinReceiver();
        }
    }

    @Override
    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public void onCreate(Context context) {
        // The IWXAPI is built on the application context so it does not hold the caller's Context.
        // Receivers are registered here so a login code broadcast can arrive before any share is
        // made.
        this.context = context;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), adapter.getWxAppKey());
        api.registerApp(adapter.getWxAppKey());
        registerWeixinReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws, and every throwable is swallowed
        // here. The receiver fields are left set, so registerWeixinReceiver will not register them
        // again on this instance.
        try {
            if (null != receiver) {
                context.unregisterReceiver(receiver);
            }
            if (null != mCodeReceiver) {
                context.unregisterReceiver(mCodeReceiver);
            }
            if (null != wxPayReceiver) {
                context.unregisterReceiver(wxPayReceiver);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void clearEventOutput() {
        // Drops the share listener, so later share results reach no one.
        currentShareListener = null;
    }

    //分享用的微信Receiver，分享完成后会有回调；同时注册登录code的Receiver
    private void registerWeixinReceiver() {
        if (null == receiver) {
            receiver = new WeixinShareReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WEIXIN_CALLBACK);
            registerAppReceiver(receiver, filter);
        }
        if (null == mCodeReceiver) {
            mCodeReceiver = new WeixinCodeRecevier();
            IntentFilter filter = new IntentFilter();
            filter.addAction("falco.login.wx.code");
            registerAppReceiver(mCodeReceiver, filter);
        }
    }

    /**
     * All three receivers are registered on the stored context, and onDestroy unregisters them
     * from that same context.
     */
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // These receivers are not exported, so only broadcasts from this app or the system reach
        // them: from API 33 by the flag, below it by a signature permission only this app holds.
        // Any callback broadcast must therefore be sent from inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
    /**
     * Sends currentShareData.content as a text message. The moments type PYQ goes to the timeline;
     * every other type goes to a chat session.
     */
    private void sendText() {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = currentShareData.content;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = currentShareData.description;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        if (currentShareType == WxShareType.PYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (api.sendReq(req)) {
            registerWeixinReceiver();
        }
    }

    /**
     * The transaction tag becomes "music" when an audio URL is set. With an empty action,
     * buildTransaction yields "ilivesdk_" plus the time in milliseconds, with no underscore before
     * the time.
     */
    private void send(Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (!TextUtils.isEmpty(currentShareData.audioUrl)) {
            req.transaction = buildTransaction("music"); // transaction字段用于唯一标识一个请求;
        } else {
            req.transaction = buildTransaction(""); // transaction字段用于唯一标识一个请求;
        }
        req.message = buildWXMediaMessage(bitmap);
        // Any other share type leaves scene at the Req default.
        if (currentShareType == WxShareType.FRIEND || currentShareType == WxShareType.MINI_PROGRAM) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (currentShareType == WxShareType.PYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (api.sendReq(req)) {
            registerWeixinReceiver();
        }
    }

    /**
     * Media object choice: MINI_PROGRAM builds a mini program object. Otherwise an empty URL gives
     * a text object of the content, a URL with audio gives a music object, and a plain URL gives a
     * webpage.
     */
    private WXMediaMessage buildWXMediaMessage(Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = currentShareData.title;
        msg.description = currentShareData.content;
        if (currentShareType == WxShareType.MINI_PROGRAM) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = currentShareData.url; // 兼容低版本的网页链接
            miniProgramObj.userName = currentShareData.miniProgramUserName;     // 小程序原始ID
            miniProgramObj.path = currentShareData.miniProgramPath;            //小程序页面路径
            miniProgramObj.miniprogramType = currentShareData.miniProgramType;// 正式版:0，测试版:1，体验版:2
            msg.mediaObject = miniProgramObj;
        } else {
            if (TextUtils.isEmpty(currentShareData.url)) {
                msg.mediaObject = new WXTextObject(currentShareData.content);
            } else {
                if (!TextUtils.isEmpty(currentShareData.audioUrl)) {
                    WXMusicObject music = new WXMusicObject();
                    music.musicDataUrl = currentShareData.audioUrl;
                    music.musicUrl = currentShareData.url;
                    msg.mediaObject = music;
                } else {
                    WXWebpageObject webpage = new WXWebpageObject(currentShareData.url);
                    msg.mediaObject = webpage;
                }

            }
        }
        // Mini program thumbnails are scaled into a 400 px box and set as raw JPEG bytes. Other
        // types use a 150 px box passed to setThumbImage, falling back to the default image when
        // no bitmap is given.
        if (currentShareType == WxShareType.MINI_PROGRAM) {
            // 同时设置缩略图，同时压缩了
            msg.thumbData = getMiniProgramShareThumbData(bitmap);
        } else {
            if (bitmap != null) {
                bitmap = getWxShareBitmap(bitmap);
                msg.setThumbImage(bitmap);
            } else {
                // 如果没有图片，使用默认的图
                bitmap = getDefautlBitmap();
                if (bitmap != null) {
                    bitmap = getWxShareBitmap(bitmap);
                    msg.setThumbImage(bitmap);
                }
            }
        }
        return msg;
    }

    /**
     * Fits the bitmap into a 150x150 box, keeping aspect ratio and enlarging small images. For
     * example, 600x300 uses min(0.25, 0.5) and gives 150x75. The source is not recycled.
     */
    protected Bitmap getWxShareBitmap(Bitmap bmp) {
        // 压缩一下
        int small = 150;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        float scaleWidth = 1.0f * small / width;
        float scaleHeight = 1.0f * small / height;
        // 缩放图片动作
        float bili = Math.min(scaleWidth, scaleHeight);
        Bitmap bmpNew = Bitmap.createScaledBitmap(bmp, (int) (width * bili), (int) (height * bili), false);
        return bmpNew;
    }

    /**
     * Returns null only when neither the given bitmap nor the default image is available. For
     * example, 1600x800 scales by min(0.25, 0.5) to 400x200 before JPEG encoding at quality 85.
     */
    protected byte[] getMiniProgramShareThumbData(Bitmap bmp) {
        if (bmp == null) {
            bmp = getDefautlBitmap(); // 如果没有图片，使用默认的图片
            if (bmp == null) {
                return null;
            }
        }
        int small = 400;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        float scaleWidth = 1.0f * small / width;
        float scaleHeight = 1.0f * small / height;
        // 缩放图片动作
        float bili = Math.min(scaleWidth, scaleHeight);
        Bitmap bmpNew = Bitmap.createScaledBitmap(bmp, (int) (width * bili), (int) (height * bili), true);
        byte[] data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmpNew.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            data = baos.toByteArray();
            Log.i(TAG, "getMiniProgramShareThumbData-> thumbData.length=" + data.length);
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Treats the string as a file path. A missing file or an out-of-memory decode falls back to
     * the default image, but decodeFile returns null for a file it cannot decode.
     */
    private Bitmap getLoacalBitmap(String url) {
        File file = new File(url);
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(url); // 把文件解码为Bitmap图片
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return getDefautlBitmap();
    }

    /**
     * Shares a full image. The listener is called only for a null bitmap (-2) or when WeChat is
     * not installed (-1); this path does not register the share receiver.
     */
    public void shareImg(Bitmap bitmap) {
        if (null == bitmap) {
            currentShareListener.callback(currentShareType, -2, "fail");
            return;
        }

        if (api.isWXAppInstalled()) {
            // 检查微信是否支持分享图片
            if (api.getWXAppSupportAPI() >= 0x21020001) {
                WXImageObject imgObj = new WXImageObject(bitmap);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                Bitmap thumbBmp = null;
                int nWidth = bitmap.getWidth();
                int nHeight = bitmap.getHeight();
                // Halves both sides until the pixel count is at most 250*250. For example,
                // 1000x800 becomes 500x400, then 250x200 (50000 pixels), where the loop stops.
                int nTotal = nWidth * nHeight; // 缩略图像素上限为250*250
                while (nTotal > 250 * 250) {
                    nWidth /= 2;
                    nHeight /= 2;
                    nTotal = nWidth * nHeight;
                }
                // 设置缩略图，同时压缩了
                thumbBmp = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] data = baos.toByteArray();
                    baos.close();
                    msg.thumbData = data;
                } catch (Exception e) {
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("image");
                req.message = msg;
                if (currentShareType == WxShareType.FRIEND) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (currentShareType == WxShareType.PYQ) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }

        } else {
            currentShareListener.callback(currentShareType, -1, "未安装微信");
        }

    }

    /**
     * Produces prefix + action + "_" + milliseconds, for example "ilivesdk_auth_<millis>", or
     * prefix + milliseconds when action is empty.
     */
    private static String buildTransaction(String action) {
        return TextUtils.isEmpty(action) ? LIVE_WX_SHARE_TRANSACTION
                + String.valueOf(System.currentTimeMillis()) : LIVE_WX_SHARE_TRANSACTION + action + "_"
                + System.currentTimeMillis();
    }

    /**
     * Uses the current share's defaultImgResId when it is positive, otherwise share_default; this
     * also works before any share, since currentShareData is null-checked.
     */
    private Bitmap getDefautlBitmap() {
        int imgResId = R.drawable.share_default;
        if (currentShareData != null && currentShareData.defaultImgResId > 0) {
            imgResId = currentShareData.defaultImgResId;
        }
        return BitmapFactory.decodeResource(context.getResources(), imgResId);
    }


    @Override
    public void pay(WxPayData payData, WxPayListener listener) {
        // Null data or listener returns with no callback at all.
        if ((payData == null || listener == null)) {
            return;
        }
        PayReq req = new PayReq();
        // The app id comes from the static config set in the constructor, not from payData.
        req.appId = WxSdkConfig.wxAppKey;
        req.partnerId = payData.partnerId;
        req.prepayId = payData.prepayId;
        req.nonceStr = payData.nonceStr;
        req.timeStamp = payData.timeStamp;
        req.packageValue = payData.packageValue;
        req.sign = payData.sign;
        //发送前无法判断是否是否成功，只能判断通过是否开始成功
        if (api.sendReq(req)) {
            currentPayListener = listener;
            // The pay receiver is registered on first use and kept until onDestroy.
            if (wxPayReceiver == null) {
                wxPayReceiver = new WeixinPayReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_WEIXIN_PAY_CALLBACK);
                registerAppReceiver(wxPayReceiver, filter);
            }
        } else {
            listener.callback(-1, "发起支付失败");
        }
    }

    @Override
    public String getWxAppKey() {
        return WxSdkConfig.wxAppKey;
    }

    private class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_WEIXIN_PAY_CALLBACK.equals(action) && intent.hasExtra(WEIXIN_PAY_CODE)) {
                // hasExtra is checked first, so -2 appears only if the extra is present but not an
                // int.
                int errCode = intent.getIntExtra(WEIXIN_PAY_CODE, -2);
                String errMag = intent.getStringExtra(WEIXIN_PAY_MSG);
                Log.i(TAG, "WeixinPayReceiver-> onReceive-> pay finish, errCode = "
                        + errCode + ", errMsg=" + errMag);
                if (currentPayListener != null) {
                    currentPayListener.callback(errCode, errMag);
                    // The listener is cleared after one result, so a duplicate broadcast for the
                    // same payment is ignored.
                    currentPayListener = null;
                }
            }
        }
    }

    public static final String WEIXIN_PAY_CODE = "errCode";
    public static final String WEIXIN_PAY_MSG = "errMsg";

    private class WeixinShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_WEIXIN_CALLBACK.equals(action)) {
                if (intent.hasExtra(EXTRA_WEIXIN_RESULT)) {
                    // -2 is used only if the extra is present but not an int. The type and
                    // listener are read at delivery time, so a result goes to whichever share was
                    // started last.
                    int result = intent.getIntExtra(EXTRA_WEIXIN_RESULT, -2);
                    notifyShareResult(currentShareType, currentShareListener, result, "");
                }
            } else if (ACTION_QQ_FOR_WEIXIN.equals(action)) {
                api.handleIntent(intent, new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {

                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        notifyShareResult(currentShareType, currentShareListener, baseResp.errCode, baseResp.errStr);
                    }
                });
            }
        }

        private void notifyShareResult(WxShareType type, WxShareListener listener,
                                       int err, String msg) {
            if (listener != null) {
                listener.callback(type, 0, msg);
            }
        }
    }


    private class WeixinCodeRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive code=" + intent.getStringExtra("code"));
            String action = intent.getAction();

            if ("falco.login.wx.code".equals(action)) {
                // The code may be null if the broadcast carries no code extra. The callback is not
                // cleared after success, so each later code broadcast also reaches it.
                String code = intent.getStringExtra("code");
                WxLoginInfo info = new WxLoginInfo();
                info.wxCode = code;
                if (null != mWxCallBack) {
                    mWxCallBack.onSucceed(info);
                } else {
                    Log.e(TAG, "WeixinCodeRecevier onReceive mWxCallBack is null ");
                }
            }
        }
    }

    /**
     * Prefix of every transaction id made by buildTransaction.
     */
    public static final String LIVE_WX_SHARE_TRANSACTION = "ilivesdk_";

}
