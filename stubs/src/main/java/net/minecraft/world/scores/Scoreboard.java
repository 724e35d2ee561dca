// Stand-in for Minecraft's Scoreboard: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

import java.util.*;
import java.util.function.*;

public class Scoreboard {
    public net.minecraft.world.scores.Score m_83471_(String a0, net.minecraft.world.scores.Objective a1) { return null; }
    public net.minecraft.world.scores.Objective m_83477_(String a0) { return null; }
}
