// Stand-in for Minecraft's LocalPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.player;

import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.phys.Vec3;

/**
 * The player this client controls, standing for one {@link ServerPlayer} on the in-process server.
 *
 * <p>Its tick takes the server player's state (position, last tick's position, rotation, motion,
 * on-ground, fall distance), then moves it by its motion through {@link #m_6478_}, as the game's
 * client moves its own player; {@link #sendPosition()} hands the result back to the server player,
 * as the game's movement packet does, unless the server has teleported the player since this client took its
 * position (the game ignores a client's movement until it has taken the server's teleport). Identity and
 * server-kept state (id, UUID, vehicle, tags, persistent data, attributes) are the server player's own.
 */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer served;
    private int teleportsTaken;

    public LocalPlayer(ClientLevel level, ServerPlayer served) {
        super(level, served.m_7755_().getString());
        this.served = served;
        m_20234_(served.m_19879_());
        receivePosition();
    }

    /** The server player this client player stands for. */
    public ServerPlayer serverPlayer() {
        return served;
    }

    /** Takes the server player's movement state. */
    private void receivePosition() {
        m_6034_(served.m_20185_(), served.m_20186_(), served.m_20189_());
        f_19854_ = served.f_19854_;
        f_19855_ = served.f_19855_;
        f_19856_ = served.f_19856_;
        m_146922_(served.m_146908_());
        m_146926_(served.m_146909_());
        f_19859_ = served.f_19859_;
        f_19860_ = served.f_19860_;
        m_20256_(served.m_20184_());
        m_6853_(served.m_20096_());
        f_19789_ = served.f_19789_;
        teleportsTaken = served.teleports();
    }

    /** Hands this player's position, rotation, motion and fall distance to the server player. */
    public void sendPosition() {
        if (served.teleports() != teleportsTaken) {
            return;
        }
        served.m_6034_(m_20185_(), m_20186_(), m_20189_());
        served.m_146922_(m_146908_());
        served.m_146926_(m_146909_());
        served.m_20256_(m_20184_());
        served.f_19789_ = f_19789_;
    }

    @Override
    public void m_8119_() {
        // Each tick starts from the server player's state; Minecraft's client keeps its own and
        // only takes server corrections.
        receivePosition();
        super.m_8119_();
    }

    /** aiStep: unless riding, the player moves by its motion, which then decays like other entities'. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        Vec3 motion = m_20184_();
        if (m_20159_() || motion.m_82556_() < 1.0E-8) {
            return;
        }
        m_6478_(MoverType.SELF, motion);
        // Unlike Minecraft, no gravity is applied and horizontal drag ignores the block's
        // slipperiness: 0.2 per tick becomes 0.182.
        m_20334_(motion.f_82479_ * 0.91, motion.f_82480_ * 0.98, motion.f_82481_ * 0.91);
    }

    /**
     * move: the local player's own movement goes through here (declared in this class so hooks
     * on the local player's move, such as the freecam hold, apply).
     */
    @Override
    public void m_6478_(MoverType type, Vec3 offset) {
        super.m_6478_(type, offset);
    }

    /** isLocalPlayer */
    @Override
    public boolean m_7578_() {
        return true;
    }

    @Override
    public UUID m_20148_() {
        return served.m_20148_();
    }

    @Override
    public Entity m_20202_() {
        return served.m_20202_();
    }

    @Override
    public boolean m_20159_() {
        return served.m_20159_();
    }

    @Override
    public Set<String> m_19880_() {
        return served.m_19880_();
    }

    @Override
    public CompoundTag getPersistentData() {
        return served.getPersistentData();
    }

    @Override
    public AttributeInstance m_21051_(Attribute attribute) {
        return served.m_21051_(attribute);
    }
}
