/*
 * Locates downloadable native modules on disk and answers version and library-path queries about
 * them. One constructor keeps modules under the app cache directory and uses a helper; the other
 * points every lookup at one fixed external directory. Callers register module names and update
 * URLs, then call init(), which clears stale storage, appends the player version to the storage
 * paths and builds a TVKModuleUpdateMgr for each registered module. Its module info goes into
 * mModuleInfos, and its listener can replace that info later. All state changes and queries run
 * under mLock, and queries throw until init() has run.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.moduleupdate.api.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.moduleupdate.api.ITVKModuleUpdater;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TVKModuleUpdaterImpl implements ITVKModuleUpdater
{
    private static final String TAG = "TPModuleU[TVKModuleUpdaterImpl]";

    /**
     * Value of mInitState once init() has run; the query methods reject only UNINIT.
     */
    private static final int INITED = 0x1;

    private static final int UNINIT = 0x0;

    private final String mExternalLibPath;

    private final ITVKModuleUpdateHelper mHelper;

    private Context mCtx;

    /**
     * Module name to update URL. The default helper gets this same map, so URLs registered after
     * construction are still visible to it.
     */
    private Map<String, String> mRegisterModules = new ConcurrentHashMap<>();

    /**
     * Module name to its current info. init() fills it, and update callbacks replace entries while
     * holding mLock.
     */
    private Map<String, TVKModuleInfo> mModuleInfos = new ConcurrentHashMap<>();

    private int mInitState = UNINIT;

    private final Object mLock = new Object();

    private final String mCpuArch;

    /**
     * Null in external mode. In cache mode init() appends the player version once, for example
     * <cache>/TencentVideoSdk/<version>.
     */
    private String mModulesStorgePath;
    private String mTempModulesStorgePath;

    public TVKModuleUpdaterImpl(Context context, ITVKModuleUpdateHelper helper) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        // A null external path selects cache mode; init() and getModulePath both branch on whether
        // this is empty.
        mExternalLibPath = null;

        mCtx = context.getApplicationContext();

        mCpuArch = getCpuArch();
        TVKLogUtil.i(TAG, "cpu arch:" + mCpuArch);

        // ota 缓存路径。
        mModulesStorgePath = mCtx.getCacheDir() + File.separator + "TencentVideoSdk";
        mTempModulesStorgePath = mCtx.getCacheDir() + File.separator + "TencentVideoSdkTemp";
        
        if (helper == null) {
            mHelper = new TVKDefaultModuleHelper(mCtx, mRegisterModules);
        } else {
            mHelper = helper;
        }
    }

    public TVKModuleUpdaterImpl(Context context, String externalPath) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        mExternalLibPath = TVKUtils.pathRemoveTailSeparator(externalPath);
        // External mode has no helper and null storage paths, so init() skips cleanup and creates
        // no update managers.
        mHelper = null;

        mCtx = context.getApplicationContext();

        mCpuArch = getCpuArch();
        TVKLogUtil.i(TAG, "cpu arch:" + mCpuArch);
        
        // ota 缓存路径。
        mModulesStorgePath = null;
        mTempModulesStorgePath = null;
    }

    /**
     * 获取系统cpu架构
     *
     * @return 返回系统架构
     */
    private static String getCpuArch() {
        // Maps the platform enum to an ABI folder name. For example, 1 gives x86, 4 gives armeabi,
        // 7 gives arm64-v8a, 0 falls to default and gives armeabi-v7a, and 9 keeps the arm64-v8a
        // default.
        String cpuArch = "arm64-v8a";
        int cpuArchEnum = TVKVcSystemInfo.getCpuArchitectureCompat();

        TVKLogUtil.i(TAG, "getCpuArch, cpu arch:" + cpuArchEnum);

        switch (cpuArchEnum) {
            case 1:
                cpuArch = "x86";
                break;
            case 2:
                cpuArch = "mips";
                break;
            case 3:
            case 4:
            case 5:
                cpuArch = "armeabi";
                break;
            case 6:
            // Takes 6 and every unlisted value, including zero and negatives; only values above 7
            // skip the assignment.
            default:
                // 大于7的值保持 arm64-v8a
                if (cpuArchEnum <= 7) {
                    cpuArch = "armeabi-v7a";
                }

                break;
            case 7:
                cpuArch = "arm64-v8a";
        }

        TVKLogUtil.i(TAG, "cpu arch:" + cpuArch);

        return cpuArch;
    }

    /**
     * 注册需要更新的模块
     *
     * @param moduleName 模块名称
     * @param urlPath 模块更新路径
     */
    @Override
    public void registerUpdateService(String moduleName, String urlPath) throws IllegalArgumentException
    {
        if (TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(urlPath)) {
            throw new IllegalArgumentException("moduleName:" + moduleName
                    + ", moduleUrl:" + urlPath);
        }

        // A repeated name replaces its URL. Only modules present when init() first runs in cache
        // mode get an update manager.
        mRegisterModules.put(moduleName, urlPath);

        return ;
    }

    // 将上次运行留下的模块删除
    private void cleanUpLastSdkStorgeDir(String version)
    {
        // If the folder for the current version is missing, the whole storage root is passed to
        // clearDir. For example, a missing TencentVideoSdk/<version> means all of TencentVideoSdk
        // is cleared, including folders left by other versions.
        String cur = mModulesStorgePath + File.separator + version;
        File curDir = new File(cur);
        if (!curDir.exists()) {
            TVKUtils.clearDir(new File(mModulesStorgePath));
        }
    }

    private void cleanUpLastSdkTempDir(String version)
    {
        String cur = mTempModulesStorgePath + File.separator + version;
        File curDir = new File(cur);
        if (!curDir.exists()) {
            TVKUtils.clearDir(new File(mTempModulesStorgePath));
        }
    }
    
    /**
     * 初始化 check 并且update的代码。
     * 需要指定的需要更新的模块。
     * 初始逻辑如下
     * 1：判断本地版本是否存在。
     * 2：每次启动后，清除上次启动S 留下的数据。
     * 3: 置状态为INITED。
     */
    @Override
    public void init() {
        TVKLogUtil.i(TAG, "TVKModuleUpdaterImpl init.");
        synchronized (mLock) {
            // The version is read before the cleanup checks because they look for a folder named
            // after it.
            String version = TVKVersion.getPlayerVersion();

            // Cleanup runs only on the first init() call, before the version is appended to the
            // paths.
            if (mInitState == UNINIT && !TextUtils.isEmpty(mModulesStorgePath)) {
                cleanUpLastSdkStorgeDir(version);
            }
            if (mInitState == UNINIT && !TextUtils.isEmpty(mTempModulesStorgePath)) {
                cleanUpLastSdkTempDir(version);
            }

            // 如果是外置的库。不执行下面的逻辑
            if (!TextUtils.isEmpty(mExternalLibPath)) {
                mInitState = INITED;
                return;
            }

            // Stops a second call in cache mode from appending the version again and rebuilding
            // the managers.
            if (mInitState != UNINIT) {
                // 以防万一
                return;
            }
            mInitState = INITED;

            // Module paths then take the form <cache>/TencentVideoSdk/<version>/<moduleName>, with
            // a matching layout under the temp root.
            mModulesStorgePath += File.separator + version;
            mTempModulesStorgePath += File.separator + version;

            // 遍历已注册的modules.
            for (Map.Entry<String, String> entry : mRegisterModules.entrySet()) {
                String moduleName = entry.getKey();
                String moudleRelativePath = mModulesStorgePath + File.separator + moduleName;
                String moduleTempPath = mTempModulesStorgePath + File.separator + moduleName;
                
                TVKModuleInfo info = null;
                // A failure for one module is caught here, so the loop goes on and that module
                // still gets an entry.
                try {
                    TVKModuleUpdateMgr updateMgr 
                            = new TVKModuleUpdateMgr(new TVKModuleUpdateMgr.ModuleInfoUpdateListener() {
                        @Override
                        public void onModuleInfoUpdated(String moduleName, TVKModuleInfo moduleInfo) {
                            // Callbacks take mLock, so a callback arriving while init() holds the
                            // lock waits until the loop ends.
                            synchronized (mLock) {
                                mModuleInfos.put(moduleName, moduleInfo);
                            }
                        }
                    }, moudleRelativePath, moduleTempPath, moduleName, mHelper);

                    updateMgr.init(mCpuArch);
                    info = updateMgr.getModuleInfo();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                TVKLogUtil.i(TAG, "init:" + moduleName + (info != null ?
                        info.toString() : "module info is null."));

                // Stores a fresh TVKModuleInfo when none was produced, so every registered name
                // has an entry after init().
                mModuleInfos.put(moduleName, info != null ? info : new TVKModuleInfo());
            }
        }

        return ;
    }

    /**
     * 获取模块的版本号，如果没有找到模块配置信息，则抛出异常
     *
     * @param moduleName 模块名称
     * @return 返回模块版本号
     */
    @Override
    public String getModuleVersion(String moduleName) throws FileNotFoundException, IllegalStateException {
        synchronized (mLock) {
            if (mInitState == UNINIT) {
                throw new IllegalStateException("not init.");
            }

            TVKModuleInfo ins = mModuleInfos.get(moduleName);
            // An unknown name, or info with an empty version, is reported as FileNotFoundException
            // rather than returning null.
            if (ins == null
                    || TextUtils.isEmpty(ins.getModuleVersion())) {
                throw new FileNotFoundException(moduleName);
            }

            TVKLogUtil.i(TAG, "getModuleVersion, moduleName:" + moduleName + ",module info:"
                    + ins.toString());
            return ins.getModuleVersion();
        }
    }

    /**
     * 获取模块的路径，如果没有找到，则打印警告并返回查找结果
     *
     * @param moduleName 模块名称
     * @param libName 库名称
     * @return 返回文件路径
     */
    @Override
    public String getModulePath(String moduleName, String libName) throws FileNotFoundException, IllegalStateException {
        synchronized (mLock) {
            if (mInitState == UNINIT) {
                throw new IllegalStateException("not init.");
            }

            // For example, libName "foo" is searched as "libfoo.so" under the module directory
            // (the external directory in external mode), using the CPU arch as a hint.
            String moduleLibFileName = "lib" + libName + ".so";
            String moduleAbsPath = mModulesStorgePath + File.separator + moduleName;
            // External mode ignores moduleName and searches the external directory instead.
            File file = new File(TextUtils.isEmpty(mExternalLibPath) ? moduleAbsPath : mExternalLibPath);
            String resultPath;
            
            // No exception is raised for a missing library; an empty result is logged as a warning
            // and returned as it is.
            resultPath = TVKUtils.findPathWithName(moduleLibFileName, mCpuArch, file);

            if (TextUtils.isEmpty(resultPath)) {
                TVKLogUtil.w(TAG, "getModulePath, moduleName:" + moduleName
                        + ", libName:" + libName + ", libPath:" + resultPath);
            } else {
                TVKLogUtil.i(TAG, "getModulePath, moduleName:" + moduleName
                        + ", libName:" + libName + ", libPath:" + resultPath);
            }

            return resultPath;
        }
    }

}
