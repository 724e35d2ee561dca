// Stand-in for CoreWithStuff's BlackHoleDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

/** A system's black hole: its centre, its size and the colour of its disk. */
public class BlackHoleDefinition {
    public double x;
    public double y;
    public double z;
    public double visualScale = 1.0;
    public int diskColor;
}
