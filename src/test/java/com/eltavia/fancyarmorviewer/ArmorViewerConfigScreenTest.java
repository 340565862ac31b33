/*
 * Exercises the settings screen through the test client. Each test installs a fresh default config
 * and opens the screen over a placeholder parent. click finds the first child whose label starts
 * with the given text, clicks it at the given x and returns its new label. Saved values are
 * checked by reading the file back with ArmorViewerConfig.load.
 */
package com.eltavia.fancyarmorviewer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArmorViewerConfigScreenTest {
    private final Minecraft client = Minecraft.getInstance();
    /**
     * Screen is abstract, hence the empty subclass; the Done test expects to get back this exact
     * object.
     */
    private final Screen parent = new Screen(Component.literal("Mods")) {
    };

    @BeforeAll
    static void start() throws Exception {
        Main.loadMods();
    }

    @BeforeEach
    void open() {
        FancyArmorViewerClient.config = new ArmorViewerConfig();
        client.setScreen(new ArmorViewerConfigScreen(parent));
    }

    private String click(String label, double mouseX) {
        AbstractWidget control = client.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        // Buttons ignore the position; for a slider, x 0 selects its left end and Double.MAX_VALUE
        // its right end after clamping.
        control.onClick(mouseX, 0.0);
        return control.getMessage().getString();
    }

    @Test
    void togglesFlipAndSave() {
        assertEquals(10, client.screen.children().size());
        assertEquals("Enabled: OFF", click("Enabled", 0));
        assertEquals("Text Shadow: OFF", click("Text Shadow", 0));
        assertEquals("Background: OFF", click("Background", 0));
        ArmorViewerConfig saved = ArmorViewerConfig.load();
        assertFalse(saved.enabled || saved.textShadow || saved.showBackground);
    }

    @Test
    void cyclesRunThroughTheirValuesAndRestartFromAnUnknownOne() {
        // Starting from the defaults, Display goes Bars, Numbers, Percentage, Bars and Info
        // Position goes Above, Below, Right, Left, Above, so each click shows the next value.
        for (String mode : new String[] {"Numbers", "Percentage", "Bars"}) {
            assertEquals("Display: " + mode, click("Display", 0));
        }
        for (String position : new String[] {"Below", "Right", "Left", "Above"}) {
            assertEquals("Info Position: " + position, click("Info Position", 0));
        }
        // Values outside both lists restart at the first entry, and the new value is saved.
        FancyArmorViewerClient.config.displayMode = "icons";
        FancyArmorViewerClient.config.infoPosition = "center";
        assertEquals("Display: Bars", click("Display", 0));
        assertEquals("Info Position: Above", click("Info Position", 0));
        assertEquals("above", ArmorViewerConfig.load().infoPosition);
    }

    @Test
    void sliderEndsMapOntoTheRanges() {
        // Scale runs 0.3 to 1.5, Y Offset −0.5 to 1.5 with two decimals, Spacing 0 to 8 and Max
        // Distance 8 to 64.
        assertEquals(List.of("Scale: 0.3", "Y Offset: -0.50", "Spacing: 0", "Max Distance: 8"), slideAll(0));
        assertArrayEquals(new float[] {0.3f, -0.5f, 0, 8}, saved(), 1e-5f);
        assertEquals(List.of("Scale: 1.5", "Y Offset: 1.50", "Spacing: 8", "Max Distance: 64"), slideAll(Double.MAX_VALUE));
        assertArrayEquals(new float[] {1.5f, 1.5f, 8, 64}, saved(), 1e-5f);
    }

    private List<String> slideAll(double mouseX) {
        return Stream.of("Scale", "Y Offset", "Spacing", "Max Distance").map(label -> click(label, mouseX)).toList();
    }

    private static float[] saved() {
        ArmorViewerConfig saved = ArmorViewerConfig.load();
        return new float[] {saved.displayScale, saved.yOffset, saved.slotSpacing, saved.maxDistance};
    }

    @Test
    void titleIsDrawn() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, 0, 0, 0.0f);
        // Only text drawn with nonzero alpha is recorded, so this shows the title was drawn
        // visibly.
        assertTrue(graphics.texts.contains("FancyArmorViewer Config"));
    }

    @Test
    void doneReturnsToTheScreenThatOpenedIt() {
        click("Done", 0);
        assertSame(parent, client.screen);
    }
}
