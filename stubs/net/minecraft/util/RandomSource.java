// Stand-in for the game's RandomSource.
package net.minecraft.util;

public class RandomSource {
    public static RandomSource create() {
        return new RandomSource();
    }
}
