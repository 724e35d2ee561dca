// Stand-in for CoreWithStuff's BlackHoleConstants: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

/** How far a black hole of a given visual scale reaches. */
public class BlackHoleConstants {
    /** Blocks of influence (pull) per unit of visual scale. */
    public static final double INFLUENCE_PER_SCALE = 64.0;
    /** Blocks of event horizon per unit of visual scale. */
    public static final double HORIZON_PER_SCALE = 8.0;

    public static double influenceRadius(double visualScale) {
        return visualScale * INFLUENCE_PER_SCALE;
    }

    public static double eventHorizonRadius(double visualScale) {
        return visualScale * HORIZON_PER_SCALE;
    }
}
