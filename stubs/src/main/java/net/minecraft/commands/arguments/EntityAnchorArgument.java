// Stand-in for Minecraft's EntityAnchorArgument: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands.arguments;

import java.util.*;
import java.util.function.*;

public class EntityAnchorArgument {

    public enum Anchor {
        EYES;
    }
}
