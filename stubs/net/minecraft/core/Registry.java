// Stand-in for the game's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        // Re-registering silently overwrites; the game rejects duplicates.
        registry.keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
