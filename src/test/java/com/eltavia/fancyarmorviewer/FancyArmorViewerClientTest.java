/*
 * Checks the client entrypoint's start-up and its key. The class deletes the config before loading
 * the mod, so start-up must write the file itself. It then drives presses with KeyMapping.click
 * and end-of-tick events with client.tick. The key opens the settings only when no screen is
 * shown.
 */
package com.eltavia.fancyarmorviewer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FancyArmorViewerClientTest {
    private static final Path FILE = Path.of("config", "fancyarmorviewer.json");
    private final Minecraft client = Minecraft.getInstance();

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(FILE);
        Main.loadMods();
    }

    @Test
    void theFirstStartWritesTheConfigAndRegistersTheKey() {
        assertTrue(Files.exists(FILE));
        KeyMapping key = KeyMapping.ALL.stream()
                .filter(mapping -> mapping.getName().equals("key.fancyarmorviewer.config")).findFirst().orElseThrow();
        assertEquals(Identifier.fromNamespaceAndPath("fancyarmorviewer", "main"), key.getCategory().id());
    }

    @Test
    void pressesInOneTickOpenTheSettingsOnceAndOnlyOverTheGame() {
        client.setScreen(null);
        KeyMapping.click(GLFW.GLFW_KEY_R);
        KeyMapping.click(GLFW.GLFW_KEY_R);
        client.tick();
        assertInstanceOf(ArmorViewerConfigScreen.class, client.screen);
        client.setScreen(null);
        // No press comes in this tick, so null means the first tick used up both queued presses.
        client.tick();
        assertNull(client.screen);

        Screen other = new Screen(Component.literal("Inventory")) {
        };
        client.setScreen(other);
        KeyMapping.click(GLFW.GLFW_KEY_R);
        client.tick();
        assertSame(other, client.screen);
    }
}
