/*
 * Opens the platform "AndroidKeyStore" provider and builds a fixed X.500 subject name, logging how
 * many milliseconds this took.
 */
package com.lanvenex.aiagent.base.security;

import com.lanvenex.aiagent.base.log.ALog;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.security.auth.x500.X500Principal;

public class KeyStoreUtils {
    private KeyStore keyStore;
    private X500Principal principal;

    /**
     * The constructor is private and does all the setup, so each instance loads the key store
     * once.
     */
    private KeyStoreUtils() {
        initKeyStore();
    }

    /**
     * Any failure is only printed, so the fields can be left partly set. If getInstance throws,
     * keyStore stays null. If load throws, keyStore is set but not loaded and principal stays
     * null.
     */
    private void initKeyStore() {
        ALog.info("KeyStoreUtils", "init");
        long stime = System.currentTimeMillis();
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store takes no input stream, so null is passed here. No entries can
            // be used until this load has run.
            keyStore.load(null);
            principal = new X500Principal("CN=AiAgent, OU=ExampleCorp, O=ExampleCorp, C=CN");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ALog.info("KeyStoreUtils", "init take millis: " + (System.currentTimeMillis() - stime));
    }
}
