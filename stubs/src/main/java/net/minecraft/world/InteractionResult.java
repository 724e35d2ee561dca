// Stand-in for Minecraft's InteractionResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

/** The outcome of a use or interaction: done (SUCCESS on the acting side, CONSUME elsewhere) or not (PASS). */
public enum InteractionResult {
    /**
     * The game's FAIL and CONSUME_PARTIAL are absent here.
     */
    SUCCESS, CONSUME, PASS;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
