// Stand-in for the game's FormattedCharSequence.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
