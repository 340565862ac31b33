/*
 * Connects the mod's durability drawing to the game's player renderer. Mixin injects a handler at
 * the tail of AvatarRenderer.submit, and that handler passes the same render state, pose stack,
 * node collector and camera state to ArmorDurabilityRenderer.render, so the row is queued after
 * the game's own submissions for that player.
 */
package com.eltavia.fancyarmorviewer.mixin;

import com.eltavia.fancyarmorviewer.ArmorDurabilityRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the durability row once the game has submitted the player, name tag included.
 */
@Mixin(AvatarRenderer.class)
public class AvatarRendererMixin {

    @Inject(method = "submit", at = @At("TAIL"))
    private void fancyarmorviewer$renderArmor(
            AvatarRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera,
            CallbackInfo ci
    ) {
        ArmorDurabilityRenderer.render(state, poseStack, collector, camera);
    }
}
