// Stand-in for Minecraft's StructureStart: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;

public class StructureStart {
    public net.minecraft.world.level.levelgen.structure.Structure m_226861_() { return null; }
}
