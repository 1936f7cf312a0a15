/*
 * Base for a page router that maps page type codes to Activity classes and starts the right
 * Activity for an AppJumpParam. Subclasses fill the map in init(), which the constructor calls
 * right after creating it, and may take over a jump in onJumpGetPageClass. jumpToActivity converts
 * the param with AppJumpTransferHelper and looks up the class. It offers the jump to the hook; if
 * the hook declines, it builds an Intent with every parameter and optional return-home flags and
 * starts it.
 */
package com.tencent.qqsports.modules.jumpdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpParam;

import java.io.Serializable;
import java.util.Map;

public abstract class JumpProxy {
    private static final String TAG = "JumpProxy";

    /**
     * Keyed by page type; each type keeps the first class registered for it.
     */
    private final SparseArray<Class<?>> mClassMapping;

    /**
     * init() runs inside this constructor, so a subclass override executes before the subclass's
     * own field initializers.
     */
    protected JumpProxy() {
        mClassMapping = new SparseArray<>();
        init();
    }

    protected void init() {
    }

    protected boolean onJumpGetPageClass(Context context, Class<?> typeClass, AppJumpParam appJumpParam) {
        return false;
    }

    public String getProxyName() {
        return this.getClass().getName();
    }

    protected void registerPageType(int type, Class<?> pageTypeClazz) {
        // A null class throws NullPointerException here; a non-Activity class throws
        // IllegalArgumentException.
        if (!Activity.class.isAssignableFrom(pageTypeClazz)) {
            throw new IllegalArgumentException("Class must be activity class...");
        }
        // Later registrations for a type that already has a class are ignored without error.
        if (mClassMapping.get(type) == null) {
            mClassMapping.put(type, pageTypeClazz);
        }
    }

    protected boolean jumpToActivity(Context context, AppJumpParam appJumpParam) {
        boolean consumed = false;
        if (appJumpParam != null && context != null) {
            JumpParam jumpParam = appJumpParam.param;
            // The lookup uses the converted param, but the hook and the Intent extras below use
            // the original appJumpParam and its map.
            AppJumpParam transferedParam = AppJumpTransferHelper.transferJumptype(appJumpParam);
            Class<?> typeClass = getClassFromAppJumpParam(transferedParam);
            Loger.d(TAG, "from: " + (jumpParam != null ? jumpParam.getFrom() : null) + ", typeClass: " + typeClass);
            consumed = onJumpGetPageClass(context, typeClass, appJumpParam);
            // Returns true when the hook consumed the jump or an Activity was started. Returns
            // false for null arguments or a type with no registered class.
            if (!consumed && typeClass != null) {
                // 传入的intent 可能存在剪贴板数据
                Intent intent = appJumpParam.getIntent();
                if (intent != null) {
                    // Copying keeps the caller's Intent pointing at its own target class.
                    intent = new Intent(intent);
                    intent.setClass(context, typeClass);
                } else {
                    intent = new Intent(context, typeClass);
                }
                // Parameters go in first, so a "from" parameter is overwritten when the
                // return-home case applies.
                appendParamToIntent(appJumpParam.param, intent);
                appendFromAndExtraFlags(intent, jumpParam);
                context.startActivity(intent);
                consumed = true;
            }
        }
        Loger.d(TAG, "-->jumpToActivity(), proxyName: " + getProxyName()
                + ", type=" + (appJumpParam == null ? "" : appJumpParam.type)
                + ", param=" + (appJumpParam != null ? appJumpParam.param : "")
                + ", consumed: " + consumed
        );
        return consumed;
    }

    protected boolean needInstantChannelRefresh(AppJumpParam param) {
        return false;
    }

    static Intent appendFromAndExtraFlags(Intent intent, JumpParam jumpParam) {
        String from = jumpParam != null ? jumpParam.getFrom() : null;
        boolean quitToSportsHome = jumpParam != null && AppJumpTransferHelper.isQuitToSportsHome(from, jumpParam.getQuitToHome());
        Loger.i(TAG, "isQuitToSportsHome: " + quitToSportsHome);
        if (intent != null) {
            // setFlags replaces, rather than adds to, any flags copied from the incoming Intent.
            if (quitToSportsHome) {
                intent.putExtra("from", from);
                // 从push/H5等跳转进来，退出把后台单例刷成物理回退到首页，前台刷新回退到首页对应的内容栏目
                //带回首页的刷新
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    private Class<?> getClassFromAppJumpParam(AppJumpParam param) {
        return param != null ? mClassMapping.get(param.type) : null;
    }

    private void appendParamToIntent(JumpParam jumpParam, Intent intent) {
        if (jumpParam != null && intent != null) {
            for (Map.Entry<String, Object> entry : jumpParam.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    Object object = entry.getValue();
                    // Values that are not Serializable are not added as separate extras.
                    if (object instanceof Serializable) {
                        intent.putExtra(entry.getKey(), (Serializable) object);
                    }
                }
            }
            // Put after the per-key extras, so a parameter named "jumpParamMap" is replaced by the
            // whole map.
            intent.putExtra("jumpParamMap", (Serializable) jumpParam);
        }
    }

    protected final int getPageTypeFromClass(Class<?> desClass) {
        if (desClass != null && mClassMapping != null && mClassMapping.size() > 0) {
            int size = mClassMapping.size();
            Class<?> activityClass;
            int key;
            // Linear scan over keys in ascending order, so a class registered under several types
            // returns the lowest type. Returns -1 when the class is not registered.
            for (int index = 0; index < size; index++) {
                key = mClassMapping.keyAt(index);
                activityClass = mClassMapping.get(key);
                if (desClass.equals(activityClass)) {
                    return key;
                }
            }
        }
        return -1;
    }


    protected boolean canShowDlnaEntry(AppJumpParam param) {
        return true;
    }


    protected Class<?> getClassFromType(int type) {
        return mClassMapping.get(type);
    }

    protected int getJumpPageType(Class<?> desClass) {
        return getPageTypeFromClass(desClass);
    }
}
