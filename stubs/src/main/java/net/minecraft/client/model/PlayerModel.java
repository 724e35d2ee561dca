// Stand-in for Minecraft's PlayerModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * The player model: the humanoid parts plus the outer layer (jacket, sleeves, pants), which
 * follows the limbs after each {@link #m_6973_}.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_;
    /** rightPants */
    public final ModelPart f_103377_;
    /** jacket */
    public final ModelPart f_103378_;

    /** The slim (three-pixel arm) variant only differs in its cubes, so the flag is not kept. */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    /** The player mesh: the humanoid parts plus ear, cloak, sleeves, pants and jacket. */
    public static MeshDefinition createMesh() {
        // Minecraft's player mesh takes the deformation and the slim flag; this builds one fixed
        // layout.
        MeshDefinition mesh = m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        add(root, "ear", 0.0F, 0.0F);
        add(root, "cloak", 0.0F, 0.0F);
        add(root, "left_sleeve", 5.0F, 2.0F);
        add(root, "right_sleeve", -5.0F, 2.0F);
        add(root, "left_pants", 1.9F, 12.0F);
        add(root, "right_pants", -1.9F, 12.0F);
        add(root, "jacket", 0.0F, 0.0F);
        return mesh;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103378_.m_104315_(f_102810_);
    }
}
