// Stand-in for Minecraft's LookControl: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.control;

import java.util.*;
import java.util.function.*;

public class LookControl {
    public void m_24950_(double a0, double a1, double a2, float a3, float a4) { }
}
