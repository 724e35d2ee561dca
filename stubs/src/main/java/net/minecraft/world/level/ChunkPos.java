// Stand-in for Minecraft's ChunkPos: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

/** A chunk's column position: chunk x and z (block x and z divided by 16). */
public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** asLong: both coordinates packed into one long (x low, z high). */
    public static long m_45589_(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    /** toLong */
    public long m_45588_() {
        return m_45589_(x, z);
    }

    /** getX of a packed position. */
    public static int m_45592_(long packed) {
        return (int) (packed & 0xFFFFFFFFL);
    }

    /** getZ of a packed position. */
    public static int m_45602_(long packed) {
        return (int) (packed >>> 32);
    }

    /** getMinBlockX: the chunk's west edge. */
    public int m_45604_() {
        return x << 4;
    }

    /** getMinBlockZ: the chunk's north edge. */
    public int m_45605_() {
        return z << 4;
    }

    /** getMiddleBlockX: 8 blocks in from the west edge. */
    public int m_151390_() {
        return m_45604_() + 8;
    }

    /** getMiddleBlockZ */
    public int m_151393_() {
        return m_45605_() + 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.x == x && pos.z == z;
    }

    @Override
    public int hashCode() {
        // Hashes the packed long, unlike the game, which mixes x and z with a formula of its own,
        // so hash values differ.
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
