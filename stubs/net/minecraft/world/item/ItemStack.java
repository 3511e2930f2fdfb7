// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /**
     * Treats a null item as empty, where Minecraft checks for the air item.
     */
    public boolean m_41619_() { return item == null || count <= 0; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public boolean m_150930_(Item other) { return item == other; }

    /** Takes up to that many items off this stack into a new stack with the same tag. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.count = taken;
        count -= taken;
        return split;
    }

    /**
     * Gives null for an empty stack, where Minecraft gives air.
     */
    public Item m_41720_() { return m_41619_() ? null : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        out.putString("id", id == null ? "minecraft:air" : id.toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        String[] id = in.getString("id").split(":", 2);
        Item item = id.length < 2 ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(id[0], id[1]));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.contains("tag")) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }
}
