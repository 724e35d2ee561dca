// Stand-in for Explorer's Compass (com.chaosthedude) ExplorersCompass: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass;

import java.util.*;
import java.util.function.*;

public class ExplorersCompass {
    public static List<String> allowedStructureKeys;
}
