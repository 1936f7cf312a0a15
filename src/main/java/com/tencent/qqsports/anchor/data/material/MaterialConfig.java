/*
 * Describes a resource manifest: a manifest version, plus a relative path and its own version for
 * each directory.
 */
package com.tencent.qqsports.anchor.data.material;

import java.util.List;

//资源清单
public class MaterialConfig {
    public int version;          //清单版本号

    public List<MaterialConfig.DirConfig> dirs;

    public static class DirConfig {
        public String path;    //目录相对路径
        public int version;    //资源目录的版本号
    }
}
