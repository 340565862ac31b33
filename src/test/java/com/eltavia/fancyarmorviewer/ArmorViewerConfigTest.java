/*
 * Checks ArmorViewerConfig's round trip through config/fancyarmorviewer.json under the working
 * directory, comparing objects by their plain Gson JSON because the class defines no equals.
 */
package com.eltavia.fancyarmorviewer;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ArmorViewerConfigTest {
    private static final Path FILE = Path.of("config", "fancyarmorviewer.json");
    private static final Gson GSON = new Gson();

    @Test
    void whatWasSavedIsWhatTheNextStartLoads() {
        ArmorViewerConfig config = new ArmorViewerConfig();
        config.displayMode = "percentage";
        config.yOffset = 1.25f;
        config.maxDistance = 50;
        config.showBackground = false;
        config.save();
        assertEquals(GSON.toJson(config), GSON.toJson(ArmorViewerConfig.load()));
    }

    @Test
    void aMissingOrMalformedFileGivesTheDefaultsAndSavesThem() throws Exception {
        String defaults = GSON.toJson(new ArmorViewerConfig());
        Files.deleteIfExists(FILE);
        assertEquals(defaults, GSON.toJson(ArmorViewerConfig.load()));
        // Truncated JSON makes Gson throw a JsonSyntaxException, a kind of JsonParseException, so
        // load falls back; the next line checks it also overwrote the file with the defaults.
        Files.writeString(FILE, "{ \"maxDistance\": ");
        assertEquals(defaults, GSON.toJson(ArmorViewerConfig.load()));
        assertEquals(defaults, GSON.toJson(GSON.fromJson(Files.readString(FILE), ArmorViewerConfig.class)));
    }
}
