/*
 * Saves and restores a player's model part poses and pose-stack matrices around two stages of
 * rendering, only when ViltrumiteFlightRule.standardVisual holds for that player. Calls come in
 * pairs: beforeAnim then afterAnim, and beforeRotations then afterRotations, each with the same
 * entity. The before call records the entity in a static field, and the after call restores only
 * when it gets that same entity, then clears the field. Because this state is static, each before
 * call replaces whatever an earlier unmatched call saved.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * For players shown with the standard Viltrumite flight visual, undoes the model animation and the
 * body rotations by restoring the part poses and pose-stack matrices saved just before them.
 */
public final class FlightVisual {

    private static Entity posed;
    /**
     * Twelve slots, one for each entry returned by parts, in the same order.
     */
    private static final PartPose[] POSES = new PartPose[12];

    private static Entity rotated;
    private static final Matrix4f POSE = new Matrix4f();
    private static final Matrix3f NORMAL = new Matrix3f();

    private FlightVisual() {
    }

    private static boolean applies(Entity entity) {
        return entity instanceof Player player && ViltrumiteFlightRule.standardVisual(player);
    }

    /**
     * The order must stay the same between saving and restoring, because POSES is matched by
     * index.
     */
    private static ModelPart[] parts(PlayerModel<?> model) {
        return new ModelPart[] { model.f_102808_, model.f_102809_, model.f_102810_,
                model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_,
                model.f_103378_, model.f_103375_, model.f_103374_, model.f_103377_, model.f_103376_ };
    }

    public static void beforeAnim(PlayerModel<?> model, Entity entity) {
        // Set to null for entities that do not qualify, so a later afterAnim for some earlier
        // player restores nothing.
        posed = applies(entity) ? entity : null;
        if (posed != null) {
            ModelPart[] parts = parts(model);
            for (int i = 0; i < parts.length; i++) {
                POSES[i] = parts[i].m_171308_();
            }
        }
    }

    public static void afterAnim(PlayerModel<?> model, Entity entity) {
        // The identity check stops poses saved for one entity from being applied to another.
        if (posed == null || posed != entity) {
            return;
        }
        posed = null;
        ModelPart[] parts = parts(model);
        for (int i = 0; i < parts.length; i++) {
            parts[i].m_171322_(POSES[i]);
        }
    }

    public static void beforeRotations(PoseStack stack, Entity entity) {
        rotated = applies(entity) ? entity : null;
        if (rotated != null) {
            // Copies the current top matrices into POSE and NORMAL. JOML's set copies the values,
            // so later changes to the stack leave them unchanged.
            POSE.set(stack.m_85850_().m_252922_());
            NORMAL.set(stack.m_85850_().m_252943_());
        }
    }

    public static void afterRotations(PoseStack stack, Entity entity) {
        if (rotated == null || rotated != entity) {
            return;
        }
        rotated = null;
        // Writes the saved values back into the current top entry, discarding any rotations
        // applied to it between the two calls.
        stack.m_85850_().m_252922_().set(POSE);
        stack.m_85850_().m_252943_().set(NORMAL);
    }
}
