// Stand-in for Minecraft's RandomState: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen;

/** The noise state a generator reads terrain from; the stand-in's flat terrain needs none, so it holds nothing. */
public class RandomState {
}
