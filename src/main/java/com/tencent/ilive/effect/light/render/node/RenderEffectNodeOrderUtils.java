package com.tencent.ilive.effect.light.render.node;

import java.util.HashMap;

/**
 * The default render order by node class name: the pre-effect node turns the camera's external
 * texture into a 2D one first, then the light effect node draws the effects on it.
 */
public class RenderEffectNodeOrderUtils {
    public static HashMap<String, Integer> getDefaultOrderConfig() {
        HashMap<String, Integer> order = new HashMap<>();
        order.put(PreEffectNode.class.getSimpleName(), 0);
        order.put(LightEffectNode.class.getSimpleName(), 1);
        return order;
    }
}
