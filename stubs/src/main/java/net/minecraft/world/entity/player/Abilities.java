// Stand-in for Minecraft's Abilities: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.player;

/** What a player may do: fly now, may fly, build instantly (creative). */
public class Abilities {
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
}
