// Stand-in for Minecraft's BlockPos: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** A block's position. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing: the block a point lies in. */
    public static BlockPos m_274446_(Vec3 point) {
        return new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_),
                (int) Math.floor(point.f_82481_));
    }

    /** relative: the neighbour on that side. */
    public BlockPos m_121945_(Direction side) {
        return m_5484_(side, 1);
    }

    /** relative: {@code distance} blocks towards that side. */
    public BlockPos m_5484_(Direction side, int distance) {
        return new BlockPos(m_123341_() + side.m_122429_() * distance, m_123342_() + side.m_122430_() * distance,
                m_123343_() + side.m_122431_() * distance);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    /** immutable: a position that no longer changes (this one, or a copy of a mutable one); use it as a map key. */
    public BlockPos m_7949_() {
        return this;
    }

    /** A position that a loop moves around without making new objects. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setCoordinates(x, y, z);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
