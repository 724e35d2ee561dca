// Stand-in for Minecraft's DamageSources: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of the kinds the mod (and the host's tests) deal. */
public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType("mob");
    private static final DamageType PLAYER_ATTACK = new DamageType("player");
    private static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");

    /** indirectMagic: magic cast by {@code causing}, landing through {@code direct}. */
    public DamageSource m_269104_(Entity direct, Entity causing) {
        // Ignores direct; the game's source keeps it as its direct entity.
        return new DamageSource(INDIRECT_MAGIC, causing);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
}
