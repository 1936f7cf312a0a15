/*
 * Holds the beauty and filter item lists for the face filter panel and fills in missing icon
 * resources when a list is set. Beauty item types are matched against BEAUTY_TYPE values and
 * filter item types against FilterEnum codes. In both lists, -1 marks the empty choice.
 */
package com.tencent.ilive.facefiltercomponent;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.List;

public class FaceFilterViewModel implements UIViewModel {
    /**
     * Same list object the caller passed in; setBeautyData modifies its items in place.
     */
    private List<PTFilterItemInfo> beautyData;
    private List<PTFilterItemInfo> filterData;

    /**
     * Filter type codes that setFilterData compares with PTFilterItemInfo.type.
     */
    public static class FilterEnum {
        public static final int NORMAL = 1000;
        public static final int ZIRAN = 1001;
        public static final int QINGCHE = 1002;
        public static final int TANGXIN = 1003;
        public static final int XINDONG = 1004;
        public static final int HUTAO = 1005;
    }

    /**
     * Beauty type codes: value is what PTFilterItemInfo.type holds, and EMPTY's -1 is the code the
     * panel handles by clearing beauty.
     */
    public enum BEAUTY_TYPE {
        BEAUTY(0),
        FACE_V(1),
        FACE_THIN(2),
        CHIN(3),
        EYE(4),
        NOSE(5),
        NONE(6),
        NATURE(7),
        CUTE(8),
        MELON(9),
        FACE_SHORTEN(10),
        BASIC3(11),
        REMOVE_POUNCH(12),
        EYE_LIGHTEN(13),
        AUTO_BRIGHTNESS(14),
        FOREHEAD(15),
        EYE_DISTANCE(16),
        EYE_ANGLE(17),
        MOUTH_SHAPE(18),
        TOOTH_WHITEN(19),
        COLOR_TONE(20),
        CONTRAST_RATIO(21),
        NOSE_WING(22),
        NOSE_POSITION(23),
        LIPS_THICKNESS(24),
        LIPS_WIDTH(25),
        WUGUANLITI(26),
        FACECOLOR(27),
        LONG_LEG(28),
        REMOVE_WRINKLES(29),
        REMOVE_WRINKLES2(30),
        BASIC4(31),
        BASIC5(32),
        BASIC6(33),
        BASIC7(34),
        BASIC8(35),
        SHUIGUANGJI(36),
        CHEEKBONE_THIN(37),
        SHARPEN(38),
        EMPTY(-1);

        public final int value;

        BEAUTY_TYPE(int value) {
            this.value = value;
        }
    }

    public void setBeautyData(List<PTFilterItemInfo> beautyData) {
        this.beautyData = beautyData;
        // A null list throws here. Only items with resId 0 are changed, and only types -1, BEAUTY,
        // FACE_V and EYE get an icon. For example, an item of type 4 with resId 0 gets
        // beauty_eye_enlarger, while an item of type 2 keeps 0.
        for (PTFilterItemInfo beautyItem : this.beautyData) {
            if (beautyItem.resId == 0 ) {
                if (beautyItem.type == -1) {
                    beautyItem.resId =R.drawable.beauty_nothing_icon;
                } else if (beautyItem.type == FaceFilterViewModel.BEAUTY_TYPE.BEAUTY.value) {
                    beautyItem.resId =R.drawable.beauty_smooth;
                } else if (beautyItem.type == FaceFilterViewModel.BEAUTY_TYPE.FACE_V.value) {
                    beautyItem.resId =R.drawable.beauty_nature;
                } else if (beautyItem.type == FaceFilterViewModel.BEAUTY_TYPE.EYE.value) {
                    beautyItem.resId =R.drawable.beauty_eye_enlarger;
                }
            }
        }
    }

    public List<PTFilterItemInfo> getBeautyData() {
        return beautyData;
    }

    public void setFilterData(List<PTFilterItemInfo> filterData) {
        this.filterData = filterData;
        // Same rule as setBeautyData, applied to filter items: an existing resId is kept, and
        // types -1 and ZIRAN through HUTAO get icons. For example, type 1002 gets filter_qingce,
        // while any other type, NORMAL included, keeps 0.
        for (PTFilterItemInfo filterItem : this.filterData) {
            if (filterItem.resId == 0) {
                if (filterItem.type == -1 ) {
                    filterItem.resId =R.drawable.filter_nothing;
                } else if (filterItem.type == FaceFilterViewModel.FilterEnum.ZIRAN) {
                    filterItem.resId =R.drawable.filter_normal;
                } else if (filterItem.type == FaceFilterViewModel.FilterEnum.QINGCHE) {
                    filterItem.resId =R.drawable.filter_qingce;
                } else if (filterItem.type == FaceFilterViewModel.FilterEnum.TANGXIN ) {
                    filterItem.resId =R.drawable.filter_tanxin;
                } else if (filterItem.type == FaceFilterViewModel.FilterEnum.XINDONG) {
                    filterItem.resId =R.drawable.filter_xindong;
                } else if (filterItem.type == FaceFilterViewModel.FilterEnum.HUTAO ) {
                    filterItem.resId =R.drawable.filter_hutao;
                }
            }
        }
    }

    public List<PTFilterItemInfo> getFilterData() {
        return filterData;
    }
}
