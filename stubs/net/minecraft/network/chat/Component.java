// Stand-in for the game's Component.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/**
 * Holds only plain text, with no style.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(text);
    }
}
