/*
 * Exercises the client-side cosmic map screen in a booted game with a client, using a space level
 * filled with three bodies and one galaxy at known places. Each test opens the map as a player
 * does and drives it with clicks, key codes, scrolls and drags through the Screens helpers. It
 * reads frame() for the drawn text, fills and textures. Packets the screen sends are recorded on
 * PalladiumCosmos.CHANNEL and cleared before each test, so lastToServer() gives the WarpPacket
 * from Engage or Disengage; its index picks a destination, or is -1 for a free point and -2 to
 * disengage.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.click;
import static net.zenravia.palladiumcosmos.Screens.client;
import static net.zenravia.palladiumcosmos.Screens.frame;
import static net.zenravia.palladiumcosmos.Screens.land;
import static net.zenravia.palladiumcosmos.Screens.lastToServer;
import static net.zenravia.palladiumcosmos.Screens.press;
import static net.zenravia.palladiumcosmos.Screens.where;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.client.Autopilot;
import net.zenravia.palladiumcosmos.client.CosmicMapScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C2 (and S20): the cosmic map screen, opened by the server's MapDataPacket, and the WarpPacket Engage sends. */
class CosmicMapScreenTest extends TestHost {
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
        // Earth (600, 0), Mars (-600, 300) and the star Sol (0, -500) lie in marvel_space;
        // Andromeda sits at (1200, -600) with radius 300 and gets its own display name.
        SpaceKit.bodies("palladiumcosmos:marvel_space", body("Earth", 600, 0, 100, false),
                body("Mars", -600, 300, 60, false), body("Sol", 0, -500, 200, true));
        SpaceKit.galaxy("test:andromeda", "palladiumcosmos:marvel_space", new Vec3(1200, 100, -600), 300)
                .displayName = "Andromeda";
        space = level("palladiumcosmos:marvel_space");
        // Flight is switched on, which warps require, before the player is placed at (0, 100,
        // 300).
        player.m_150110_().f_35935_ = true;
        player.m_8999_(space, 0, 100, 300, 0, 0);
        game.tick(2);
    }

    private static WorldPlanet body(String name, double x, double z, double size, boolean star) {
        WorldPlanet body = SpaceKit.body(name, new Vec3(x, 100, z), size, "palladiumcosmos:" + name.toLowerCase());
        // Only the star glows: non-stars share the colour but get a glow radius of 0.
        body.emissive = star;
        body.glowRadius = star ? 2.0F : 0.0F;
        body.glowColor = 0xFFAA00;
        return body;
    }

    /** Lands any flight, puts the player back and opens the map with H, as the player does. */
    @BeforeEach
    void openMap() {
        // The previous test may leave a flight or a screen open; both are cleared before the
        // player is put back at the starting point.
        land();
        client().m_91152_(null);
        player.m_6034_(0, 100, 300);
        player.m_20256_(Vec3.f_82478_);
        client().tickClient();
        // Clearing the recorded packets makes lastToServer() and toServer() see only what this
        // test sends.
        PalladiumCosmos.CHANNEL.sent().clear();
        press(72);
        // The key must open CosmicMapScreen, or the test stops here.
        assertInstanceOf(CosmicMapScreen.class, client().f_91080_);
    }

    /** Where to click a body's dot: just above its name, which sits under the dot. */
    private static int[] dot(String name) {
        int[] label = where(name);
        // Six pixels up from the label lands on the dot itself.
        return new int[] {label[0], label[1] - 6};
    }

    @Test
    void selectingABodyAndEngagingStartsTheAutopilotThere() {
        int[] earth = dot("Earth");
        client().click(earth[0], earth[1]);
        GuiGraphics shown = frame();
        assertTrue(shown.texts().contains("Planet"));
        // Earth has no texture nor atmosphere colour: a plain globe whose limb is shaded white.
        assertTrue(shown.fills().stream().anyMatch(fill -> fill[4] == 0x82FFFFFF));
        click("Engage");
        PalladiumCosmos.WarpPacket warp = (PalladiumCosmos.WarpPacket) lastToServer();
        // The packet's index points into the same destination list the server builds for this
        // level, where it must name Earth.
        assertEquals("Earth", CosmicMap.destinations(space).get(warp.index).name());
        // Engage closes the screen, and the autopilot's heading shows in the next frame.
        assertNull(client().f_91080_);
        assertTrue(Autopilot.flying());
        assertTrue(frame().texts().contains("Autopilot: Earth"));
    }

    @Test
    void searchAndFilterNarrowTheChart() {
        AbstractWidget search = client().f_91080_.widgets().get(0);
        // The first widget is the search box; clicking 4 pixels inside its corner focuses it for
        // typing.
        client().click(search.m_252754_() + 4, search.m_252907_() + 4);
        client().typeText("ma");
        List<String> shown = frame().texts();
        assertTrue(shown.contains("Mars"));
        assertFalse(shown.contains("Earth"));
        // Key 259 is GLFW's backspace; two presses erase "ma" and every entry comes back, the
        // Black Hole included.
        client().pressKey(259);
        client().pressKey(259);
        assertTrue(frame().texts().containsAll(List.of("Earth", "Mars", "Andromeda", "Sol", "Black Hole")));
        // Each click on the filter button moves it on: after "Everything" the bodies show without
        // Andromeda, and after "Planets" Andromeda shows without Earth.
        click("Everything");
        shown = frame().texts();
        assertTrue(shown.contains("Earth"));
        assertFalse(shown.contains("Andromeda"));
        click("Planets");
        shown = frame().texts();
        assertTrue(shown.contains("Andromeda"));
        assertFalse(shown.contains("Earth"));
        assertTrue(shown.contains("Galaxies"));
    }

    @Test
    void zoomKeepsThePointUnderTheMouseAndPanFollowsTheDrag() {
        int[] earth = where("Earth");
        int[] mars = where("Mars");
        int[] sol = dot("Sol");
        // One scroll notch at Sol's dot zooms by 1.25: the Earth to Mars gap on screen grows by
        // that factor within 2 pixels, while Sol stays under the mouse within 1.
        client().scroll(sol[0], sol[1], 1);
        int[] zoomedEarth = where("Earth");
        int[] zoomedMars = where("Mars");
        assertEquals((earth[0] - mars[0]) * 1.25, zoomedEarth[0] - zoomedMars[0], 2);
        int[] zoomedSol = dot("Sol");
        assertEquals(sol[0], zoomedSol[0], 1);
        // Dragging from (60, 150) to (100, 170) moves the chart by (40, 20).
        client().drag(60, 150, 100, 170);
        int[] panned = where("Earth");
        assertEquals(zoomedEarth[0] + 40, panned[0], 1);
        assertEquals(zoomedEarth[1] + 20, panned[1], 1);
        // Recenter brings Earth back to exactly its first x.
        click("Recenter");
        assertEquals(earth[0], where("Earth")[0]);
    }

    @Test
    void aFreePointShowsItsRouteAndEngagesWithIndexMinusOne() {
        // No route line in colour 0xCCFFE08A is drawn until a free point is picked.
        assertTrue(frame().fills().stream().noneMatch(fill -> fill[4] == 0xCCFFE08A));
        int[] earth = dot("Earth");
        client().click(earth[0] + 40, earth[1] - 20); // beyond Earth, seen from here
        List<String> shown = frame().texts();
        assertTrue(shown.contains("Free point"));
        assertTrue(frame().fills().stream().anyMatch(fill -> fill[4] == 0xCCFFE08A));
        // The readout line starting with "X " is kept to compare with the rounded x and z that the
        // packet carries.
        String coordinates = shown.stream().filter(text -> text.startsWith("X ")).findFirst().orElseThrow();
        click("Engage");
        PalladiumCosmos.WarpPacket warp = (PalladiumCosmos.WarpPacket) lastToServer();
        assertEquals(-1, warp.index);
        assertEquals("X " + Math.round(warp.x) + "  Z " + Math.round(warp.z), coordinates);
        assertTrue(Autopilot.flying());
        // The flight goes round Earth, in its way, and stops at the point.
        double closest = Double.MAX_VALUE;
        // At most 1000 ticks, stopping as soon as the autopilot lands; each tick records the
        // distance to Earth's centre at (600, 100, 0).
        for (int i = 0; i < 1000 && Autopilot.flying(); i++) {
            game.tick(1);
            closest = Math.min(closest, player.m_20182_().m_82554_(new Vec3(600, 100, 0)));
        }
        // 50 is half the size of 100 given to Earth.
        assertTrue(closest > 50, "kept clear of Earth: " + closest);
        assertEquals("Arrived at " + Math.round(warp.x) + ", " + Math.round(warp.z) + ".", lastMessage());
    }

    @Test
    void engageDisengagesAFlightAndDoesNothingWithoutATarget() {
        // With nothing selected, neither Engage nor Enter (key 257) sends a WarpPacket, and the
        // map stays open.
        click("Engage");
        client().pressKey(257);
        assertInstanceOf(CosmicMapScreen.class, client().f_91080_);
        assertTrue(Screens.toServer().stream().noneMatch(sent -> sent instanceof PalladiumCosmos.WarpPacket));
        int[] mars = dot("Mars");
        client().click(mars[0], mars[1]);
        client().pressKey(257);
        assertTrue(Autopilot.flying());
        // H opens the map again during the flight, where the button reads Disengage.
        press(72);
        click("Disengage");
        // Disengage sends index -2; the flight stops and the player is told it was cancelled.
        assertEquals(-2, ((PalladiumCosmos.WarpPacket) lastToServer()).index);
        assertFalse(Autopilot.flying());
        assertEquals("Autopilot cancelled.", lastMessage());
    }

    @Test
    void theGlobeOfTheSelectedBodyTurnsWhenDragged() {
        int[] sol = dot("Sol");
        client().click(sol[0], sol[1]);
        GuiGraphics shown = frame();
        assertTrue(shown.texts().contains("Star"));
        // The globe is the texture registered under a path starting with "dynamic/".
        ResourceLocation globe = shown.textures().stream().filter(id -> id.m_135815_().startsWith("dynamic/"))
                .findFirst().orElseThrow();
        int[] before = pixels(globe);
        // A frame with no input leaves every pixel as it was, so only the drag below can change
        // them.
        frame();
        assertArrayEquals(before, pixels(globe));
        // A 30-pixel horizontal drag with Sol selected must draw the globe differently.
        client().drag(341, 112, 371, 112);
        frame();
        assertFalse(Arrays.equals(before, pixels(globe)));
    }

    private static int[] pixels(ResourceLocation texture) {
        NativeImage image = ((DynamicTexture) client().m_91097_().get(texture)).m_117991_();
        int[] pixels = new int[image.m_84982_() * image.m_85084_()];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are read row by row: in a 64-wide image, i = 130 gives x 2, y 2.
            pixels[i] = image.m_84985_(i % image.m_84982_(), i / image.m_84982_());
        }
        return pixels;
    }
}
