/*
 * Holds the material directory name shared by the asset copy and its target.
 */
package com.tencent.qqsports.anchor.data.material;

public class MaterialManager {


    //assets下的素材目录名是material，复制到应用目录后的目录名也是material
    public static final String MATERIAL_DIR_NAME = "material";

}
