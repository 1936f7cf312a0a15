/*
 * Protocol-buffer message classes, built on the micro protobuf runtime, for the 0x3a manual
 * control push. ManualCtrl holds three optional nested messages carrying beauty, bitrate and
 * cut-picture values, each as uint32 fields. AVMediaPushMgr merges raw push bytes into a
 * ManualCtrl and inspects each nested message only when its has() flag is set.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 *   message ManualCtrl {
         BeautyManualCtrl beauty         = 1;
         BitrateManualCtrl bitrate       = 2;
         CutManualCtrl cut               = 3;
     }
 */
public final class AudioVideoManualCtrl {
    /**
     * Private constructor: the outer class only groups the message types and is never
     * instantiated.
     */
    private AudioVideoManualCtrl() {
    }
    /*  message BeautyManualCtrl {
            uint32 uint32_beauty = 1;
            uint32 uint32_clear = 2;
        }
    */
    public static final class BeautyManualCtrl extends MessageMicro<BeautyManualCtrl>
    {
        public static final int UINT32_BEAUTY_FIELD_NUMBER = 1;
        public static final int UINT32_CLEAR_FIELD_NUMBER = 2;
        public final PBUInt32Field uint32_beauty = PBField.initUInt32(0);
        public final PBUInt32Field uint32_clear = PBField.initUInt32(0);

        /**
         * Tags follow the protobuf rule field number shifted left by three plus wire type, so
         * field 1 varint is 8 and field 2 is 16; names must match the public fields, and both
         * default to 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_beauty", "uint32_clear" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, BeautyManualCtrl.class);
    }

    /*  message BitrateManualCtrl {
            uint32 uint32_bitrate  = 1;
        }
    */
    public static final class BitrateManualCtrl extends MessageMicro<BitrateManualCtrl>
    {
        public static final int UINT32_BITRATE_FIELD_NUMBER = 1;
        public final PBUInt32Field uint32_bitrate = PBField.initUInt32(0);

        /**
         * Single varint field 1, giving tag 8 and a default of 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_bitrate"}, new Object[] { Integer.valueOf(0)}, BitrateManualCtrl.class);
    }

    /*  message CutManualCtrl {
            uint32 uint32_cut_picture  = 1;
        }
    */
    public static final class CutManualCtrl extends MessageMicro<CutManualCtrl>
    {
        public static final int UINT32_CUT_PICTURE_FIELD_NUMBER = 1;
        public final PBUInt32Field uint32_cut_picture = PBField.initUInt32(0);

        /**
         * Same layout as the bitrate message; AVMediaPushMgr reacts only to the values 1 and 2 of
         * this field.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_cut_picture"}, new Object[] { Integer.valueOf(0)}, CutManualCtrl.class);
    }

    public static final class ManualCtrl extends MessageMicro<ManualCtrl>
    {
        public static final int BEAUTY_FIELD_NUMBER = 1;
        public static final int BITRATE_FIELD_NUMBER = 2;
        public static final int CUT_FIELD_NUMBER = 3;

        /**
         * Nested messages are pre-created so they can be read after mergeFrom; whether each was
         * present comes from has(), not from a null check.
         */
        public AudioVideoManualCtrl.BeautyManualCtrl beauty = new AudioVideoManualCtrl.BeautyManualCtrl();
        public AudioVideoManualCtrl.BitrateManualCtrl bitrate = new AudioVideoManualCtrl.BitrateManualCtrl();
        public AudioVideoManualCtrl.CutManualCtrl cut =  new AudioVideoManualCtrl.CutManualCtrl();

        /**
         * Wire type 2 marks embedded messages, so fields 1, 2 and 3 get tags 10, 18 and 26; the
         * defaults are null because message fields have no scalar default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26}, new String[] { "beauty", "bitrate", "cut" }, new Object[] { null, null, null}, ManualCtrl.class);
    }
}
