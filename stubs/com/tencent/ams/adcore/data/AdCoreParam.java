// Stand-in for the ad SDK's shared parameter names (com.tencent.ams.adcore.data), which no
// registry serves.
package com.tencent.ams.adcore.data;

public class AdCoreParam {
}
