// Stand-in for Minecraft 1.20.1.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.Map;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new HashMap<>();
    private final String name;

    private ResourceKey(String name) { this.name = name; }

    /** One instance per registry and location, so keys compare with ==. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(String registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry + "/" + location, ResourceKey::new);
    }

    @Override
    public String toString() { return name; }
}
