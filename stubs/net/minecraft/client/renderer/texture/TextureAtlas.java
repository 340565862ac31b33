// Stand-in for the game's TextureAtlas: sprites are stitched into a grid of 16 by 16 cells.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private static final int CELLS = 16;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite stitch(Identifier id) {
        int cell = sprites.size();
        float u0 = (float) (cell % CELLS) / CELLS;
        float v0 = (float) (cell / CELLS) / CELLS;
        TextureAtlasSprite sprite = new TextureAtlasSprite(u0, v0, u0 + 1.0f / CELLS, v0 + 1.0f / CELLS);
        sprites.put(id, sprite);
        return sprite;
    }

    /**
     * An unknown id gives null here; the game returns its missing-texture sprite.
     */
    public TextureAtlasSprite getSprite(Identifier id) {
        return sprites.get(id);
    }
}
