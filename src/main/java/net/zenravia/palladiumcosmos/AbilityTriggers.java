package net.zenravia.palladiumcosmos;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AbilityTriggers {

    /**
     * Keys are tag names on the player. Map.ofEntries rejects a duplicate key when the class
     * loads.
     */
    private static final Map<String, Consumer<ServerPlayer>> ACTIONS = Map.ofEntries(
            // Doom: o portal, o arsenal orbital, a estrela, subir e descer.
            Map.entry("palladiumcosmos.doom_teleport", DoomTeleport::use),
            Map.entry("palladiumcosmos.doom_arsenal", DoomArsenal::orbital),
            Map.entry("palladiumcosmos.doom_star", DoomArsenal::star),
            Map.entry("palladiumcosmos.doom_ascend", DoomArsenal::ascend),
            Map.entry("palladiumcosmos.doom_descend", DoomArsenal::descend),

            Map.entry("palladiumcosmos.planet_eater", PlanetEater::use),
            // Cada deus no seu portal: Manhattan e Arishem.
            Map.entry("palladiumcosmos.manhattan_teleport", p -> DoomTeleport.use(p, CosmicGods.MANHATTAN)),
            Map.entry("palladiumcosmos.arishem_portal", p -> DoomTeleport.use(p, CosmicGods.ARISHEM)),
            // A telecinese: erguer com o deus escolhido, e soltar com o comando.
            Map.entry("palladiumcosmos.telekinesis_manhattan", p -> CosmicGods.hold(p, CosmicGods.MANHATTAN)),
            Map.entry("palladiumcosmos.telekinesis_arishem", p -> CosmicGods.hold(p, CosmicGods.ARISHEM)),
            Map.entry("palladiumcosmos.telekinesis_throw", CosmicGods::release),
            Map.entry("palladiumcosmos.gravity_wave", CosmicGods::gravityWave),
            Map.entry("palladiumcosmos.grow", CosmicGods::grow),
            Map.entry("palladiumcosmos.reassemble", CosmicGods::reassemble));

    private AbilityTriggers() {
    }

    static final String DOOM_SECRET = "palladiumcosmos.doom_secret";

    private static final ResourceLocation DOOM = new ResourceLocation("palladiumcosmos", "doctor_doom");

    // Marca no NBT persistente de quando o jogador está dentro do horizonte de eventos.
    private static final String INSIDE_BLACK_HOLE = "CWS_InsideEventHorizon";

    private static void blackHole(ServerPlayer player) {
        // The secret tag is granted once; while the player has it, the message, particles and
        // sound are not repeated every tick.
        if (player.m_19880_().contains(DOOM_SECRET)) return;
        if (!player.getPersistentData().m_128471_(INSIDE_BLACK_HOLE)) return;
        // This reflective lookup is checked last, after the two cheap tag and NBT checks have
        // passed.
        if (!hasDoom(player)) return;

        player.m_20049_(DOOM_SECRET);
        player.m_213846_(Component.m_237115_("message.palladiumcosmos.doom_secret")
                .m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD));
        player.m_284548_().m_8767_(ParticleTypes.f_123745_,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                80, 0.6, 1.0, 0.6, 0.05);
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0f, 0.6f);
    }

    // O Palladium é chamado por reflexão, sem depender dele na compilação.
    // Se a chamada falhar uma vez, desiste de vez e devolve false.
    private static Method hasSuperpower;
    private static boolean palladiumBroken;

    private static boolean hasDoom(ServerPlayer player) {
        // After one failure, the Palladium lookup is never attempted again until restart, so Doom
        // is treated as absent.
        if (palladiumBroken) return false;
        try {
            if (hasSuperpower == null) {
                hasSuperpower = Class.forName("net.threetag.palladium.power.SuperpowerUtil")
                        .getMethod("hasSuperpower", net.minecraft.world.entity.LivingEntity.class,
                                ResourceLocation.class);
            }
            // A static method is invoked, so the receiver is null; the result is unboxed from
            // Boolean.
            return (boolean) hasSuperpower.invoke(null, player, DOOM);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Registra a falha em vez de engolir calado, e para de tentar.
            palladiumBroken = true;
            LogUtils.getLogger()
                    .warn("Palladium: nao deu para conferir o poder do Doom", e);
            return false;
        }
    }

    // As tags do jogador servem de gatilho: cada tag presente é consumida e dispara sua ação.
    public static final class Events {
        private Events() {}

        // Limpa gatilhos pendentes e o estado guardado do jogador ao entrar.
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // Each trigger tag is removed on login, so a tag left over from an earlier session
            // cannot fire its action on the first tick.
            ACTIONS.keySet().forEach(event.getEntity()::m_20137_);
            CosmicGods.forget(event.getEntity());
            CosmicMap.forget(event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Only the END phase counts, so the actions and the black-hole check run once per tick
            // and not twice.
            if (event.phase != TickEvent.Phase.END) return;
            // Tags are only acted on server side; a client-side player copy is skipped.
            if (!(event.player instanceof ServerPlayer player)) return;

            for (var entry : ACTIONS.entrySet()) {
                // The tag is consumed by the same call that tests for it, so each action fires at
                // most once per tag added. Map.ofEntries gives no fixed iteration order, so when
                // several tags arrive together their actions may run in any order.
                if (player.m_20137_(entry.getKey())) entry.getValue().accept(player);
            }
            blackHole(player);
        }
    }
}
