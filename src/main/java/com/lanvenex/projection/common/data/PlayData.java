/*
 * Process-wide holder of playback state: the current volume, this phone's description and the
 * connected TV's description. Volume comes either from the system through VolumeUtil or from a
 * percentage scaled to the current maximum. Phone info always ends up with a guid, which is
 * registered with CommonHelp.
 */
package com.lanvenex.projection.common.data;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.CommonHelp;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.common.util.VolumeUtil;

public class PlayData {
    private volatile Volume volume = new Volume();
    private volatile PhoneInfo phoneInfo;
    private volatile TvInfo tvInfo;

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call.
     */
    private static class PlayDataHolder {
        protected static final PlayData instance = new PlayData();
    }

    public static PlayData getInstance() {
        return PlayDataHolder.instance;
    }

    public void syncVolumeFromSystem() {
        volume.max = VolumeUtil.getMaxVolume();
        volume.value = VolumeUtil.getCurrentVolume();
        ICLog.info(PlayData.class.getSimpleName(), "volume:" + volume.toString());
    }

    public Volume setVolumePercent(int percent) {
        // A negative percent is ignored, and the stored volume is returned unchanged.
        if (percent < 0) {
            return volume;
        }
        // With no known maximum (0 on a fresh Volume), the percent itself becomes the level on a 0
        // to 100 scale; e.g. a fresh Volume and percent 40 give value 40 and max 100 before the
        // rescale below.
        if (volume.max <= 0) {
            volume.value = percent;
            volume.max = 100;
        }
        // percent is written only by this method, so repeating the same percent skips the rescale
        // and value keeps whatever was last set, including by syncVolumeFromSystem.
        if (volume.percent != percent) {
            volume.percent = percent;
            volume.value = VolumeUtil.scaleVolume(percent, volume.max);
        }
        ICLog.info(PlayData.class.getSimpleName(), "setVolume:" + volume.toString());
        return volume;
    }

    public void setVolume(Volume volume) {
        this.volume = volume;
    }

    public Volume getVolume() {
        return volume;
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
        // A null argument is replaced by an empty PhoneInfo; a non-null one is kept by reference,
        // so the guid filled in below also appears on the caller's object.
        if (this.phoneInfo == null) {
            this.phoneInfo = new PhoneInfo();
            phoneInfo = this.phoneInfo;
        }
        if (TextUtils.isEmpty(this.phoneInfo.guid)) {
            this.phoneInfo.guid = CommonHelp.getInnerId();
            phoneInfo.guid = this.phoneInfo.guid;
        }
        CommonHelp.setConfigSource(this.phoneInfo.guid);
    }

    public TvInfo getTvInfo() {
        // Lazily creates an empty TvInfo, so callers never get null.
        if (tvInfo == null) {
            tvInfo = new TvInfo();
        }
        return tvInfo;
    }

    public void setTvInfo(DeviceWrapper device) {
        // A null device leaves the previous TV info in place.
        if (device == null) {
            return;
        }
        tvInfo = ProjectionUtil.toTvInfo(device);
    }

}
