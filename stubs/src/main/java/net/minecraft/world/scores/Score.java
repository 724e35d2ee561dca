// Stand-in for Minecraft's Score: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.scores;

import java.util.*;
import java.util.function.*;

public class Score {
    public int m_83400_() { return 0; }
}
