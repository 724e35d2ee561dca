// Stand-in for Minecraft's SoundSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.sounds;

/** The volume channel a sound plays on. */
public enum SoundSource {
    /**
     * Ordinals here differ from the game's, which has more channels.
     */
    HOSTILE, PLAYERS;
}
