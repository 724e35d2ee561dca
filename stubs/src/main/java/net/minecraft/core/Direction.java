// Stand-in for Minecraft's Direction: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;
    public static net.minecraft.core.Direction m_122407_(int a0) { return null; }
    public net.minecraft.core.Direction m_122424_() { return null; }
    public net.minecraft.core.Direction m_122427_() { return null; }
    public int m_122429_() { return 0; }
    public int m_122431_() { return 0; }
    public int m_122435_() { return 0; }

    public enum Plane implements Iterable<net.minecraft.core.Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
