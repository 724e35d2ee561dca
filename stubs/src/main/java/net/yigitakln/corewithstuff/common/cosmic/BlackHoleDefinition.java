// Stand-in for corewithstuff (net.yigitakln) BlackHoleDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class BlackHoleDefinition {
    public int diskColor;
    public double visualScale;
    public double x;
    public double y;
    public double z;
}
