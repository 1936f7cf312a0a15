/*
 * Runs M4aDecoder against silent tracks registered with Robolectric's media shadows and a test
 * codec, then checks the reported format, the PCM byte count, the playback position after decoding
 * and after a seek, and how a path with no track fails. Each test registers the codecs it needs,
 * and tearDown clears them so none leaks into the next test.
 */
package com.tencent.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;

/**
 * The accompaniment decoder as MusicDecoderEx drives it: open the song and its accompaniment,
 * read their format, pull PCM in fixed chunks until the end, and seek. The platform's codec is
 * replaced by one that turns each input byte into a 16-bit sample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class M4aDecoderTest {
    /**
     * Must match both the track format and the registered decoder, or no codec is found for the
     * track.
     */
    private static final String MIME = "audio/mp4a-latm";

    private static void addSong(String path, int bytes) {
        // Stereo at 8000 Hz, with a duration of 2,000,000 µs (2000 ms); the track data is the
        // given number of zero bytes, and the title is "Song " followed by the path.
        MediaFormat format = MediaFormat.createAudioFormat(MIME, 8000, 2);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[bytes]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Song " + path);
    }

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void decodesSongAndAccompanimentToPcm() {
        // Input and output buffers are 512 and 1024 bytes: each input byte becomes one short, so
        // output is always twice the input and 512 input bytes fill 1024 output bytes.
        ShadowMediaCodec.addDecoder(MIME, new ShadowMediaCodec.CodecConfig(512, 1024,
                (ByteBuffer in, ByteBuffer out) -> {
                    while (in.hasRemaining()) {
                        out.putShort(in.get());
                    }
                }));
        addSong("/music/song.m4a", 3000);
        addSong("/music/accompany.m4a", 3000);

        M4aDecoder decoder = new M4aDecoder();
        // 0 means both tracks were opened.
        assertEquals(0, decoder.init("/music/song.m4a", "/music/accompany.m4a"));
        M4AInformation info = decoder.getAudioInformation();
        assertEquals(8000, info.getSampleRate());
        assertEquals(2, info.getChannels());
        assertEquals(2000, info.getDuration());
        // 16000 is 2000 ms times 8000 Hz, counted per channel.
        assertEquals(16000, info.getNumSamples());
        assertEquals("Song /music/song.m4a", info.getTitle());

        byte[] song = new byte[4096];
        byte[] accompany = new byte[4096];
        int total = 0;
        int n;
        // Reads 4096-byte chunks into both buffers until decode returns 0 or less; only the song
        // count is added up.
        while ((n = decoder.decode(4096, song, 4096, accompany)) > 0) {
            total += n;
        }
        // 3000 input bytes, each doubled to a 16-bit sample, give 6000 PCM bytes.
        assertEquals(6000, total);
        // 6000 bytes of 16-bit stereo at 8000 Hz last 187 ms
        assertEquals(187, decoder.getCurrentTime());

        // After a seek to 1000 ms, the position reports that value exactly.
        decoder.seekTo(1000);
        assertEquals(1000, decoder.getCurrentTime());
        decoder.release();
    }

    @Test
    public void missingFileIsNotOpened() {
        M4aDecoder decoder = new M4aDecoder();
        // A path with no registered track makes init return -1 and leaves no format information.
        assertEquals(-1, decoder.init("/music/none.m4a"));
        assertNull(decoder.getAudioInformation());
        // decode on a decoder that failed to open returns 0 bytes rather than throwing.
        assertEquals(0, decoder.decode(16, new byte[16]));
    }
}
