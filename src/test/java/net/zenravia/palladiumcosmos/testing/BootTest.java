package net.zenravia.palladiumcosmos.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.MixinClassLoader;

import org.junit.jupiter.api.Test;

/** The host boots as the console does: the mod's command answers, and its mixins are applied. */
class BootTest {
    @Test
    void bootsWithTheModsCommandsAndMixins() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        assertInstanceOf(MixinClassLoader.class, loader);
        Main.Running game = TestHost.boot(false);
        try {
            game.runCommand("/cosmicevent list");
            List<Component> received = game.player.received();
            assertEquals("No cosmic event is running.", received.get(received.size() - 1).getString());
        } finally {
            game.stop();
        }
        // Every mixin applies to its target class (loading fails otherwise); Level carries one of the handlers.
        for (String target : List.of("net.minecraft.world.level.Level", "net.minecraft.world.entity.player.Player",
                "net.minecraft.world.level.levelgen.feature.ConfiguredFeature",
                "net.minecraft.world.level.levelgen.structure.StructureStart",
                "net.minecraft.client.player.LocalPlayer", "net.minecraft.client.gui.components.LogoRenderer",
                "net.threetag.palladium.entity.FlightHandler", "net.threetag.palladium.client.model.CapedHumanoidModel",
                "org.dreysemod.dreyse_heroes.entity.HeroFlightHandler", "dev.baranhan.viltrumitecore.event.CoreEvents",
                "net.yigitakln.corewithstuff.common.PlanetTouchHandler",
                "net.yigitakln.corewithstuff.common.cosmic.CosmicBoundaryHandler")) {
            Class.forName(target, false, loader);
        }
        assertTrue(Arrays.stream(Level.class.getDeclaredMethods())
                .anyMatch(method -> method.getName().endsWith("palladiumcosmos$gentleFlight")));
    }
}
