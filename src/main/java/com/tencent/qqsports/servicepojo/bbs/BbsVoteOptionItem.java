/*
 * Holds one vote option: id, text, an optional image, a count and a percentage kept as strings,
 * and a selected flag. getResult and getRatio parse these strings with fallbacks so that bad
 * server data never throws.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.ImageInfo;

import java.io.Serializable;

public class BbsVoteOptionItem implements Serializable {
    private static final long serialVersionUID = 4230215077610052238L;
    @SerializedName("id")
    private String optionId;
    private String option;
    private String result;
    private String percent;
    private ImageInfo imgInfo;
    private String isSelected;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * An empty or null result gives 1, and an unparsable one also stays 1 because the exception is
     * caught, e.g. "7" gives 7 and "abc" gives 1.
     */
    public int getResult() {
        int resultValue = 1;
        try {
            resultValue = TextUtils.isEmpty(result)? 1 : Integer.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Parses percent as a float, e.g. "35.5" gives 35.5f. A null, empty or unparsable value leaves
     * the default 0.
     */
    public float getRatio() {
        float ratio = 0;
        if (!TextUtils.isEmpty(percent)) {
            try {
                ratio = Float.valueOf(percent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ratio;
    }

    /**
     * An option has an image only when imgInfo exists and its URL is non-empty.
     */
    public boolean hasImage() {
        return imgInfo != null && !TextUtils.isEmpty(imgInfo.imgUrl);
    }

    public ImageInfo getImageInfo() {
        return imgInfo;
    }

    public String getImgUrl() {
        return imgInfo != null? imgInfo.imgUrl : null;
    }

    public boolean isImageTypeGif() {
        return imgInfo != null && imgInfo.isGif();
    }

    /**
     * Only the string "1" counts as selected.
     */
    public boolean isSelected() {
        return TextUtils.equals(isSelected, "1");
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

}
