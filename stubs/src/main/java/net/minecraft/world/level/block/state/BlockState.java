// Stand-in for Minecraft's BlockState: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block with a value for each of its properties. States are made once each by the block's
 * {@link StateDefinition}, so two equal states are the same object.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** getValue; a property the block does not have fails, as in the game. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) value;
    }

    /** setValue: the state with that property changed; a property or value the block does not have fails. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.m_49965_().state(changed);
    }

    /** isRedstoneConductor; plain: a solid cube conducts. */
    public boolean m_60804_(LevelAccessor level, BlockPos pos) {
        // Every solid block conducts here, but in Minecraft glass and stained glass are full cubes
        // that are not redstone conductors.
        return isSolid();
    }

    /** Whether this is air (empty space). */
    public boolean isAir() {
        return block.properties.air;
    }

    /** Whether this is a solid cube: it stops rays and motion and counts as ground. */
    public boolean isSolid() {
        return block.properties.solid;
    }

    /** Whether this holds a liquid. */
    public boolean isLiquid() {
        return block.properties.liquid;
    }

    /** As in the game: {@code Block{minecraft:chest}[facing=north]}. */
    @Override
    public String toString() {
        String text = block.toString();
        if (values.isEmpty()) {
            return text;
        }
        return text + values.entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + valueName(entry.getKey(), entry.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property property, Comparable value) {
        return property.getName(value);
    }
}
