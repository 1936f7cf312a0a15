/*
 * Carries only an annotation describing a zipped native-library package; the class body is empty.
 */
package com.tencent.rely;

@Rely(baseUrl = "https://sdk-files.example/livesdk_so/release/", armeabi = "liveso_livesdk_core_armeabi_2.3.0.233.zip|22", isRely = false,
        isZip = true, hashType = 2)
public class SoRelyCoreEntryRely {
}
