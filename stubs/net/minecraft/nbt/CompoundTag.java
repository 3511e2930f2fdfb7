// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    /**
     * Returns the tag just put; Minecraft returns the one it replaced, or null.
     */
    public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public void putString(String key, String value) { values.put(key, value); }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean contains(String key) { return values.containsKey(key); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag t ? t.copy() : value));
        return copy;
    }
}
