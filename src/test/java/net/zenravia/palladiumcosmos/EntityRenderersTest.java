/*
 * Checks the mod's entity renderers: each entity type is drawn with its own textures, skin
 * variants wrap around, Doom and Darkseid wear their suits, and starship riders are hidden. drawn
 * clears the render types recorded by the client's buffer source, renders the given entities, and
 * returns the textures used, with the textures/ prefix removed. The level is taken once at boot
 * from the player and then used to create every entity.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** C9 and C10: the mod's entity renderers, registered at client start and drawing, and starship riders hidden. */
class EntityRenderersTest extends TestHost {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "palladium");
        // Level every test spawns its entities in.
        level = player.m_284548_();
    }

    /** The textures the client asked to draw with while drawing these entities. */
    private static List<String> drawn(Entity... entities) {
        // The list belongs to the client's buffer source; it is cleared first, so only the render
        // types from this call are returned.
        List<RenderType> types = client().m_91269_().m_110104_().types();
        types.clear();
        for (Entity entity : entities) {
            client().renderEntity(entity);
        }
        // Render types with no texture are dropped, and each path loses its textures/ folder, so
        // entity/odin.png stands for textures/entity/odin.png.
        return types.stream().filter(type -> type.texture() != null)
                .map(type -> type.texture().m_135815_().replace("textures/", "")).toList();
    }

    @Test
    void everyModEntityIsDrawnWithItsOwnSkin() {
        List<Entity> entities = new ArrayList<>(List.of(AsgardNpc.ODIN.get().m_20615_(level),
                AsgardNpc.HEIMDALL.get().m_20615_(level), AsgardNpc.VILTRUMITE.get().m_20615_(level),
                HeroBoss.GALACTUS.get().m_20615_(level), Starship.TYPE.get().m_20615_(level)));
        for (CorpsLantern.Corps corps : CorpsLantern.Corps.values()) {
            CorpsLantern lantern = CorpsLantern.type(corps).m_20615_(level);
            // Variant 0 gives the first skin, hence the _1 names below.
            lantern.setVariant(0);
            entities.add(lantern);
        }
        for (CosmicBoss.Kind kind : CosmicBoss.Kind.values()) {
            entities.add(CosmicBoss.type(kind).m_20615_(level));
        }
        ((AsgardNpc) entities.get(2)).setVariant(0);
        List<String> textures = drawn(entities.toArray(Entity[]::new));
        // containsAll does not check order or count; the Galactus, Arishem and ship entries show
        // that some entities draw more than one layer.
        assertTrue(textures.containsAll(List.of("entity/odin.png", "entity/heimdall.png", "entity/viltrumite_1.png",
                "models/galactus/suit.png", "models/galactus/suit_glow.png",
                "entity/iship_m.png", "entity/iship_b.png", "entity/iship_f.png",
                "entity/green_lantern_1.png", "entity/sinestro_corps_1.png", "entity/red_lantern_1.png",
                "entity/orange_lantern_1.png", "entity/star_sapphire_1.png", "entity/indigo_tribe_1.png",
                "entity/black_lantern_1.png", "entity/darkseid.png", "models/arishem/skin.png",
                "models/arishem/glow.png", "entity/doctor_doom.png", "entity/sinestro.png", "entity/atrocitus.png",
                "entity/larfleeze.png")), textures.toString());
    }

    @Test
    void skinVariantsWrapAroundTheSkinsThereAre() {
        AsgardNpc viltrumite = AsgardNpc.VILTRUMITE.get().m_20615_(level);
        // Out-of-range variants wrap around. Skins are numbered from 1, so variant 9 gives the
        // third Viltrumite skin, and -1 wraps back to the fourth green lantern skin.
        viltrumite.setVariant(9);
        CorpsLantern lantern = CorpsLantern.type(CorpsLantern.Corps.GREEN).m_20615_(level);
        lantern.setVariant(-1);
        assertEquals(List.of("entity/viltrumite_3.png", "entity/green_lantern_4.png"), drawn(viltrumite, lantern));
    }

    @Test
    void doomAndDarkseidWearTheirPalladiumSuits() {
        List<String> doom = drawn(CosmicBoss.type(CosmicBoss.Kind.DOOM).m_20615_(level));
        // Doom draws its skin first and then the suit layer, and nothing more.
        assertEquals(List.of("entity/doctor_doom.png", "models/doom/suit.png"), doom);
        List<String> darkseid = drawn(CosmicBoss.type(CosmicBoss.Kind.DARKSEID).m_20615_(level));
        // The Darkseid suit texture is drawn six times in one render.
        assertEquals(6, darkseid.stream().filter(texture -> texture.equals("models/darkseid/tabula.png")).count());
        List<String> sinestro = drawn(CosmicBoss.type(CosmicBoss.Kind.SINESTRO).m_20615_(level));
        // Sinestro gets no suit layer, only its skin.
        assertEquals(List.of("entity/sinestro.png"), sinestro);
    }

    @Test
    void starshipRidersAreNotDrawnNorIsTheShipFromItsOwnCockpit() {
        Starship ship = SpaceKit.board(player);
        // One client tick lets the client see the player riding before anything is drawn.
        client().tickClient();
        assertEquals(List.of(), drawn(player, ship));
        client().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // From the third-person camera the ship shows its three texture layers, but the player
        // riding it is still not drawn.
        List<String> outside = drawn(player, ship);
        // The first-person camera is restored before the assertion, so a failure cannot leave
        // later tests in third person.
        client().f_91066_.m_92157_(CameraType.FIRST_PERSON);
        assertEquals(List.of("entity/iship_m.png", "entity/iship_b.png", "entity/iship_f.png"), outside);
        player.m_8127_();
        // Off the ship, the player is drawn again.
        assertFalse(drawn(player).isEmpty());
    }
}
