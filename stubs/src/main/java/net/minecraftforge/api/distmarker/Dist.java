// Stand-in for Forge's Dist: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.api.distmarker;

/** Which side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
