// Stand-in for Minecraft's StructureSet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;

public class StructureSet {
    public List<net.minecraft.world.level.levelgen.structure.StructureSet.StructureSelectionEntry> f_210003_() { return null; }

    public static class StructureSelectionEntry {
        public net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure> f_210026_() { return null; }
    }
}
