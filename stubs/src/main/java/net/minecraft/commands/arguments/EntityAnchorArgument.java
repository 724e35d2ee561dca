// Stand-in for Minecraft's EntityAnchorArgument: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands.arguments;

/** Which point of an entity a look-at aims from. */
public class EntityAnchorArgument {
    public enum Anchor {
        EYES;
    }
}
