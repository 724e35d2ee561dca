package net.zenravia.palladiumcosmos.mixin.palladium;

import net.zenravia.palladiumcosmos.client.ViltrumiteCape;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses the cape of Palladium's {@code CapedHumanoidModel} for players via {@link ViltrumiteCape#pose}, appended at the
 * TAIL of {@code extraAnimations} so it runs after the model's own animations. require 0.
 */
@Mixin(targets = "net.threetag.palladium.client.model.CapedHumanoidModel", remap = false)
public abstract class CapedModelFlightMixin {
    @Shadow
    @Final
    public ModelPart cape;

    /**
     * Runs at TAIL, so the cape pose overrides whatever the model's own animations set for the
     * cape.
     */
    @Inject(method = "extraAnimations", at = @At("TAIL"), require = 0)
    private void palladiumcosmos$viltrumiteCape(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float partialTicks, CallbackInfo ci) {
        // Other living entities keep the model's own cape animation.
        if (entity instanceof Player player) {
            ViltrumiteCape.pose(this.cape, player, partialTicks);
        }
    }
}
