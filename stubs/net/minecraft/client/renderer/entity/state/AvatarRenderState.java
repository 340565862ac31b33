// Stand-in for the game's AvatarRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderState {
    public int id;
    public double distanceToCameraSq;
    public float boundingBoxHeight;
    public Component nameTag;
    public Component scoreText;
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;
}
