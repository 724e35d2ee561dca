/*
 * Hooks the render method of LivingEntityRenderer at two call sites, the ROTATIONS call and the
 * ANIMATION call, and calls FlightVisual once just before and once just after each. The rotation
 * pair passes on the pose stack and the entity. The animation pair passes on the renderer's model,
 * and only when that model is a PlayerModel. Each before and after pair therefore brackets one
 * call of its target within a single render. Every injection has require = 0, so a render method
 * without a matching target still loads, without that hook.
 */
package net.zenravia.palladiumcosmos.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.zenravia.palladiumcosmos.client.FlightVisual;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps the body rotations and the model animation of a living-entity render in {@link FlightVisual}'s snapshots. */
@Mixin(LivingEntityRenderer.class)
public abstract class FlightVisualMixin {
    /**
     * Full descriptor of the target call. The injections match call sites by this exact string, so
     * owner, name and argument types must equal those of the call the render method makes.
     */
    private static final String ROTATIONS = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;m_7523_(Lnet/minecraft/world/entity/LivingEntity;Lcom/mojang/blaze3d/vertex/PoseStack;FFF)V";
    private static final String ANIMATION = "Lnet/minecraft/client/model/EntityModel;m_6973_(Lnet/minecraft/world/entity/Entity;FFFFF)V";

    /**
     * The renderer's own model field, read by both animation hooks to decide whether FlightVisual
     * is called at all.
     */
    @Shadow
    protected EntityModel<?> f_115290_;

    /**
     * Both method names are listed so the hook binds under either one. An INVOKE point with no
     * shift runs the callback just before the target call.
     */
    @Inject(method = {"render", "m_7392_"}, at = @At(value = "INVOKE", target = ROTATIONS), require = 0)
    private void palladiumcosmos$beforeRotations(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, CallbackInfo callback) {
        FlightVisual.beforeRotations(pose, entity);
    }

    /**
     * Shift AFTER runs this right after the same call returns, so it pairs with beforeRotations
     * around that single call.
     */
    @Inject(method = {"render", "m_7392_"}, at = @At(value = "INVOKE", target = ROTATIONS, shift = At.Shift.AFTER),
            require = 0)
    private void palladiumcosmos$afterRotations(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, CallbackInfo callback) {
        FlightVisual.afterRotations(pose, entity);
    }

    @Inject(method = {"render", "m_7392_"}, at = @At(value = "INVOKE", target = ANIMATION), require = 0)
    private void palladiumcosmos$beforeAnimation(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, CallbackInfo callback) {
        // Only player models carry the parts FlightVisual restores.
        if (f_115290_ instanceof PlayerModel<?> model) FlightVisual.beforeAnim(model, entity);
    }

    @Inject(method = {"render", "m_7392_"}, at = @At(value = "INVOKE", target = ANIMATION, shift = At.Shift.AFTER),
            require = 0)
    private void palladiumcosmos$afterAnimation(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, CallbackInfo callback) {
        // Uses the same instanceof test as beforeAnimation, so afterAnim gets the same kind of
        // model that beforeAnim got.
        if (f_115290_ instanceof PlayerModel<?> model) FlightVisual.afterAnim(model, entity);
    }
}
