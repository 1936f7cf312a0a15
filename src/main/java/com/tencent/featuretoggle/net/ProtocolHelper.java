/*
 * Builds the feature-query request sent to the server and converts Jce structs to and from wire
 * bytes. encodeFeaturePkg gathers client, device and app values from ToggleSetting into a
 * QueryFeatureReq. It then attaches the stored timestamp and the list of feature ids the client
 * already holds. That id list comes from the in-memory id-to-name map when this process updates
 * toggles and the map is filled; otherwise it comes from the features saved through SpManager,
 * which also refills the map. Ids in the not-update set are left out either way, and
 * encode2UniPacket and decode2JceStructResp wrap and unwrap a struct under the key "detail".
 */
package com.tencent.featuretoggle.net;

import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.jce.wup.OldUniAttribute;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.featuretoggle.SpManager;
import com.tencent.featuretoggle.ToggleSetting;
import com.tencent.featuretoggle.models.ClientContext;
import com.tencent.featuretoggle.models.ExtendInfo;
import com.tencent.featuretoggle.models.QueryFeatureReq;
import com.tencent.featuretoggle.utils.AppUtils;
import com.tencent.featuretoggle.utils.DeviceUtils;
import com.tencent.featuretoggle.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class ProtocolHelper {

    public static JceStruct encodeFeaturePkg() {

        // Hostname and session id are sent as empty strings, while the remote address is the
        // device's current network IP.
        ClientContext clientContext = new ClientContext();
        clientContext.setUserId(ToggleSetting.getUserID());
        clientContext.setDeviceId(DeviceUtils.getDeviceID());
        clientContext.setHostname("");
        clientContext.setRemoteAddress(AppUtils.getCurrNetIp(ToggleSetting.getContext()));
        clientContext.setSessionId("");
        clientContext.setProperties(ToggleSetting.getProperties());
        clientContext.setQimei(ToggleSetting.getQimei());

        ExtendInfo extendInfo = new ExtendInfo();
        extendInfo.setBundleId(AppUtils.getPackageName(ToggleSetting.getContext()));
        extendInfo.setChannel(ToggleSetting.getAppChannel());
        extendInfo.setOs(ToggleSetting.getOs());
        extendInfo.setQua(ToggleSetting.getQua());
        extendInfo.setOsVersion(DeviceUtils.getOsVersion());
        extendInfo.setSdkVersion(ToggleSetting.getSdkVersion());
        // An empty map, so the request carries no extra extend properties.
        extendInfo.setProperties(new HashMap<>());

        QueryFeatureReq request = new QueryFeatureReq();
        request.setProductId(ToggleSetting.getProductId());
        request.setModuleId(ToggleSetting.getModuleId());
        request.setModuleVersion(ToggleSetting.getAppVersionName());
        request.setClientCtx(clientContext);
        request.setExtendInfo(extendInfo);

        // The same stored timestamp feeds both fields, and a value of zero or less also makes the
        // local id list empty.
        long timestamp = SpManager.getInstance().getTimestamp();
        request.setTimestamp(timestamp);
        request.setLocalIdList(getFeatureIds(timestamp));

        return request;
    }


    public static ArrayList<Integer> getFeatureIds(long timestamp) {
        ArrayList<Integer> idList = new ArrayList<>();
        // With no positive timestamp no local ids are reported; for example, timestamp 0 returns
        // an empty list without touching any cache.
        if(timestamp <= 0){
            return idList;
        }
        Set<Integer> updateList = getNotUpdateSet();
        // The persisted store is read only when the memory path reports false, so a filled map
        // avoids parsing every saved feature.
        if(!getCacheFeatureIdListFromMemory(idList, updateList)){
            getCacheFeatureIdListFromSp(idList, updateList);
        }
        return idList;
    }


    /**
     * Returns true only when the memory map can be used: this process must update toggles, both
     * the map and the not-update set must be non-null, and the map must be non-empty. Example:
     * keys {3, 5, 8} with not-update set {5} add 3 and 8 to idList.
     */
    private static boolean getCacheFeatureIdListFromMemory(ArrayList<Integer> idList, Set<Integer> updateList) {
        if(!ToggleSetting.getCurrProcessUpdateToggle()){
            return false;
        }
        SparseArray<String> ids = CacheManager.getInstance().getIdNameMap();
        if(ids == null || updateList == null){
            return false;
        }
        int size = ids.size();
        if(size == 0){
            return false;
        }
        for(int i = 0; i< size; i++) {
            if(!updateList.contains(ids.keyAt(i))){
                idList.add(ids.keyAt(i));
            }
        }
        return true;
    }


    /**
     * Rebuilds the id-to-name map from every saved feature JSON while collecting ids for the
     * request. Any failure, such as a malformed JSON string, stops the loop; ids gathered before
     * it stay in idList and the error is logged or printed.
     */
    private static void getCacheFeatureIdListFromSp(ArrayList<Integer> idList, Set<Integer> updateList) {
        try {
            String[] mConfigNames = SpManager.getInstance().getAllFeatureName();
            if(mConfigNames != null && mConfigNames.length != 0){
                SparseArray<String> ids = CacheManager.getInstance().getIdNameMap();
                if (ids != null) {
                    // The map is cleared first so that it ends up holding only features present in
                    // storage.
                    ids.clear();
                }
                for (String mConfigFileName : mConfigNames) {
                    String data = SpManager.getInstance().getFeature(mConfigFileName, "");
                    if(!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);
                        // optInt gives 0 and optString gives an empty string when a key is
                        // missing, so such entries never enter the map.
                        int id = json.optInt("id");
                        String name = json.optString("name");
                        if(!TextUtils.isEmpty(name) && id > 0 && ids != null) {
                            ids.put(id, name);
                        }
                        // With a null not-update set nothing is added to the list, although the
                        // map is still refilled.
                        if(updateList != null && !updateList.contains(id)) {
                            idList.add(id);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            if(!LogUtils.warn(e)){
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the cached not-update set when this process updates toggles. If that set is absent
     * or empty, it asks CacheManager to read it again and returns whatever it then holds, which
     * may still be null or empty.
     */
    private static Set<Integer> getNotUpdateSet() {
        Set<Integer> updateList = null;
        if (ToggleSetting.getCurrProcessUpdateToggle()) {
            updateList = CacheManager.getInstance().getFeatureNotUpdateSet();
        }
        if (updateList == null || updateList.isEmpty()){
            CacheManager.getInstance().readFeatureNotUpdateComplete();
            updateList = CacheManager.getInstance().getFeatureNotUpdateSet();
        }
        return updateList;
    }

    /**
     * Encode for jce
     */
    public static byte[] encode2UniPacket(JceStruct request) {
        // Stays null when packing throws, so callers get null rather than an exception.
        byte[] result = null;
        try {
            UniPacket unipack = new UniPacket();
            unipack.e();
            ((OldUniAttribute) unipack).a("UTF-8");
            // The struct is stored under the key "detail", the same key decode2JceStructResp reads
            // back.
            unipack.a("detail", request);
            result = unipack.d();
        } catch (Throwable e) {
            if (!LogUtils.warn(e)) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for a null response, for a decoded value that is not of type clz, or when
     * decoding throws. clz needs an accessible no-argument constructor, because a fresh instance
     * is created for the lookup.
     */
    public static <T extends JceStruct> T decode2JceStructResp(final byte[] response, Class<T> clz) {
        if (response == null) {
            return null;
        }
        T result = null;
        try {
            UniPacket unipack = new UniPacket();
            unipack.e();
            ((OldUniAttribute) unipack).a("UTF-8");
            unipack.a(response);
            Object resp = unipack.b("detail", clz.newInstance());
            if (clz.isInstance(resp)) {
                result = clz.cast(resp);
            } else {
                LogUtils.debug("get jce from wup failed");
                return null;
            }
        } catch (Throwable e) {
            if (!LogUtils.warn(e)) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
