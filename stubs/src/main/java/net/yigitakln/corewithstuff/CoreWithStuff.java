// Stand-in for CoreWithStuff's CoreWithStuff: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.PlanetTouchHandler;
import net.yigitakln.corewithstuff.common.cosmic.CosmicBoundaryHandler;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.server.AnomalyManager;

/**
 * CoreWithStuff ("corewithstuff"): after each server player's tick, lands players touching a body
 * and enters galaxies (while the {@code space_travel} feature is on), and marks players inside a
 * black hole's event horizon. The feature is read from {@code config/corewithstuff-features.json}
 * when the server is about to start; a missing file or key leaves it on. The bodies, galaxies,
 * universes and black holes are the server's: they are forgotten when it stops.
 */
@Mod("corewithstuff")
public class CoreWithStuff {
    private static boolean spaceTravel = true;

    public CoreWithStuff() {
        MinecraftForge.EVENT_BUS.register(CoreWithStuff.class);
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        Path file = FMLPaths.CONFIGDIR.get().resolve("corewithstuff-features.json");
        spaceTravel = true;
        if (!Files.exists(file)) {
            return;
        }
        try {
            JsonObject features = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            spaceTravel = !features.has("space_travel") || features.get("space_travel").getAsBoolean();
        } catch (IOException | RuntimeException unreadable) {
            // an unreadable config leaves space travel on
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        PlanetManager.SERVER_WORLD_PLANETS.clear();
        CosmicManager.SERVER_GALAXIES.clear();
        CosmicManager.SERVER_UNIVERSES.clear();
        AnomalyManager.ANOMALIES.clear();
        AnomalyManager.HIDDEN.clear();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (spaceTravel) {
            PlanetTouchHandler.tick(player);
            CosmicBoundaryHandler.tick(player);
        }
        AnomalyManager.tick(player);
    }
}
