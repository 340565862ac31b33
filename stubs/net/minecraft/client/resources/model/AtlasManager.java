// Stand-in for the game's AtlasManager, holding the items atlas.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final TextureAtlas items = new TextureAtlas();

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        // Only the items atlas exists; others throw.
        if (!id.equals(AtlasIds.ITEMS)) {
            throw new IllegalArgumentException("No atlas " + id);
        }
        return items;
    }
}
