/*
 * Decides whether a cache file is still fresh from its last-modified time, and can delete files
 * that are stale.
 */
package com.tencent.qt.framework.cache;

import java.io.File;

public final class CacheChecker {

    /**
     * A modification time in the future counts as expired. With a 60000 ms timeout, a file
     * modified 59999 ms ago is fresh, and one modified 60000 ms ago is expired.
     */
    public static boolean expired(File cacheFile, long timeoutMillis) {
        long timeDiff = System.currentTimeMillis() - cacheFile.lastModified();
        return timeDiff < 0 || timeDiff >= timeoutMillis;
    }

    public static boolean checkCache(String cachePath, long timeoutMillis) {
        return checkCache(cachePath, timeoutMillis, true);
    }
    
    /**
     * Returns true only for an existing, unexpired file. The two-argument overload passes
     * autoRemove as true.
     */
    public static boolean checkCache(String cachePath, long timeoutMillis, boolean autoRemove) {
        File cacheFile = new File(cachePath);
        if(!cacheFile.exists()){
            return false;
        }
        
        if(!expired(cacheFile, timeoutMillis)){
            return true;
        };
        
        if(autoRemove){
            cacheFile.delete();
        }
        return false;
    }
    
    public static boolean checkCache(File cacheFile, long timeout, boolean autoRemove) {
        if(!cacheFile.exists()){
            return false;
        }
        
        if(!expired(cacheFile, timeout)){
            return true;
        }
        
        if(autoRemove){
            cacheFile.delete();
        }
        return false;
    }
}
