// Stand-in for corewithstuff (net.yigitakln) BlackHoleConstants: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class BlackHoleConstants {
    public static double influenceRadius(double a0) { return 0.0; }
}
