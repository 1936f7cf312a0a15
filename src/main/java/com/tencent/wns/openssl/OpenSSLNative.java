/*
 * Performs an elliptic-curve Diffie-Hellman exchange for the client. generatePubKeyPro makes a key
 * pair and returns the public key to send, and generatePriKeyPro combines the server's public key
 * with the client key to return the shared secret. The backend is chosen once, when the class
 * loads. On SDK levels 14 to 25 it uses the Java EC and ECDH providers and keeps the private key
 * in this instance; otherwise it loads the wns_en native library and calls the native methods. On
 * the Java path, generatePubKeyPro must run before generatePriKeyPro on the same instance, and
 * failures are logged and return null.
 */
package com.tencent.wns.openssl;

import android.os.Build;

import com.tencent.base.os.Native;
import com.tencent.wns.log.WnsLogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

/**
 * openssl库封装，生成客户端公钥和 sharedKey
 */
public class OpenSSLNative {
    private static final String TAG = "OpenSSLNative";
    /**
     * True only on the native path; it stays true even if loading the library fails, and then both
     * key methods return null.
     */
    private static boolean useOpenssl = false;
    private static volatile boolean loaded;
    private long pkey;
    /**
     * 使用java EC算法时保存的客户端私钥
     */
    private PrivateKey privateKey;

    static {
        loadNativeLib();
    }

    /**
     * 加载native库
     */
    private static void loadNativeLib() {
        try {

            // VERSION_CODES.O is API 26, so this range is 14 through 25; levels below 14 take the
            // native path.
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // 安卓8以下使用java EC算法
                WnsLogUtils.d(TAG,
                        "use java EC Algorithm. Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                return;
            }
            useOpenssl = true;
            // Any Throwable, including a link error from the library, is caught, so class loading
            // itself does not fail.
            Native.prepareLibForBuildAndLoad("wns_en", "wnslib");
            native_init();
            loaded = true;
        } catch (Throwable e) {

            WnsLogUtils.e(TAG, "load wns_en failed", e);
            loaded = false;
        }
    }

    /**
     * 判断native库是否加载成功
     *
     * @return 返回true 加载成功；fasle加载失败
     */
    public static boolean isLoaded() {
        // Retries the whole load on each call while loading has not succeeded; on the Java path
        // this returns false every time.
        if (!loaded) {
            loadNativeLib();
        }
        return loaded;
    }

    @Override
    public void finalize() {
        WnsLogUtils.e(TAG, "finalize");
        if (useOpenssl) {
            try {
                release();
            } catch (Throwable e) {
            }
        }
    }

    /***
     * 生成客户端公钥
     * @param curveType 客户端使用椭圆曲线算法的类型
     * @return 公钥
     */
    public byte[] generatePubKeyPro(String curveType) {

        byte[] pubKey = null;
        if (useOpenssl) {
            if (this.isLoaded() == true) {
                pubKey = this.generatePubKey(curveType);
            }

        } else {
            try {
                // curveType is ignored here, and the provider's default 256-bit curve is used.
                KeyPairGenerator keygen = KeyPairGenerator.getInstance("EC");
                SecureRandom random = new SecureRandom();
                keygen.initialize(256, random);
                KeyPair kp = keygen.generateKeyPair();
                privateKey = kp.getPrivate(); //存储私钥
                PublicKey publicKey = kp.getPublic();
                // X.509-encoded public key, the same encoding generatePriKeyPro expects from the
                // server.
                pubKey = publicKey.getEncoded();
            } catch (NoSuchAlgorithmException e) {
                WnsLogUtils.e(TAG, "generatePubKeyPro, NoSuchAlgorithmException", e);
            } catch (Exception e) {
                WnsLogUtils.e(TAG, "generatePriKeyPro, Exception", e);
            }
        }

        WnsLogUtils.d(TAG, "get pubKey, size = " + (pubKey == null ? 0 : pubKey.length));
        return pubKey;

    }

    /***
     * 使用客户端私钥和服务端公钥协商，生成最总的sharedKey
     * @param recoverPubKey 服务端公钥
     * @param curveType 客户端使用椭圆曲线算法的类型
     * @return sharedKey
     */
    public byte[] generatePriKeyPro(byte[] recoverPubKey, String curveType) {

        byte[] sharedKey = null;
        if (useOpenssl) {
            if (this.isLoaded() == true) {
                sharedKey = this.generatePriKey(recoverPubKey, curveType);
            }
        } else {
            try {
                PublicKey serverPubKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(recoverPubKey));
                KeyAgreement ka = KeyAgreement.getInstance("ECDH");
                // privateKey is null if generatePubKeyPro was not called first on this instance;
                // init then fails, and the error is logged and null returned.
                ka.init(privateKey);
                ka.doPhase(serverPubKey, true);
                // 产生共享密钥
                sharedKey = ka.generateSecret();
            } catch (InvalidKeySpecException e) {
                WnsLogUtils.e(TAG, "generatePriKeyPro, InvalidKeySpecException", e);
            } catch (InvalidKeyException e) {
                WnsLogUtils.e(TAG, "generatePriKeyPro, InvalidKeyException", e);
            } catch (NoSuchAlgorithmException e) {
                WnsLogUtils.e(TAG, "generatePriKeyPro, NoSuchAlgorithmException", e);
            } catch (Exception e) {
                WnsLogUtils.e(TAG, "generatePriKeyPro, Exception", e);
            }
        }
        WnsLogUtils.d(TAG, "get sharedKey, size = " + (sharedKey == null ? 0 : sharedKey.length));
        return sharedKey;

    }

    public static native void native_init();

    private native byte[] generatePriKey(byte[] recoverPubKey, String ssoNid);

    private native byte[] generatePubKey(String ssoNid);

    private native void release();


}
