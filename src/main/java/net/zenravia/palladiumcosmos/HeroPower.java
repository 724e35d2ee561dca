package net.zenravia.palladiumcosmos;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Registers Darkseid's spawn placement and grants the superpowers earned by killing the hero
 * bosses through the Palladium {@code superpower} command.
 *
 * All calls into Palladium go through {@link ModList} checks and the command tree checks so
 * that the mod stays loadable without Palladium installed.
 */
public final class HeroPower {
    /** Per-player flag set once the Darkseid power has been granted. */
    private static final String DARKSEID_TAG = "palladiumcosmos_hero_darkseid";
    /** Per-player flag set once the Galactus power has been granted. */
    private static final String GALACTUS_TAG = "palladiumcosmos_hero_galactus";

    /**
     * Guards against registering the placement twice.
     */
    private static boolean spawnsRegistered;

    private HeroPower() {
    }

    /** Darkseid spawns only on solid ground and only while none exists in the level. */
    public static void registerSpawns() {
        if (spawnsRegistered) return;
        spawnsRegistered = true;
        SpawnPlacements.m_21754_(CosmicBoss.type(CosmicBoss.Kind.DARKSEID), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level instanceof ServerLevel server
                        && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())
                        && !HeroBoss.alreadyExists(server, CosmicBoss.type(CosmicBoss.Kind.DARKSEID)));
    }

    public static boolean hasDarkseid(Player player) {
        return persisted(player).m_128471_(DARKSEID_TAG);
    }

    public static boolean hasGalactus(Player player) {
        return persisted(player).m_128471_(GALACTUS_TAG);
    }

    private static CompoundTag persisted(Player player) {
        // Read through the same nested tag the grant writes to.
        return player.getPersistentData().m_128469_("PlayerPersisted");
    }

    /** Grants the Darkseid power. */
    static void grantDarkseid(ServerPlayer player) {
        grant(player, DARKSEID_TAG, "darkseid", "message.palladiumcosmos.hero.darkseid_granted",
                ChatFormatting.DARK_PURPLE);
    }

    /** Grants the Galactus power. */
    static void grantGalactus(ServerPlayer player) {
        grant(player, GALACTUS_TAG, "galactus", "message.palladiumcosmos.hero.galactus_granted",
                ChatFormatting.LIGHT_PURPLE);
    }

    /** Grants a superpower by name; the message is shown at most once per player. */
    static void grantPower(ServerPlayer player, String power, ChatFormatting color) {
        grant(player, "palladiumcosmos_hero_" + power, power, "message.palladiumcosmos.hero." + power + "_granted", color);
    }

    private static void grant(ServerPlayer player, String tag, String power, String messageKey,
                              ChatFormatting color) {
        // Does nothing without Palladium or its command, so the mod works without it.
        if (!ModList.get().isLoaded("palladium") || !hasCommand(player.f_8924_, "superpower")) return;
        // The flag only limits the message; the power command runs on every grant.
        boolean first = !persisted(player).m_128471_(tag);
        if (first) {
            CompoundTag root = player.getPersistentData();
            CompoundTag persisted = root.m_128469_("PlayerPersisted");
            persisted.m_128379_(tag, true);
            // Written back explicitly in case the nested tag was newly made and not yet attached.
            root.m_128365_("PlayerPersisted", persisted);
            player.m_213846_(Component.m_237115_(messageKey).m_6881_().m_130940_(color));
        }
        // run with permission level 4, silently
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(),
                "superpower add palladiumcosmos:" + power + " @s");
    }

    /** Whether a top-level command is registered on the server. */
    private static boolean hasCommand(MinecraftServer server, String root) {
        // Looks only at top-level command names.
        return server.m_129892_().m_82094_().getRoot().getChild(root) != null;
    }

    public static final class Events {
        private Events() {
        }

        /** Grants the boss's power when it is killed by a player. */
        @SubscribeEvent
        public static void onBossDeath(LivingDeathEvent event) {
            // Only kills credited to a server player count.
            if (!(event.getEntity() instanceof HeroBoss boss)
                    || !(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
            if (boss.isGalactus()) {
                grantGalactus(player);
            } else if (boss instanceof CosmicBoss cosmic && cosmic.kind.power != null) {
                // Darkseid uses its fixed tag and message; other kinds build them from their power
                // name.
                if (cosmic.kind == CosmicBoss.Kind.DARKSEID) grantDarkseid(player);
                else grantPower(player, cosmic.kind.power, cosmic.color());
            }
        }
    }

    /** Registers the boss spawn placements during common setup. */
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void onSetup(FMLCommonSetupEvent event) {
            // Spawn placement registration is deferred to the main thread.
            event.enqueueWork(HeroPower::registerSpawns);
        }
    }
}
