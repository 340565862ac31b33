/*
 * Draws a floating panel of armor durability over other avatars. For each avatar render state it
 * checks the config, the camera distance and whether any worn piece can take damage. It then
 * builds a camera-facing pose above the head, and above any name tag, and submits geometry and
 * text to the collector in four passes: icons, bars, numbers or percentages, and low-durability
 * warnings. Every pass walks the four equipment slots in the same head-to-feet order and skips the
 * same stacks, so one running slot index lines up with the slot positions computed once up front.
 * The config is read from the shared client field on every call.
 */
package com.eltavia.fancyarmorviewer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ArmorDurabilityRenderer {

    /**
     * Shared random source handed to particle material picking in getSprite.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * Packed light value given to every icon vertex and every text submission, so the panel is lit
     * the same wherever the avatar stands.
     */
    private static final int FULL_LIGHT = 0x00F000F0;

    /**
     * Early returns before pushPose leave the pose stack untouched. After the push, the
     * activeCount check pops before returning and the final popPose balances the push, so any
     * other exit after the push must pop as well.
     */
    public static void render(
            AvatarRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera
    ) {
        Minecraft client = Minecraft.getInstance();
        ArmorViewerConfig config = FancyArmorViewerClient.config;

        if (!config.enabled) {
            return;
        }
        if (client.player == null) {
            return;
        }
        // Skips the local player's own avatar, matched by entity id.
        if (state.id == client.player.getId()) {
            return;
        }

        // Both sides are squared, so no square root is needed: a maxDistance of 32 gives a limit
        // of 1024.
        double dist = state.distanceToCameraSq;
        if (dist > (double) config.maxDistance * config.maxDistance) {
            return;
        }

        ItemStack[] armorPieces = {
                state.headEquipment,
                state.chestEquipment,
                state.legsEquipment,
                state.feetEquipment,
        };

        // Stacks with a max damage of 0 cannot lose durability and get no slot; if none of the
        // four qualify, nothing is pushed or drawn.
        boolean hasArmor = false;
        for (ItemStack stack : armorPieces) {
            if (!stack.isEmpty() && stack.getMaxDamage() > 0) {
                hasArmor = true;
                break;
            }
        }
        if (!hasArmor) {
            return;
        }

        Font font = client.font;

        boolean hasLabel = state.nameTag != null;
        poseStack.pushPose();
        // Starts half a block above the top of the bounding box.
        poseStack.translate(0.0f, state.boundingBoxHeight + 0.5f, 0.0f);

        // Move up past the name tag (and score line) when those are shown
        if (hasLabel && dist <= 64.0 * 64.0) {
            // Each label line adds 0.25875 blocks; the lift applies only within 64 blocks, a
            // squared distance of 4096.
            poseStack.translate(0.0, 0.25875f, 0.0);
            if (state.scoreText != null) {
                poseStack.translate(0.0, 0.25875f, 0.0);
            }
        }

        // yOffset is added before the camera rotation, so it moves the panel vertically in world
        // space rather than along the panel's own axes.
        poseStack.translate(0.0, config.yOffset, -0.03);
        poseStack.mulPose(camera.orientation);

        float pixelSize = 0.025f * config.displayScale;
        // From here one unit is one panel pixel, 0.025 blocks at displayScale 1. The negated Y
        // makes y grow downward like GUI coordinates, which the slot and text math below assumes.
        poseStack.scale(pixelSize, -pixelSize, pixelSize);

        float iconSize = 8.0f;
        float barHeight = 1.0f;
        float slotSpacing = config.slotSpacing;

        boolean sideMode = config.infoPosition.equals("right") || config.infoPosition.equals("left");
        // In side mode the text sits beside each icon, so the gap grows by 12 units; with bars, or
        // with text above or below, the configured gap is kept.
        if (sideMode && (config.displayMode.equals("numbers") || config.displayMode.equals("percentage"))) {
            slotSpacing = config.slotSpacing + 12.0f;
        }

        int activeCount = 0;
        for (ItemStack stack : armorPieces) {
            if (!stack.isEmpty() && stack.getMaxDamage() > 0) activeCount++;
        }
        // Both counts use the same filter as hasArmor, so this is not reached after that check,
        // but it keeps slotX[0] and slotX[activeCount - 1] in range.
        if (activeCount == 0) {
            poseStack.popPose();
            return;
        }

        final float[] slotX = new float[activeCount];
        final float[] slotY = new float[activeCount];
        // Icons are 8 units wide with slotSpacing between them: four pieces at spacing 2 give 32 +
        // 6 = 38, so startX is -19 and the slots sit at -19, -9, 1 and 11.
        float totalWidth = activeCount * iconSize + (activeCount - 1) * slotSpacing;
        float startX = -totalWidth / 2.0f;

        // In side modes the row shifts 5 units away from the text side, left for right-hand text
        // and right for left-hand text.
        if (config.infoPosition.equals("right")) startX -= 5.0f;
        else if (config.infoPosition.equals("left")) startX += 5.0f;

        for (int s = 0; s < activeCount; s++) {
            slotX[s] = startX + s * (iconSize + slotSpacing);
            slotY[s] = 0.0f;
        }

        // This is a copy for use in the lambdas, which only run later when the collector
        // flushes, after this method has returned.
        final int fActiveCount = activeCount;

        if (config.showBackground) {
            // One translucent black quad (alpha 64) over all slots with 1 unit of padding; its
            // bounds are computed inside the lambda from the slot arrays, so those arrays must not
            // change after this point.
            collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, vc) -> {
                Matrix4f m = pose.pose();
                float padding = 1.0f;
                float bgX1 = slotX[0] - padding;
                float bgX2 = slotX[fActiveCount - 1] + iconSize + padding;

                // Side text needs 14 extra units on the text side of the row.
                if (sideMode && (config.displayMode.equals("numbers") || config.displayMode.equals("percentage"))) {
                    if (config.infoPosition.equals("right")) {
                        bgX2 = slotX[fActiveCount - 1] + iconSize + 14.0f + padding;
                    } else {
                        bgX1 = slotX[0] - 14.0f - padding;
                    }
                }

                float bgY1, bgY2;
                float bgTextH = 5.22f;
                // 5.22 is one 9-unit font line at the text Y scale of 0.58, the same as textH
                // below; with bars the box grows by barHeight plus 2.
                if (config.infoPosition.equals("above")) {
                    bgY1 = slotY[0] - bgTextH - 1.0f;
                    bgY2 = slotY[0] + iconSize + (config.displayMode.equals("bars") ? barHeight + 2 : 0);
                } else if (config.infoPosition.equals("below")) {
                    bgY1 = slotY[0] - 1.0f;
                    bgY2 = slotY[0] + iconSize + bgTextH + 2.0f;
                } else {
                    bgY1 = slotY[0] - 1.0f;
                    bgY2 = slotY[0] + iconSize + (config.displayMode.equals("bars") ? barHeight + 2 : 1);
                }

                // Trims 2 units back from the text side after the 14-unit extension.
                if (config.infoPosition.equals("right")) bgX2 -= 2.0f;
                else if (config.infoPosition.equals("left")) bgX1 += 2.0f;

                int a = 64;
                // Drawn at z -1, a different depth from the icons and bars at z 0.
                vc.addVertex(m, bgX1, bgY1, -1.0f).setColor(0, 0, 0, a);
                vc.addVertex(m, bgX1, bgY2, -1.0f).setColor(0, 0, 0, a);
                vc.addVertex(m, bgX2, bgY2, -1.0f).setColor(0, 0, 0, a);
                vc.addVertex(m, bgX2, bgY1, -1.0f).setColor(0, 0, 0, a);
            });
        }

        // 1. Submit armor icons
        Identifier itemsAtlasId = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/items.png");
        // Icons use a cutout layer bound to the item atlas texture, so the UVs from getSprite are
        // used as coordinates on that texture.
        RenderType iconLayer = RenderTypes.entityCutout(itemsAtlasId);

        int slotIdx = 0;
        for (int i = 0; i < armorPieces.length; i++) {
            ItemStack stack = armorPieces[i];
            if (stack.isEmpty() || stack.getMaxDamage() <= 0) continue;

            TextureAtlasSprite sprite = getSprite(client, stack);
            // A missing sprite still consumes its slot, so the index stays aligned with slotX and
            // slotY and with the later passes, leaving a gap where the icon would be.
            if (sprite == null) {
                slotIdx++;
                continue;
            }

            // These per-iteration locals are captured by the lambda, which runs after the loop has
            // moved on, so each icon keeps its own coordinates.
            float x1 = slotX[slotIdx];
            float x2 = x1 + iconSize;
            float y1 = slotY[slotIdx];
            float y2 = y1 + iconSize;

            collector.submitCustomGeometry(poseStack, iconLayer, (pose, vc) -> {
                Matrix4f m = pose.pose();
                vertexIcon(vc, m, x1, y1, sprite.getU0(), sprite.getV0());
                vertexIcon(vc, m, x1, y2, sprite.getU0(), sprite.getV1());
                vertexIcon(vc, m, x2, y2, sprite.getU1(), sprite.getV1());
                vertexIcon(vc, m, x2, y1, sprite.getU1(), sprite.getV0());
            });
            slotIdx++;
        }

        // 2. Submit durability bars
        if (config.displayMode.equals("bars")) {
            slotIdx = 0;
            for (int i = 0; i < armorPieces.length; i++) {
                ItemStack stack = armorPieces[i];
                if (stack.isEmpty() || stack.getMaxDamage() <= 0) continue;

                // Fraction of durability left: a max of 240 with 60 damage gives 0.75, a bar 6
                // units wide.
                float durability = 1.0f - (float) stack.getDamageValue() / stack.getMaxDamage();
                int color = getDurabilityColor(durability);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                float barWidth = iconSize * durability;

                // Bars sit 1 unit above the icon in above mode and 1 unit below it in every other
                // position.
                float barY1 = config.infoPosition.equals("above")
                        ? slotY[slotIdx] - barHeight - 1.0f
                        : slotY[slotIdx] + iconSize + 1.0f;
                float barY2 = barY1 + barHeight;
                float barX = slotX[slotIdx];

                collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, vc) -> {
                    Matrix4f m = pose.pose();
                    // A dark grey full-width track first, then the colored fill over it from the
                    // left edge.
                    quad(vc, m, barX, barY1, barX + iconSize, barY2, 38, 38, 38, 255);
                    quad(vc, m, barX, barY1, barX + barWidth, barY2, r, g, b, 255);
                });
                slotIdx++;
            }
        }

        // 3. Submit text (numbers / percentage)
        if (config.displayMode.equals("numbers") || config.displayMode.equals("percentage")) {
            // Text gets its own push so the non-uniform scale is popped before the warning pass,
            // which uses the unscaled panel matrix.
            poseStack.pushPose();

            float scaleX = 0.48f;
            float scaleY = 0.58f;
            poseStack.scale(scaleX, scaleY, scaleX);
            // The matrix is taken once; submitText wraps it in a fresh pose stack for each string.
            Matrix4f textMatrix = poseStack.last().pose();

            slotIdx = 0;
            for (int i = 0; i < armorPieces.length; i++) {
                ItemStack stack = armorPieces[i];
                if (stack.isEmpty() || stack.getMaxDamage() <= 0) continue;

                float durability = 1.0f - (float) stack.getDamageValue() / stack.getMaxDamage();
                String numText;
                if (config.displayMode.equals("percentage")) {
                    // Rounded whole percent: 0.754 shows as 75%. The numbers mode shows the raw
                    // points left instead.
                    numText = Math.round(durability * 100) + "%";
                } else {
                    numText = String.valueOf(stack.getMaxDamage() - stack.getDamageValue());
                }
                int color = getDurabilityColor(durability);
                float textWidth = font.width(numText);
                // Positions are worked out in panel units and then divided by the scale, because
                // the text matrix multiplies them by it again.
                float invScaleX = 1.0f / scaleX;
                float invScaleY = 1.0f / scaleY;
                float textH = 9.0f * scaleY;
                float textW = textWidth * scaleX;
                float textX, textY;

                if (config.infoPosition.equals("above")) {
                    // A text width of 12 becomes 5.76 panel units, so it is centered with (8 -
                    // 5.76) / 2 = 1.12 units of margin on each side.
                    textX = (slotX[slotIdx] + (iconSize - textW) / 2.0f) * invScaleX;
                    textY = (slotY[slotIdx] - textH) * invScaleY;
                } else if (config.infoPosition.equals("below")) {
                    textX = (slotX[slotIdx] + (iconSize - textW) / 2.0f) * invScaleX;
                    textY = (slotY[slotIdx] + iconSize + 1.0f) * invScaleY;
                } else if (config.infoPosition.equals("right")) {
                    textX = (slotX[slotIdx] + iconSize + 1.0f) * invScaleX;
                    textY = (slotY[slotIdx] + (iconSize - textH) / 2.0f) * invScaleY;
                } else {
                    // Any position not matched above, including left, right-aligns the text 1 unit
                    // to the left of the icon.
                    textX = (slotX[slotIdx] - textW - 1.0f) * invScaleX;
                    textY = (slotY[slotIdx] + (iconSize - textH) / 2.0f) * invScaleY;
                }

                submitText(collector, textMatrix, font, numText, textX, textY, color, config.textShadow);
                slotIdx++;
            }
            poseStack.popPose();
        }

        // 4. "!!" warning for low durability (< 40 remaining)
        Matrix4f warnMatrix = poseStack.last().pose();
        String warnText = "!!";
        float warnWidth = font.width(warnText);
        slotIdx = 0;
        for (int i = 0; i < armorPieces.length; i++) {
            ItemStack stack = armorPieces[i];
            if (stack.isEmpty() || stack.getMaxDamage() <= 0) continue;

            int remaining = stack.getMaxDamage() - stack.getDamageValue();
            // The threshold is in raw points left, not a fraction, so an item with a max of 50
            // warns from 80% onward. The mark sits higher in above mode, where text or bars
            // already occupy the space over the icon.
            if (remaining < 40) {
                float warnX = slotX[slotIdx] + (iconSize - warnWidth) / 2.0f;
                float warnY = config.infoPosition.equals("above")
                        ? slotY[slotIdx] - 18.0f
                        : slotY[slotIdx] - 10.0f;
                submitText(collector, warnMatrix, font, warnText, warnX, warnY, 0xFFFF0000, config.textShadow);
            }
            slotIdx++;
        }

        // Balances the push made before the layout; every pass has already handed its geometry to
        // the collector.
        poseStack.popPose();
    }

    /**
     * Wraps a bare matrix in a new PoseStack because the collector's text call takes a pose stack.
     * The text uses normal display mode, full light, and the caller's ARGB color and shadow flag.
     */
    private static void submitText(
            SubmitNodeCollector collector, Matrix4f matrix, Font font,
            String text, float x, float y, int color, boolean shadow
    ) {
        PoseStack ps = new PoseStack();
        ps.last().pose().set(matrix);
        collector.submitText(
                ps, x, y,
                Component.literal(text).getVisualOrderText(),
                shadow,
                Font.DisplayMode.NORMAL,
                FULL_LIGHT,
                color,
                0, 0
        );
    }

    /**
     * Writes one vertex with every attribute the entity cutout layer is given: a white tint so the
     * sprite's own colors show, no overlay, full light and a normal facing +z.
     */
    private static void vertexIcon(VertexConsumer vc, Matrix4f m, float x, float y, float u, float v) {
        vc.addVertex(m, x, y, 0.0f)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_LIGHT)
                .setNormal(0.0f, 0.0f, 1.0f);
    }

    /**
     * Corners go (x1,y1), (x1,y2), (x2,y2), (x2,y1), the same order as the background and icon
     * quads; only position and color are written.
     */
    private static void quad(VertexConsumer vc, Matrix4f m, float x1, float y1, float x2, float y2,
                              int r, int g, int b, int a) {
        vc.addVertex(m, x1, y1, 0.0f).setColor(r, g, b, a);
        vc.addVertex(m, x1, y2, 0.0f).setColor(r, g, b, a);
        vc.addVertex(m, x2, y2, 0.0f).setColor(r, g, b, a);
        vc.addVertex(m, x2, y1, 0.0f).setColor(r, g, b, a);
    }

    /**
     * First resolves the stack's GUI model and takes its particle material sprite. If there is no
     * level, the lookup throws, or no material comes back, it falls back to the registry id turned
     * into an item/<path> sprite on the item atlas. Any exception there yields null, which render
     * treats as a missing icon.
     */
    private static TextureAtlasSprite getSprite(Minecraft client, ItemStack stack) {
        if (client.level != null) {
            try {
                ItemStackRenderState renderState = new ItemStackRenderState();
                client.getItemModelResolver().updateForTopItem(
                        renderState, stack, ItemDisplayContext.GUI, client.level, null, 0
                );
                Material.Baked baked = renderState.pickParticleMaterial(RANDOM);
                if (baked != null) {
                    return baked.sprite();
                }
            } catch (Exception ignored) {
                // Fall through to direct atlas lookup
            }
        }
        try {
            Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            Identifier spriteId = Identifier.fromNamespaceAndPath(
                    itemId.getNamespace(),
                    "item/" + itemId.getPath()
            );
            TextureAtlas atlas = client.getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS);
            return atlas.getSprite(spriteId);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Above half, red falls from 200 to 0 as durability rises while green stays 200, so 0.75 gives
     * 100, 200, 0. At or below half, red is 220 and green falls toward 0, so 0.25 gives 220, 100,
     * 0. The result is opaque ARGB.
     */
    private static int getDurabilityColor(float durability) {
        int r, g, b;
        if (durability > 0.5f) {
            float t = (durability - 0.5f) * 2.0f;
            r = (int) ((1.0f - t) * 200.0f);
            g = 200;
            b = 0;
        } else {
            float t = durability * 2.0f;
            r = 220;
            g = (int) (t * 200.0f);
            b = 0;
        }
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
