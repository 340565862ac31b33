/*
 * Loads the config into the static field the other classes read, and registers a config key, R by
 * default, in the mod's own category. At the end of each client tick it drains pending presses and
 * opens the config screen when no other screen is open.
 */
package com.eltavia.fancyarmorviewer;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class FancyArmorViewerClient implements ClientModInitializer {

	public static final String MOD_ID = "fancyarmorviewer";
	public static ArmorViewerConfig config;
	private static KeyMapping configKey;

	@Override
	public void onInitializeClient() {
		config = ArmorViewerConfig.load();

		KeyMapping.Category category = KeyMapping.Category.register(
			Identifier.fromNamespaceAndPath(MOD_ID, "main")
		);

		configKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.fancyarmorviewer.config",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_R,
			category
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Drains every queued press in one tick; a press made while a screen is open is
			// consumed and ignored.
			while (configKey.consumeClick()) {
				if (client.screen == null) {
					client.setScreen(new ArmorViewerConfigScreen(null));
				}
			}
		});
	}
}
