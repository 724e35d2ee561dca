// Stand-in for viltrumitecore (dev.baranhan) ViltrumiteCorePlayer: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumitecore.util;

import java.util.*;
import java.util.function.*;

public interface ViltrumiteCorePlayer {
    default boolean isViltrumite() { return false; }
}
