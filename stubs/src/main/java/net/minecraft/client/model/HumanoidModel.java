// Stand-in for Minecraft's HumanoidModel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * A two-armed, two-legged model. Its parts are looked up by name in the baked root (head, hat,
 * body, right_arm, left_arm, right_leg, left_leg), so the root must have them all.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float DEGREES = (float) (Math.PI / 180.0);

    /** head */
    public final ModelPart f_102808_;
    /** hat */
    public final ModelPart f_102809_;
    /** body */
    public final ModelPart f_102810_;
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    /** rightLeg */
    public final ModelPart f_102813_;
    /** leftLeg */
    public final ModelPart f_102814_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    /**
     * createMesh: the humanoid parts at their standing offsets, lowered by yOffset. The deformation
     * only grows the cubes, which are not kept.
     */
    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        // No cubes are added; Minecraft gives each part its boxes, grown by the deformation.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        add(root, "head", 0.0F, yOffset);
        add(root, "hat", 0.0F, yOffset);
        add(root, "body", 0.0F, yOffset);
        add(root, "right_arm", -5.0F, 2.0F + yOffset);
        add(root, "left_arm", 5.0F, 2.0F + yOffset);
        add(root, "right_leg", -1.9F, 12.0F + yOffset);
        add(root, "left_leg", 1.9F, 12.0F + yOffset);
        return mesh;
    }

    /** Adds an unrotated part at (x, y, 0). */
    static void add(PartDefinition root, String name, float x, float y) {
        root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.m_171423_(x, y, 0.0F, 0.0F, 0.0F, 0.0F));
    }

    /**
     * Turns the head to the look direction and swings arms and legs with the walk: each limb
     * swings as a cosine of the walk position, scaled by the walk speed, opposite limbs in
     * opposite phase.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * DEGREES;
        f_102808_.f_104203_ = headPitch * DEGREES;
        // ageInTicks is ignored: Minecraft also bobs the arms with it, and handles crouching,
        // riding and attacks.
        float swing = (float) Math.cos(limbSwing * 0.6662F);
        f_102811_.f_104203_ = -swing * limbSwingAmount;
        f_102812_.f_104203_ = swing * limbSwingAmount;
        f_102813_.f_104203_ = swing * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = -swing * 1.4F * limbSwingAmount;
        f_102809_.m_104315_(f_102808_);
    }
}
