// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    private final List<Slot> slots = new ArrayList<>();
    private int stateId;
    /** The same menu on the client of this JVM, which broadcastChanges keeps in step. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return slots.get(index); }

    public void m_6877_(Player player) {
    }

    public abstract boolean m_6875_(Player player);

    /** True while the block stands at the position and the player is within 8 blocks of its centre. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        BlockPos pos = access.pos();
        return access.level().getBlockState(pos).m_60734_() == block
                && player.distanceToSqr(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5) <= 64.0;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    /**
     * Never wraps, unlike the game, which keeps the id within 15 bits by masking with 32767.
     */
    public int m_182424_() { return ++stateId; }

    public void m_182406_(int slot, int stateId, ItemStack stack) {
        m_38853_(slot).set(stack);
        this.stateId = stateId;
    }

    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < slots.size(); i++) remote.m_38853_(i).set(slots.get(i).m_7993_().m_41777_());
    }
}
