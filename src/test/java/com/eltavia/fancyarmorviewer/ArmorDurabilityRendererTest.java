/*
 * Drives the durability row end to end. render runs the game's submit plus the mixin's tail
 * injection through Main.submitAvatar and flushes the collected nodes. The helpers then read them
 * back as quads filtered by render-type name (entity_cutout for item icons, debug_quads for the
 * backdrop and bars) or as the texts drawn. Start-up runs once per class on the shared client
 * singleton. Each test then gets a fresh default config, installed where the renderer reads it,
 * and a new state for another player wearing a damaged helmet and damaged boots, and changes one
 * setting or field before rendering again.
 */
package com.eltavia.fancyarmorviewer;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArmorDurabilityRendererTest {
    // World units per icon unit at scale 1.
    private static final float PIXEL = 0.025f;
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static TextureAtlasSprite helmetSprite;
    private ArmorViewerConfig config;
    private AvatarRenderState state;

    @BeforeAll
    static void start() throws Exception {
        Main.loadMods();
        // The local player gets ID 1, so the state's ID 2 is someone else; one test copies this ID
        // to show the local player is skipped.
        CLIENT.player = new LocalPlayer(1);
        CLIENT.level = new ClientLevel();
        TextureAtlas items = CLIENT.getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS);
        // Only these two sprites are stitched, so paper_cap later has none; the helmet's sprite is
        // kept to compare UVs.
        helmetSprite = items.stitch(Identifier.fromNamespaceAndPath("minecraft", "item/iron_helmet"));
        items.stitch(Identifier.fromNamespaceAndPath("minecraft", "item/iron_boots"));
    }

    @BeforeEach
    void setUp() {
        // Both names point at one object, so a test's change reaches the renderer's next call.
        FancyArmorViewerClient.config = config = new ArmorViewerConfig();
        state = new AvatarRenderState();
        state.id = 2;
        // A squared distance: 5 blocks, inside the default maxDistance of 32.
        state.distanceToCameraSq = 25.0;
        state.boundingBoxHeight = 1.8f;
        // Helmet: 165 − 45 = 120 points left, 73%; boots: 195 − 180 = 15 left, 8%, below the
        // warning threshold of 40.
        state.headEquipment = armor("iron_helmet", 165, 45);
        state.feetEquipment = armor("iron_boots", 195, 180);
    }

    private static ItemStack armor(String name, int maxDamage, int damage) {
        Item item = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name), new Item(maxDamage));
        ItemStack stack = new ItemStack(item);
        stack.setDamageValue(damage);
        return stack;
    }

    private SubmitNodeStorage render() throws Exception {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        Main.submitAvatar(state, new PoseStack(), storage, new CameraRenderState());
        storage.flush();
        return storage;
    }

    private static List<List<VertexConsumer.Vertex>> quads(SubmitNodeStorage storage, String renderType) {
        // Keeps submission order, which the index-based checks rely on, and matches render-type
        // names by prefix.
        return storage.quads.stream().filter(quad -> quad.renderType().name().startsWith(renderType))
                .map(SubmitNodeStorage.Quad::vertices).toList();
    }

    private static List<String> texts(SubmitNodeStorage storage) {
        return storage.texts.stream().map(SubmitNodeStorage.Text::text).toList();
    }

    private static float width(List<VertexConsumer.Vertex> quad) {
        return quad.get(2).position.x - quad.get(0).position.x;
    }

    @Test
    void anotherPlayersDamagedArmorGetsIconsAndTheChosenInfo() throws Exception {
        SubmitNodeStorage storage = render();
        List<List<VertexConsumer.Vertex>> icons = quads(storage, "entity_cutout");
        assertEquals(2, icons.size());
        // The first vertex carries the sprite's U0 and the third its U1, so the icon spans the
        // helmet sprite.
        assertEquals(helmetSprite.getU0(), icons.get(0).get(0).u);
        assertEquals(helmetSprite.getU1(), icons.get(0).get(2).u);
        // The backdrop, then a track and a fill a piece.
        assertEquals(5, quads(storage, "debug_quads").size());
        assertEquals(List.of("!!"), texts(storage));

        config.displayMode = "numbers";
        storage = render();
        // Numbers mode writes the points left, 120 and 15, before the warning and keeps only the
        // backdrop quad.
        assertEquals(List.of("120", "15", "!!"), texts(storage));
        assertEquals(1, quads(storage, "debug_quads").size());
    }

    @Test
    void nothingIsDrawnWhenDisabledForTheLocalPlayerBeyondMaxDistanceOrWithoutDamageableArmor() throws Exception {
        // Exactly 32 blocks still draws, so the limit is inclusive; 0.01 more squared distance
        // drops everything.
        state.distanceToCameraSq = 32.0 * 32.0;
        assertEquals(2, quads(render(), "entity_cutout").size());

        state.distanceToCameraSq = 32.0 * 32.0 + 0.01;
        assertTrue(render().quads.isEmpty());
        state.distanceToCameraSq = 25.0;

        config.enabled = false;
        assertTrue(render().quads.isEmpty());
        config.enabled = true;

        state.id = CLIENT.player.getId();
        assertTrue(render().quads.isEmpty());
        state.id = 2;

        // A zero maximum damage on the head and empty feet leave no piece to show, so not even the
        // backdrop or the warning is drawn.
        state.headEquipment = armor("carved_pumpkin", 0, 0);
        state.feetEquipment = ItemStack.EMPTY;
        SubmitNodeStorage storage = render();
        assertTrue(storage.quads.isEmpty() && storage.texts.isEmpty());
    }

    @Test
    void barFillWidthAndColourFollowTheDurabilityLeftOverTheBackdropWhenOn() throws Exception {
        List<List<VertexConsumer.Vertex>> bars = quads(render(), "debug_quads");
        // Quads run backdrop, helmet track, helmet fill, boots track, boots fill. A track is 8
        // icon units, 8 × 0.025 = 0.2, and a fill is that times the share left, 0.2 × 120 / 165 ≈
        // 0.145.
        assertEquals(0x40000000, bars.get(0).get(0).color);
        assertEquals(8 * PIXEL, width(bars.get(1)), 1e-5);
        assertEquals(0xFF262626, bars.get(1).get(0).color);
        assertEquals(8 * PIXEL * 120 / 165, width(bars.get(2)), 1e-5);
        assertEquals(0xFF6DC800, bars.get(2).get(0).color);
        assertEquals(8 * PIXEL * 15 / 195, width(bars.get(4)), 1e-5);
        assertEquals(0xFFDC1E00, bars.get(4).get(0).color);

        config.showBackground = false;
        bars = quads(render(), "debug_quads");
        assertEquals(4, bars.size());
        assertEquals(0xFF262626, bars.get(0).get(0).color);
    }

    @Test
    void numbersShowPointsLeftAndPercentageRounds() throws Exception {
        config.displayMode = "percentage";
        // 120 / 165 is 72.7% and shows as 73; 15 / 195 is 7.7% and shows as 8.
        assertEquals(List.of("73%", "8%", "!!"), texts(render()));
    }

    @Test
    void sideTextInATextModeWidensTheSpacing() throws Exception {
        config.infoPosition = "right";
        List<List<VertexConsumer.Vertex>> icons = quads(render(), "entity_cutout");
        // With the info at the side in bars mode, icon left edges sit 8 + 2 = 10 icon units apart,
        // 0.25; numbers mode adds 12 units, giving 0.55.
        assertEquals((8 + 2) * PIXEL, icons.get(1).get(0).position.x - icons.get(0).get(0).position.x, 1e-5);

        config.displayMode = "numbers";
        icons = quads(render(), "entity_cutout");
        assertEquals((8 + 2 + 12) * PIXEL, icons.get(1).get(0).position.x - icons.get(0).get(0).position.x, 1e-5);
    }

    @Test
    void theWarningShowsOnlyUnderFortyPointsLeft() throws Exception {
        // 39 points left shows the warning and 40 does not, so the threshold is strict.
        state.feetEquipment.setDamageValue(195 - 39);
        assertEquals(List.of("!!"), texts(render()));
        state.feetEquipment.setDamageValue(195 - 40);
        assertEquals(List.of(), texts(render()));
    }

    @Test
    void aPieceWithoutASpriteKeepsItsSlot() throws Exception {
        state.headEquipment = armor("paper_cap", 55, 0);
        SubmitNodeStorage storage = render();
        List<List<VertexConsumer.Vertex>> icons = quads(storage, "entity_cutout");
        // The cap has no sprite, so only the boots icon is drawn, while both slots keep their
        // track and fill.
        assertEquals(1, icons.size());
        // Two slots of 8 with 2 between span 18, centred: the second starts at 1.
        assertEquals(1 * PIXEL, icons.get(0).get(0).position.x, 1e-5);
        assertEquals(5, quads(storage, "debug_quads").size());
    }

    @Test
    void theRowRisesPastTheNameTagAndTheScoreLine() throws Exception {
        // Vertex 1's y is taken as the icon's bottom; the name tag and then the score line each
        // lift the row by 0.25875.
        float bottom = quads(render(), "entity_cutout").get(0).get(1).position.y;
        state.nameTag = Component.literal("Alex");
        assertEquals(bottom + 0.25875f, quads(render(), "entity_cutout").get(0).get(1).position.y, 1e-5);
        state.scoreText = Component.literal("12 points");
        assertEquals(bottom + 2 * 0.25875f, quads(render(), "entity_cutout").get(0).get(1).position.y, 1e-5);
    }
}
