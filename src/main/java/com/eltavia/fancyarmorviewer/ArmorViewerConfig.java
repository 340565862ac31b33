/*
 * Keeps the viewer's settings as public fields with defaults and stores them as pretty-printed
 * JSON in a file named after the mod ID inside Fabric's config folder. load reads and parses that
 * file. When that fails, it builds a fresh default object and saves it at once, so the next start
 * finds a valid file. save creates the folder first and only logs a failed write.
 */
package com.eltavia.fancyarmorviewer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Settings shared by the renderer and the settings screen, kept as JSON in the game's config folder.
 */
public class ArmorViewerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Gson builds the object through the no-argument constructor, so keys absent from the file
     * keep these initial values.
     */
    public boolean enabled = true;
    public String displayMode = "bars";
    public float displayScale = 1.0f;
    public float yOffset = 0.0f;
    public float slotSpacing = 2.0f;
    public int maxDistance = 32;
    public String infoPosition = "above";
    public boolean textShadow = true;
    public boolean showBackground = true;

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FancyArmorViewerClient.MOD_ID + ".json");
    }

    public static ArmorViewerConfig load() {
        try {
            ArmorViewerConfig config = GSON.fromJson(Files.readString(file()), ArmorViewerConfig.class);
            // Gson gives null for an empty or blank file, which also ends in the defaults.
            if (config != null) {
                return config;
            }
        } catch (IOException | JsonParseException e) {
            // A missing or unreadable file gives the defaults below.
        }
        ArmorViewerConfig config = new ArmorViewerConfig();
        config.save();
        return config;
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("[" + FancyArmorViewerClient.MOD_ID + "] Could not save the config: " + e);
        }
    }
}
