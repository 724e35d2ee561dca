// Stand-in for Minecraft's LivingEntityRenderer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity with a model and layers. {@link #m_7392_} runs the steps in the game's
 * order: body rotations ({@link #m_7523_}), scale ({@link #m_7546_}), the model's animation
 * ({@code setupAnim}), the model, then each layer. Nothing is drawn, but every step runs.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /** addLayer */
    protected final void m_115326_(RenderLayer<T, M> layer) {
        layers.add(layer);
    }

    /** getOverlayCoords: the white flash amount, and red while dying. */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        // Only dying gives red here; Minecraft also flashes red while hurtTime is above zero.
        return OverlayTexture.pack((int) (whiteOverlay * 15.0F), entity.f_20919_ > 0 ? 3 : 10);
    }

    /**
     * The entity's yaw stands for its body yaw, its pitch for the head pitch; the stand-in has no
     * walk animation, so the limbs are given no swing.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        pose.m_85836_();
        float ageInTicks = entity.f_19797_ + partialTick;
        m_7523_(entity, pose, ageInTicks, entityYaw, partialTick);
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, pose, partialTick);
        pose.m_85837_(0.0, -1.501, 0.0);
        float headPitch = entity.m_146909_();
        f_115290_.m_6973_(entity, 0.0F, 0.0F, ageInTicks, 0.0F, headPitch);
        int overlay = m_115338_(entity, 0.0F);
        // Always translucent here; Minecraft uses the model's render type for a visible body.
        f_115290_.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), packedLight, overlay,
                1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(pose, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F, headPitch);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * setupRotations: turns the pose to face the body yaw and, while dying, tips it over onto its
     * side during the first second.
     */
    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        if (entity.f_20919_ > 0) {
            float fall = Math.min(1.0F, (entity.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F);
            pose.m_252781_(Axis.f_252403_.m_252977_((float) Math.sqrt(Math.max(0.0F, fall)) * 90.0F));
        }
    }

    /** scale: the model's size stays as is unless a renderer scales it. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }
}
