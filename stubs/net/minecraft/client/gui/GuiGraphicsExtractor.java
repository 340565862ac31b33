// Stand-in for the game's GuiGraphicsExtractor, recording the texts drawn (ARGB; alpha 0 draws nothing).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        if ((color >>> 24) != 0) texts.add(text.getString());
    }
}
