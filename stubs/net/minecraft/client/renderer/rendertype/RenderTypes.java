// Stand-in for the game's RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Types here carry only a name.
 */
public final class RenderTypes {
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout " + texture);
    }

    public static RenderType debugQuads() {
        return new RenderType("debug_quads");
    }
}
