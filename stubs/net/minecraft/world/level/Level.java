// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("dimension", new ResourceLocation("minecraft", "overworld"));
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<String, MapItemSavedData> maps = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private int nextMapId;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Counts up from zero for each level, not kept in saved data as Minecraft keeps it.
     */
    public int m_7354_() { return nextMapId++; }

    public ResourceKey<Level> m_46472_() { return OVERWORLD; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }

    /** Replaces the block: the old one's onRemove runs, then a new block entity is made if needed. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        // Always passes false for moving; unlike Minecraft, this stub takes no update flags and
        // notifies no neighbours.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        blocks.put(pos, state);
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity entity = entityBlock.m_142194_(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
                entity.onLoad();
            }
        }
    }

    public void removeBlock(BlockPos pos) { setBlock(pos, BlockState.AIR); }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.invalidateCaps();
    }

    public void m_142325_(String key, MapItemSavedData data) { maps.put(key, data); }

    public MapItemSavedData getMapData(int mapId) { return maps.get(MapItem.m_42848_(mapId)); }

    public void setMapData(int mapId, MapItemSavedData data) { m_142325_(MapItem.m_42848_(mapId), data); }

    public void addEntity(Entity entity) { entities.add(entity); }
}
