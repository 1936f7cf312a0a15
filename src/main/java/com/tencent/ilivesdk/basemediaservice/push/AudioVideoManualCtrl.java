/*
 * Declares protobuf-micro message classes for a manual media control push, where ManualCtrl nests
 * three sub-messages: one carries two unsigned 32-bit values and the other two carry one each.
 * Each class pairs field-number constants with a FieldMap built from wire tags, field names and
 * defaults. Its public PB fields are filled by mergeFrom and read through has and get.
 */
package com.tencent.ilivesdk.basemediaservice.push;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class AudioVideoManualCtrl {
    /**
     * Private constructor: the outer class only groups the nested message types.
     */
    private AudioVideoManualCtrl() {
    }

    /**
     * Both fields use varint tags, 8 for field 1 and 16 for field 2, each with wire type 0. Their
     * FieldMap defaults of 0 match initUInt32(0).
     */
    public static final class BeautyManualCtrl extends MessageMicro<BeautyManualCtrl> {
        public static final int UINT32_BEAUTY_FIELD_NUMBER = 1;
        public static final int UINT32_CLEAR_FIELD_NUMBER = 2;

        // 字段tag为 (字段号 << 3) | wire type
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
                .initFieldMap(new int[]{8, 16},
                        new String[]{"uint32_beauty", "uint32_clear"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, BeautyManualCtrl.class);
        public final PBUInt32Field uint32_beauty = PBField.initUInt32(0);
        public final PBUInt32Field uint32_clear = PBField.initUInt32(0);
    }

    public static final class BitrateManualCtrl extends MessageMicro<BitrateManualCtrl> {
        public static final int UINT32_BITRATE_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
                .initFieldMap(new int[]{8}, new String[]{"uint32_bitrate"}, new Object[]{Integer.valueOf(0)}, BitrateManualCtrl.class);
        public final PBUInt32Field uint32_bitrate = PBField.initUInt32(0);
    }

    public static final class CutManualCtrl extends MessageMicro<CutManualCtrl> {
        public static final int UINT32_CUT_PICTURE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
                .initFieldMap(new int[]{8}, new String[]{"uint32_cut_picture"}, new Object[]{Integer.valueOf(0)}, CutManualCtrl.class);
        public final PBUInt32Field uint32_cut_picture = PBField.initUInt32(0);
    }

    public static final class ManualCtrl extends MessageMicro<ManualCtrl> {
        public static final int BEAUTY_FIELD_NUMBER = 1;
        public static final int BITRATE_FIELD_NUMBER = 2;
        public static final int CUT_FIELD_NUMBER = 3;
        /**
         * Tags 10, 18 and 26 use wire type 2 (length-delimited) for the nested messages. For
         * example, field 1 gives (1 << 3) | 2 = 10. The defaults here are null rather than 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
                .initFieldMap(new int[]{10, 18, 26}, new String[]{"beauty", "bitrate", "cut"}, new Object[]{null, null, null}, ManualCtrl.class);
        public BeautyManualCtrl beauty = new BeautyManualCtrl();
        public BitrateManualCtrl bitrate = new BitrateManualCtrl();
        public CutManualCtrl cut = new CutManualCtrl();
    }
}
