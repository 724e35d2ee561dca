// Stand-in for Minecraft's Direction: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** The six sides, each with its unit step. Horizontal index (2D value): SOUTH 0, WEST 1, NORTH 2, EAST 3. */
public enum Direction {
    DOWN(0, -1, 0, -1),
    UP(0, 1, 0, -1),
    NORTH(0, 0, -1, 2),
    SOUTH(0, 0, 1, 0),
    WEST(-1, 0, 0, 1),
    EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int index2d;

    Direction(int stepX, int stepY, int stepZ, int index2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.index2d = index2d;
    }

    /** from2DDataValue: the horizontal side with that index (wrapping). */
    public static Direction m_122407_(int index) {
        // A negative index wraps by floorMod here (-1 gives EAST); the game takes abs of the
        // remainder (-1 gives WEST).
        return BY_2D[Math.floorMod(index, 4)];
    }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getClockWise, seen from above: north, east, south, west. Vertical sides have none. */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    /** toYRot: the yaw facing this way (south 0, west 90, north 180, east 270). */
    public float m_122435_() {
        return (index2d & 3) * 90;
    }

    /** The horizontal sides. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
