// Stand-in for Minecraft's ClientLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The level as the client sees it: a client-side view of the server level the player is in, with
 * that level's dimension, time, blocks and entities.
 */
public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        // Minecraft fills it from packets; this one reads the server level.
        super(source.m_46472_(), true);
        this.source = source;
    }

    /** The server level this view shows. */
    public ServerLevel source() {
        return source;
    }

    /** getGameTime */
    @Override
    public long m_46467_() {
        return source.m_46467_();
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return source.m_8055_(pos);
    }

    /** getEntity: the entity with that id in the level, or null. */
    @Override
    public Entity m_6815_(int id) {
        return source.m_6815_(id);
    }
}
