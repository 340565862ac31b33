// Stand-in for the game's Font: every glyph is 6 units wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public enum DisplayMode { NORMAL }
}
