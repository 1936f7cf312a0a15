/*
 * Holds what is needed to open one RN page: package name, module name, page route name, page
 * parameters, an H5 address and an optional scene key. newInstance sets every field except
 * sceneKey, which is set afterwards through setSceneKey. getUniqueId and toString build strings
 * from four of the fields, and convertToMap copies the declared fields into a map keyed by field
 * name.
 */
package com.tencent.qqsports.servicepojo.rn;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: RN业务包信息
 *
 */

public class RNScriptInfo implements Serializable {

    private static final long serialVersionUID = 1761652211304544773L;
    private String moduleName;
    private String name;
    private String pageName;
    private String url;
    private String pageParams;
    private String sceneKey;

    /**
     * 工厂方法，初始化RN模块信息
     * @param packageName RN包名
     * @param moduleName RN模块名称
     * @param pageParams RN页面参数
     * @param pageName 页面路由名称
     * @param h5Url h5地址
     */
    public static RNScriptInfo newInstance(String packageName, String moduleName, String pageParams, String pageName, String h5Url) {
        RNScriptInfo rnScriptInfo = new RNScriptInfo();
        rnScriptInfo.name = packageName;
        rnScriptInfo.moduleName = moduleName;
        rnScriptInfo.pageParams = pageParams;
        rnScriptInfo.pageName = pageName;
        rnScriptInfo.url = h5Url;
        return rnScriptInfo;
    }

    /**
     * Null parts become the text "null", e.g. name "pkg", moduleName "mod", pageName null, url "u"
     * gives "pkg_mod_null_u"; pageParams and sceneKey are not part of the key, so two infos
     * differing only in those share an id.
     */
    public String getUniqueId() {
        return name + "_" + moduleName + "_" + pageName + "_"+url;
    }

    public String getPageParams() {
        return pageParams;
    }

    public String getPackageName() {
        return name;
    }

    public String getH5Url() {
        return url;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPackageName(String name) {
        this.name = name;
    }

    public Map<String, Object> convertToMap() {
        Map<String, Object> paramMap = new HashMap<>();
        // getDeclaredFields also returns static fields, so serialVersionUID lands in the map too;
        // keys are Java field names, so the package name is under "name" and the H5 address under
        // "url".
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                paramMap.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                // The failing field is left out of the map and the loop continues with the next
                // one.
                e.printStackTrace();
            }
        }
        return paramMap;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    @Override
    public String toString() {
        // pageParams and sceneKey are not printed.
        return "name: " + name + ", moduleName: " + moduleName + ", pageName: " + pageName + ", url: " + url;
    }
}
