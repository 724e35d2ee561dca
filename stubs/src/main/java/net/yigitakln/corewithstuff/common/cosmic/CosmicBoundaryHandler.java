// Stand-in for corewithstuff (net.yigitakln) CosmicBoundaryHandler: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class CosmicBoundaryHandler {
}
