package net.zenravia.palladiumcosmos;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Keeps world-generation features out of this mod's structures: reports
 * positions that lie inside or near a referenced structure's footprint.
 */
public final class StructureGuard {

    /** Growth must stay this many blocks clear of any guarded structure. */
    private static final int MARGIN = 5;

    private StructureGuard() {}

    /** Whether {@code pos} sits inside or beside a guarded structure's perimeter. */
    public static boolean blocks(WorldGenLevel level, BlockPos pos) {
        // Only world generation is guarded.
        if (!(level instanceof WorldGenRegion)) {
            // Placement outside world generation is never blocked.
            return false;
        }
        ChunkAccess chunk = level.m_46865_(pos);
        Map<Structure, LongSet> refs = chunk.m_62769_();
        if (refs.isEmpty()) {
            return false;
        }
        // Positions more than a few blocks below the ocean-floor heightmap are never guarded.
        if (pos.m_123342_() < chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR_WG,
                pos.m_123341_() & 15, pos.m_123343_() & 15) - 6) {
            return false;
        }
        for (var entry : refs.entrySet()) {
            Structure structure = entry.getKey();
            // City references guard the whole chunk, whatever the distance.
            if (structure instanceof City) {
                // Any chunk a city reaches is guarded as a whole.
                return true;
            }
            int radius = radius(structure);
            if (radius <= 0) {
                continue;
            }
            int reach = radius + MARGIN;
            for (long packed : entry.getValue()) {
                // Each reference is a start chunk; distances are measured from its centre block,
                // e.g. chunk 2 centres at x = 40.
                int cx = ChunkPos.m_45592_(packed) * 16 + 8;
                int cz = ChunkPos.m_45602_(packed) * 16 + 8;
                int dx = pos.m_123341_() - cx;
                int dz = pos.m_123343_() - cz;
                // A horizontal circle: a shrine of radius 11 guards positions within 16 blocks of
                // the centre, at any height above the cutoff.
                if (dx * dx + dz * dz <= reach * reach) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * How far a structure reaches horizontally from the centre of its start
     * chunk; 0 for structures that are not guarded.
     */
    private static int radius(Structure structure) {
        if (structure instanceof LanternShrine shrine) {
            // Shrines vary in size with their corps; the other kinds have a fixed reach.
            return shrine.corps().radius;
        }
        if (structure instanceof OdymBattery) {
            return 11;
        }
        if (structure instanceof QwardForge) {
            return 15;
        }
        if (structure instanceof LanternBeacon) {
            return 23;
        }
        if (structure instanceof LanternMonument) {
            return 43;
        }
        return 0;
    }
}
