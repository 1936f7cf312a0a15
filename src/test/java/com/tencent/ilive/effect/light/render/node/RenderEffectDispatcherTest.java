/*
 * Adds two built-in nodes and three recording nodes to a RenderEffectDispatcher out of index
 * order, initialises it, and renders one 1280x720 frame at a 640x360 render size. The test checks
 * which recording filters ran and in what order. It also checks what the record listener receives:
 * the last image's texture and width, and the frame time in nanoseconds.
 */
package com.tencent.ilive.effect.light.render.node;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.opengl.GLES20;

import com.tencent.tav.coremedia.CGSize;
import com.tencent.tav.coremedia.CMTime;
import com.tencent.tav.coremedia.TextureInfo;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The render chain's order: nodes run by index, whatever order they are added in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderEffectDispatcherTest {
    /**
     * Names of the recording nodes, in the order their filters ran.
     */
    private final List<String> applied = new ArrayList<>();

    /** A node that notes when its filter runs. */
    private class NotingNode extends BaseEffectNode {
        /**
         * Reported as the node's key and recorded when its filter runs; its filter asks to apply
         * on every frame.
         */
        private final String name;

        NotingNode(String name) {
            this.name = name;
        }

        @Override
        public Filter createFilter() {
            return new Filter() {
                @Override
                public boolean isNeedApply(RenderInfo renderInfo) {
                    return true;
                }

                @Override
                public void apply(ImageParams imageParams, RenderInfo renderInfo) {
                    applied.add(name);
                }

                @Override
                public void release() {
                }
            };
        }

        @Override
        public String getReportKey() {
            return name;
        }
    }

    @Test
    public void nodesRunByIndexAndOnesWithoutAnIndexAreLeftOut() {
        RenderEffectDispatcher dispatcher = new RenderEffectDispatcher();
        LightEffectNode light = new LightEffectNode();
        PreEffectNode pre = new PreEffectNode();
        NotingNode late = new NotingNode("late");
        late.setNodeIndex(5);
        NotingNode early = new NotingNode("early");
        early.setNodeIndex(3);
        // No index is set on this node, and it never appears in the applied list.
        NotingNode unordered = new NotingNode("unordered");

        dispatcher.addNode(late);
        dispatcher.addNode(light);
        dispatcher.addNode(unordered);
        dispatcher.addNode(early);
        dispatcher.addNode(pre);
        // initRender gives the built-in nodes their default indices: 0 for the pre-effect node, 1
        // for the light node.
        dispatcher.initRender();

        // The camera's pre-effect node comes before the light effect node by the default order.
        assertEquals(0, pre.getNodeIndex());
        assertEquals(1, light.getNodeIndex());

        // One-element arrays let the lambda write values the test reads afterwards.
        CIImage[] recorded = new CIImage[1];
        long[] recordedNs = new long[1];
        dispatcher.setRecordListener((image, presentationTimeNs) -> {
            recorded[0] = image;
            recordedNs[0] = presentationTimeNs;
        });
        // Input texture 7 at 1280x720; the listener's image is checked against the render size,
        // not this size.
        CIImage input = new CIImage(new TextureInfo(7, GLES20.GL_TEXTURE_2D, 1280, 720, 0));
        ImageParams params = new ImageParams();
        params.videoChannelImages.add(new ImageParams.ImageTrackPair(input, null));
        // The time is 33,333 / 1,000,000 s, which the listener should get as 33,333,000 ns. The
        // render size is 640x360.
        dispatcher.render(params, new RenderInfo(new CMTime(33_333, 1_000_000), new CGSize(640, 360), null));

        // "late" was added first with index 5 and "early" later with index 3, yet "early" runs
        // first.
        assertEquals(List.of("early", "late"), applied);
        // The listener gets the last image in channel 0: the pre-effect node's frame buffer copy,
        // as the light effect node is off until its configure turns it on.
        assertEquals(pre.getTextureId(), recorded[0].getDrawTextureInfo().textureID);
        assertEquals(640, recorded[0].getDrawTextureInfo().width);
        assertEquals(33_333_000L, recordedNs[0]);
    }
}
