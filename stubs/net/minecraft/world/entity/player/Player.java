// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile profile;
    public AbstractContainerMenu f_36096_;
    /** Lines shown to this player: chat, and the action bar above the hotbar. */
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(inventory.selected) : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    public Inventory m_150109_() { return inventory; }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Minecraft spawns it near eye level and throws it forward; here it rests at the feet.
        ItemEntity entity = new ItemEntity(m_9236_(), x, y, z, stack);
        m_9236_().addEntity(entity);
        return entity;
    }

    public void m_5661_(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message.getString());
    }

    public GameProfile m_36316_() { return profile; }

    /** The player uses the block at this position with the item in that hand. */
    public InteractionResult useBlock(BlockPos pos, InteractionHand hand) {
        BlockState state = m_9236_().getBlockState(pos);
        return state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, new BlockHitResult());
    }
}
