/*
 * Checks how Viltrumite flight looks on the client: the game boots with a client, the
 * viltrumiteflight and palladium mods counted as loaded, and ViltrumiteFlightRule on. One test
 * renders the player through a PlayerRenderer and compares where the model was drawn and the
 * head's rotation with and without the standard-flight accessory; the other builds a
 * CapedHumanoidModel and reads the cape's rotation as the flight state changes. land grounds the
 * player and removes the accessory before each test, since the static player carries state across
 * tests.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.baranhan.viltrumiteflight.ViltrumiteFlight;
import dev.baranhan.viltrumiteflight.ViltrumiteFlight.FlightState;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.accessory.Accessory;
import net.threetag.palladium.client.model.CapedHumanoidModel;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C14 and C17: the Viltrumite cape pose on Palladium's caped model, and the standard flight visual undone. */
class ViltrumiteVisualsTest extends TestHost {
    private static final String STANDARD = "palladiumcosmos:standard_flight";
    /**
     * Radians per degree, for comparing model rotations stated in degrees: 30 * DEGREES is about
     * 0.5236.
     */
    private static final float DEGREES = (float) (Math.PI / 180.0);
    private static LocalPlayer local;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "viltrumiteflight", "palladium");
        local = client().f_91074_;
        // A muted power flier: the rule trades the palladium flight speed for vanilla flight.
        gamerule(ViltrumiteFlightRule.RULE, true);
        attribute("palladium:flight_speed").m_22100_(0.5);
        game.tick(1);
    }

    /** Grounded, without the standard-flight accessory. */
    @BeforeEach
    void land() {
        ViltrumiteFlight.setFlight(player, FlightState.NONE, 0.0F);
        standardVisual(false);
    }

    /**
     * Selects or removes the accessory in the "cape" slot of the player's accessory data.
     */
    private static void standardVisual(boolean chosen) {
        if (chosen) {
            Accessory.getPlayerData(player).get().select("cape", STANDARD);
        } else {
            Accessory.getPlayerData(player).get().deselect("cape", STANDARD);
        }
    }

    /** Where the player model was drawn (its pose matrix) when the player is rendered facing that way. */
    private static Matrix4f render(PlayerRenderer renderer, float bodyYaw) {
        List<Matrix4f> drawnAt = new ArrayList<>();
        VertexConsumer capture = new VertexConsumer() {
            @Override
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                // Copies the matrix because PoseStack entries are live and keep changing as the
                // renderer pushes and transforms them.
                drawnAt.add(new Matrix4f(pose));
                return this;
            }
        };
        // Every render type gets the same capturing consumer.
        MultiBufferSource buffers = type -> capture;
        renderer.m_7392_(local, bodyYaw, 1.0F, new PoseStack(), buffers, 0xF000F0);
        // The first vertex's pose stands for where the model was placed; an empty list here
        // throws.
        return drawnAt.get(0);
    }

    @Test
    void theStandardFlightVisualUndoesTheModelAnimationAndTheBodyTurn() {
        ViltrumiteFlight.setFlight(player, FlightState.FLY, 0.5F);
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context(client().m_167973_()));
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        local.m_146926_(0.0F);
        render(renderer, 0.0F);
        local.m_146926_(30.0F);
        standardVisual(true);
        // With the visual on, the head keeps 0 despite the 30 passed above, and facing 90 draws
        // exactly as facing 0, so the body turn is undone.
        Matrix4f south = render(renderer, 0.0F);
        assertEquals(0.0F, model.f_102808_.f_104203_, 1.0E-6F);
        assertEquals(south, render(renderer, 90.0F));
        // Without it the turn shows again and the head takes the 30 degrees.
        standardVisual(false);
        assertNotEquals(south, render(renderer, 90.0F));
        assertEquals(30.0F * DEGREES, model.f_102808_.f_104203_, 1.0E-6F);
    }

    @Test
    void aFlyingViltrumitesCapeRestsRaisedAndFlattensAtCruise() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        // An empty cape child at the default pose gives the caped model a cape part to pose.
        mesh.m_171576_().m_171599_("cape", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        CapedHumanoidModel<LivingEntity> model = new CapedHumanoidModel<>(LayerDefinition.m_171565_(mesh, 64, 32).m_171564_());
        float age = local.f_19797_ + 0.5F;
        // Grounded after land, the cape rests at 0.7 radians, about 40 degrees.
        model.m_6973_(local, 0.0F, 1.0F, age, 0.0F, 0.0F);
        assertEquals(0.7F, model.cape.f_104203_, 1.0E-6F);
        ViltrumiteFlight.setFlight(player, FlightState.HOVER, 0.0F);
        model.m_6973_(local, 0.0F, 1.0F, age, 0.0F, 0.0F);
        // Hovering lifts it to between 12 and 24 degrees, about 0.209 to 0.419 radians, with the
        // other checked rotation at 0.
        assertTrue(model.cape.f_104203_ >= 12.0F * DEGREES && model.cape.f_104203_ <= 24.0F * DEGREES);
        assertEquals(0.0F, model.cape.f_104205_, 1.0E-6F);
        ViltrumiteFlight.setFlight(player, FlightState.FLY, 1.0F);
        model.m_6973_(local, 0.0F, 1.0F, age, 0.0F, 0.0F);
        // At full cruise speed 1.0 it flattens to under 12 degrees.
        assertTrue(model.cape.f_104203_ >= 0.0F && model.cape.f_104203_ < 12.0F * DEGREES);
        standardVisual(true);
        model.m_6973_(local, 0.0F, 1.0F, age, 0.0F, 0.0F);
        // The standard-flight accessory brings back the resting 0.7 even in flight.
        assertEquals(0.7F, model.cape.f_104203_, 1.0E-6F);
    }
}
