/*
 * Turns decoder metadata objects into RTCAudioInfo and packs 16-bit PCM samples into bytes. The
 * M4AInformation overload copies tag fields as well as format fields; the AudioInformation
 * overload copies only the format fields.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.mediaplayer.AudioInformation;

public class RTCDecoderUtil {

    /**
     * Copies album, artist, date, title, writer and sample count along with channels, sample rate
     * and duration; the source duration is stored as durationMs unchanged.
     */
    public static RTCAudioInfo convert2RTCAudioInfo(M4AInformation audioInformation) {
        RTCAudioInfo rtcAudioInfo = new RTCAudioInfo();
        rtcAudioInfo.setAlbum(audioInformation.getAlbum());
        rtcAudioInfo.setArtist(audioInformation.getArtist());
        rtcAudioInfo.setChannels(audioInformation.getChannels());
        rtcAudioInfo.setDate(audioInformation.getDate());
        rtcAudioInfo.setDurationMs(audioInformation.getDuration());
        rtcAudioInfo.setNumSamples(audioInformation.getNumSamples());
        rtcAudioInfo.setSampleRate(audioInformation.getSampleRate());
        rtcAudioInfo.setTitle(audioInformation.getTitle());
        rtcAudioInfo.setWriter(audioInformation.getWriter());
        return rtcAudioInfo;
    }

    /**
     * Sets only channels, duration and sample rate; the tag fields and sample count keep whatever
     * RTCAudioInfo starts with.
     */
    public static RTCAudioInfo convert2RTCAudioInfo(AudioInformation audioInformation) {
        RTCAudioInfo rtcAudioInfo = new RTCAudioInfo();
        rtcAudioInfo.setChannels(audioInformation.getChannels());
        rtcAudioInfo.setDurationMs(audioInformation.getDuration());
        rtcAudioInfo.setSampleRate(audioInformation.getSampleRate());
        return rtcAudioInfo;
    }

    /**
     * Convert short[] array data to byte[] array data
     *
     * @param s        short[] data
     * @param dataSize data size
     * @param arr      storage byte[], the array size >= dataSize
     */
    public static void convertShortArray2ByteArray(short[] s, int dataSize, byte arr[])
            throws ArrayIndexOutOfBoundsException {
        int short_index, byte_index;
        // dataSize is a byte count, so it is checked against the byte array; the throw happens
        // before any byte is written.
        if (arr.length < dataSize) {
            throw new ArrayIndexOutOfBoundsException("byte array length is less than dataLength");
        }
        // Two bytes per short, so an odd dataSize drops its last byte: dataSize 5 gives 2 shorts
        // and 4 bytes written.
        int iterations = dataSize / 2;
        for (short_index = byte_index = 0; short_index < iterations; ++short_index) {
            // Low byte goes first, so the output is little-endian: 0x1234 becomes arr[0]=0x34,
            // arr[1]=0x12.
            arr[byte_index] = (byte) (s[short_index] & 0x00FF);
            arr[byte_index + 1] = (byte) ((s[short_index] & 0xFF00) >> 8);
            byte_index += 2;
        }
    }
}
