// Stand-in for Palladium's CapedHumanoidModel: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** A humanoid model with a cape (the root's "cape" child), which swings back as the wearer walks. */
public class CapedHumanoidModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart cape;

    public CapedHumanoidModel(ModelPart root) {
        super(root);
        this.cape = root.m_171324_("cape");
    }

    /** Poses the body, then the extras; the partial tick is the part of ageInTicks past the whole tick. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        extraAnimations(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch,
                ageInTicks - entity.f_19797_);
    }

    /** Tilts the cape back (x rotation, radians) by 0.1 plus 0.6 per unit of limb swing amount. */
    public void extraAnimations(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                float netHeadYaw, float headPitch, float partialTicks) {
        cape.f_104203_ = 0.1F + limbSwingAmount * 0.6F;
    }
}
