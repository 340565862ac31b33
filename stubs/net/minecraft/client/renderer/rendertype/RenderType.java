// Stand-in for the game's RenderType.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {
}
