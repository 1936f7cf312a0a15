/*
 * Groups a private key-store interface, two empty implementations of it and a preferences
 * subclass, all nested in one public class.
 */
package com.lanvenex.aiagent.base.security;

import com.lanvenex.aiagent.base.prefs.BasePreferences;

public class SecurityStore {


    private interface IKeyStore {


    }

    private static class PlainKeyStore implements IKeyStore {

    }

    private static class AndroidKeyStore implements IKeyStore {

    }

    private static class StorePrefs extends BasePreferences {

        protected StorePrefs() {
            super(null, null, 0);
        }
    }

}
