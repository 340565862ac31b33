// Stand-in for the game's Minecraft client.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.AtlasManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final AtlasManager atlasManager = new AtlasManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Sizes every screen at 854 by 480; the game's setScreen(null) opens the title screen when no
     * level is loaded.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 854, 480);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }
}
