// Stand-in for the game's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(float getU0, float getV0, float getU1, float getV1) {
}
