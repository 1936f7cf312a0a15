/*
 * Installs an APK on a remote device over network ADB. connect loads or creates a key pair in the
 * app's files directory, opens a TCP socket to the device on port 5555 and sets up the ADB
 * connection, showing an authorization prompt while it waits. install needs that open connection.
 * It probes a list of candidate directories with ls, pushes the APK to the first usable one, runs
 * pm install, launches the package, reports through InstallCallBack and closes the connection when
 * the push finishes.
 */
package com.lanvenex.remotedevicehelp.sdk.adapter;

import android.text.TextUtils;
import android.util.Base64;

import com.cgutman.adblib.AdbBase64;
import com.cgutman.adblib.AdbConnection;
import com.cgutman.adblib.AdbCrypto;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.core.ConfirmDialogCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.ConnectCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.InstallCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.adb.CommandLine;
import com.lanvenex.remotedevicehelp.sdk.core.adb.Push;
import com.lanvenex.remotedevicehelp.sdk.upgrade.UpgradeManager;
import com.lanvenex.remotedevicehelp.sdk.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * adb安装
 */
public class AdbAdapter extends DeviceAdapter {


    private final static String TAG = "AdbAdapter";
    /**
     * Candidate upload directories, tried in this order. The first whose ls output shows no error
     * is used.
     */
    private static final String[] remoteDirs = new String[]{
            "/data/local/tmp/",
            "/sdcard/",
            "/cache/",
            "/storage/sdcard0/"
    };

    /**
     * Set by connectAdb and read by install, the push callback, closeConnection and the timeout
     * task. install relies on it being open.
     */
    AdbConnection connection;
    ConnectCallBack callBack;
    private Runnable timeoutTask;

    @Override
    public boolean connect(ConnectCallBack callBack) {
        // The port is forced to 5555 before connecting, so the port check in connectAdb always
        // ends up with 5555.
        deviceInfo.port = 5555;
        this.callBack = callBack;

        // The key pair is kept per installation in the app's files directory. It is generated on
        // first use because the key loader works on file paths.
        File pubKeyFile = new File(context.getFilesDir(), "adbkey_local.pub");
        if (pubKeyFile == null) {
            ICLog.error(TAG, "pubKeyFile is empty");
            if (callBack != null) {
                callBack.onResult(1, "pubKeyFile is empty");
            }
            return false;
        }
        ICLog.info(TAG,"pubKeyFile:" + pubKeyFile.getAbsolutePath());
        File privateKeyFile = new File(context.getFilesDir(), "adbkey_local");
        if (privateKeyFile == null) {
            ICLog.error(TAG, "privateKeyFile is empty");
            if (callBack != null) {
                callBack.onResult(1, "privateKeyFile is empty");
            }
            return false;
        }
        ICLog.info(TAG,"privateKeyFile:" + privateKeyFile.getAbsolutePath());
        // connectAdb already reports its own failures to callBack, so only the success result is
        // sent here.
        if (!connectAdb(pubKeyFile, privateKeyFile, callBack)) {
            return false;
        }
        if (callBack != null) {
            callBack.onResult(0, "succ");
        }
        return true;
    }

    /**
     * Returns true once the connection steps finish. Any exception, whether from key loading, the
     * socket or the connection calls, is reported to callBack with code 1 and its message, and
     * returns false.
     */
    private boolean connectAdb(File pubKeyFile, File privateKeyFile, ConnectCallBack callBack) {
        AdbCrypto crypto;
        try {
            // Keys are loaded from these paths when both files exist and load. Otherwise a new
            // pair is generated.
            crypto = AdbAdapter.loadOrCreateCrypto(pubKeyFile.getAbsolutePath(), privateKeyFile.getAbsolutePath());
            // Setup the socket connection

            // Make a TCP connection to the server
            ICLog.info(TAG, "Socket connecting...");
            int port = 5555;
            if(deviceInfo.port > 0){
                port = deviceInfo.port;
            }
            ICLog.info(TAG, "use  ipAddr:" + deviceInfo.ipAddr  + " port:" + port + " connect");
            // This constructor connects at once and blocks the calling thread until the socket
            // connects or fails.
            Socket sock = new Socket(deviceInfo.ipAddr, port);
            ICLog.info(TAG, "Socket connected");


            // Construct the AdbConnection object
            connection = AdbConnection.a(sock, crypto);
            // Start the application layer connection process
            ICLog.info(TAG, "ADB connecting...");

            // The delayed task is posted just before the call below and removed right after it
            // returns, so it runs only if that call takes longer than 10 seconds. The lambda
            // passed to that call opens the authorization prompt.
            getHandler().postDelayed(timeoutTask, 10 * 1000L);
            connection.a(() -> showAuthDialog(callBack));

            getHandler().removeCallbacks(timeoutTask);
            ICLog.info(TAG, "ADB connected");
        } catch (Exception e) {
            ICLog.info(TAG , "connect Exception:" + e.getMessage());
            if (null != callBack) {
                callBack.onResult(1, e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the user, through the confirm dialog, to accept the connection on the device.
     */
    private void showAuthDialog(ConnectCallBack callBack) {
        showTips("请在设备上点击确认进行授权连接", new ConfirmDialogCallBack.OnResultListener() {
        });
    }

    /**
     * 安装
     */
    @Override
    public boolean install(InstallCallBack installCallBack) {
        // Stage 0 signals the start, before the directory probe. Stage 1 is used later for push
        // progress.
        if (installCallBack != null) {
            installCallBack.onProgress(0, 0, null);
        }

        // 查找可用的远程目录
        String remoteDir = findRemoteDir(installCallBack);
        // An empty result means no candidate directory was usable. It is reported as error 1007,
        // with a toast about lack of space.
        if (TextUtils.isEmpty(remoteDir)) {
            if (installCallBack != null) {
                installCallBack.onError(1007, "not_enough_space");
            }
            showToast("安装失败，【智能电视】上空间不足！");
            return false;
        } else if (TextUtils.equals("IOException",remoteDir)) {
            if (installCallBack != null) {
                installCallBack.onError(6, "connect_time_out");
            }
            showToast("连接失败，请重启【智能电视】上的网络ADB服务后重试");
            return false;
        }

        ICLog.info(TAG, "remote file path:" + remoteDir + "kt.apk");

        // 开始推送并安装
        return pushAndInstall(installCallBack, remoteDir);
    }

    /**
     * 推送并安装
     */
    private boolean pushAndInstall(InstallCallBack installCallBack, String remoteDir) {
        // The APK is read from UpgradeManager's path and uploaded as kt.apk into the chosen
        // directory, which is the path the pm command installs.
        String apkFilePath = UpgradeManager.getApkFilePath();
        File file = new File(apkFilePath);
        String targetPath = remoteDir + "kt.apk";
        Push push = new Push(connection, file, targetPath, new Push.IAdbPushCallBack() {
            @Override
            public void onProgress(long size, long transferred) {
                if (installCallBack == null) {
                    return;
                }
                // Percent of bytes sent, or 0 when either count is 0. For example, 500 of 2000
                // bytes gives 500*100/2000 = 25. Multiplying before dividing, in long arithmetic,
                // keeps the integer result from collapsing to 0.
                int progress = (0L == size || 0L == transferred ? 0 : (int) (transferred *100 / size));
                installCallBack.onProgress(1, progress, null);
            }

            @Override
            public void onResult(int retCode, String retMsg) {
                String tips;
                ICLog.info(TAG, "onPushed code:" + retCode + " msg:" + retMsg);
                boolean succ = false;
                // Only a zero push result goes on to pm install -r, which replaces an existing
                // install. The install counts as successful only if its output contains Success.
                if (0 == retCode) {
                    try {
                        // 执行pm安装命令
                        CommandLine pmCommand = null;
                        pmCommand = new CommandLine(connection, "pm install -r " + remoteDir + "kt.apk",
                                new String[]{"Success"});
                        String result = pmCommand.execute();
                        tips = "";
                        if (!TextUtils.isEmpty(result) && result.contains("Success")) {
                            if (installCallBack != null) {
                                // After a successful install, monkey launches the package with one
                                // event, and success is reported through onError with code 0 and
                                // succ. Both happen only when a callback is set.
                                pmCommand = new CommandLine(connection, "monkey -p com.lanvenex.video 1",
                                        new String[]{"Events"});
                                pmCommand.execute();
                                installCallBack.onError(0, "succ");
                            }
                            succ = true;
                            tips = "安装成功，请在投电视页面中选择云视听极光。";
                            showToast(tips);
                        } else if (installCallBack != null) {
                            installCallBack.onError(1001, result);
                        }
                    } catch (Exception e) {
                        ICLog.info(TAG, "install Exception:" + e.getMessage());
                        // succ keeps an error from being reported after success was already
                        // reported, if a later step throws.
                        if (null != installCallBack && !succ) {
                            installCallBack.onError(1001, e.getMessage());
                        }
                    }
                } else {
                    if (installCallBack != null) {
                        installCallBack.onError(1001, retMsg);
                    }
                }
                // Every push outcome ends by closing the connection, so another install needs a
                // new connect.
                closeConnection();
            }
        });
        try {
            // Results normally arrive through onResult above. If push throws, the error is
            // reported unless the push had already succeeded, and the connection is closed.
            push.push();
        } catch (Exception e) {
            ICLog.info(TAG, "push Exception:" + e.getMessage() + " isSucc:" + push.success);
            if (installCallBack != null && !push.success) {
                installCallBack.onError(1001, e.getMessage());
            }
            closeConnection();
            return false;
        }
        // true only means the push ran without throwing. Install success or failure is reported
        // through the callback.
        return true;
    }

    /**
     * Gives the ADB library Android's Base64 encoding with the DEFAULT flag, which breaks long
     * output into lines.
     */
    private static AdbBase64 createBase64() {
        return new AdbBase64() {

            @Override
            public String a(byte[] data) {
                return Base64.encodeToString(data, Base64.DEFAULT);
            }
        };
    }

    private static AdbCrypto
        loadOrCreateCrypto(String pubKeyFilePath,String privateKeyFilePath) throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
            AdbCrypto crypto = null;

            // Try to load a key pair from the key files
            File pubKeyFile = new File(pubKeyFilePath);
            File privKeyFile = new File(privateKeyFilePath);
            // Both files must exist to attempt a load. Any load exception leaves crypto null, so a
            // new pair is generated below.
            if (pubKeyFile.exists() && privKeyFile.exists()) {
                try {
                    crypto = AdbCrypto.a(AdbAdapter.createBase64(),privKeyFile, pubKeyFile);
                } catch (IOException e) {
                } catch (InvalidKeySpecException e) {
                    ICLog.info(TAG, "InvalidKeySpecException:" + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    ICLog.info(TAG, "NoSuchAlgorithmException:" + e.getMessage());
                }
            }

            // Reaching this branch means there were no key files, or loading them failed.
            if (crypto == null) {
                // Generate a new key pair
                crypto = AdbCrypto.a(AdbAdapter.createBase64());

                // Save it
                crypto.a(privKeyFile, pubKeyFile);
                ICLog.info(TAG, "Generated new keypair");
            } else {
                ICLog.info(TAG, "Loaded existing keypair");
            }

            return crypto;
        }

    /**
     * Does nothing when connect never set a connection. An IOException on close is only printed.
     */
    private void closeConnection() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first directory whose ls output is non-empty and contains none of Permission, No
     * such file or Stream closed, or null when none qualifies. For example, if /data/local/tmp/
     * lists Permission denied, /sdcard/ is tried next.
     */
    private String findRemoteDir(InstallCallBack back) {
        String remoteDir = remoteDirs[0];
        for (String curDir : remoteDirs) {
            remoteDir = curDir;
            try {
                CommandLine lsCommand = new CommandLine(connection, "ls " + remoteDir,
                        new String[]{" ", "\n", "0"});
                String lsResult = lsCommand.execute();
                ICLog.info(TAG, "getRemoteDir:" + lsResult);
                if (TextUtils.isEmpty(lsResult) || lsResult.contains("Permission")
                        || lsResult.contains("No such file") || lsResult.contains("Stream closed")) {
                    remoteDir = null;
                    continue;
                }
                break;
            } catch (IOException e) {
                ICLog.error(TAG, "getRemoteDir IOException:" + e.toString());
                if (back != null) {
                    back.onError(3001, "connect_fail");
                }
            } catch (InterruptedException e) {
                ICLog.error(TAG, "getRemoteDir InterruptedException:" + e.toString());
                if (back != null) {
                    back.onError(3002, "connect_fail");
                }
            } catch (IllegalStateException e) {
                ICLog.error(TAG, "getRemoteDir IllegalStateException:" + e.toString());
                if (back != null) {
                    back.onError(3003, "connect_fail");
                }
            } catch (Exception e) {
                ICLog.error(TAG, "getRemoteDir Exception:" + e.toString());
                if (back != null) {
                    back.onError(3004, "connect_fail");
                }
            }
            // Reached only after an exception, since success breaks out and a failed listing
            // continues. Clearing the value keeps a failing last directory from being returned.
            remoteDir = null;
        }
        return remoteDir;
    }
}
