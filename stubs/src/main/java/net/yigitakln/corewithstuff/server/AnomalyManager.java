// Stand-in for corewithstuff (net.yigitakln) AnomalyManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.server;

import java.util.*;
import java.util.function.*;

public class AnomalyManager {
    public static net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition getAnomaly(net.minecraft.server.level.ServerLevel a0) { return null; }
    public static boolean isHidden(net.minecraft.server.level.ServerLevel a0) { return false; }
}
