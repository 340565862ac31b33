// Stand-in for the game's ItemStackRenderState.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public class ItemStackRenderState {
    Material.Baked particleMaterial;

    /**
     * Ignores the random source and returns the one stored material.
     */
    public Material.Baked pickParticleMaterial(RandomSource random) {
        return particleMaterial;
    }
}
