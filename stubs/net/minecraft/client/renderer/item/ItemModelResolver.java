// Stand-in for the game's ItemModelResolver: an item's model is its sprite "item/<path>" in the items atlas.
package net.minecraft.client.renderer.item;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Context, level, owner and seed are ignored here, though the game's model choice uses them.
 */
public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 ClientLevel level, Object owner, int seed) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS)
                .getSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
        state.particleMaterial = sprite == null ? null : new Material.Baked(sprite);
    }
}
