// Stand-in for Forge's ModList: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml;

import java.util.*;
import java.util.function.*;

public class ModList {
    public static net.minecraftforge.fml.ModList get() { return null; }
    public boolean isLoaded(String a0) { return false; }
}
