package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.zenravia.palladiumcosmos.Starship;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** A nave vista de fora: a malha flutua de leve e segue rumo, arfagem e
 * inclinação. Pra quem pilota em primeira pessoa a malha não é desenhada. */
public class StarshipRenderer extends EntityRenderer<Starship> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("palladiumcosmos", "textures/entity/iship_m.png");

    public StarshipRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The shadow radius is in blocks.
        this.f_114477_ = 2.4F; // raio da sombra
    }

    /** Eu estou pilotando ESTA nave em primeira pessoa. */
    private static boolean inside(Starship ship) {
        Minecraft mc = Minecraft.m_91087_();
        // This checks the camera entity, not just the player, and the exact ship instance, so
        // other ships nearby still draw their mesh.
        return mc.f_91066_.m_92176_().m_90612_() && mc.m_91288_() != null
                && mc.m_91288_().m_20202_() == ship;
    }

    @Override
    public void m_7392_(Starship ship, float yaw, float pt, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        if (inside(ship)) {
            // Pilotando em primeira pessoa: sem a malha, só o render base.
            super.m_7392_(ship, yaw, pt, pose, buffers, packedLight);
            return;
        }
        // A slow sine bob of plus or minus 0.07 blocks. The tick count plus partial tick keeps it
        // smooth between ticks.
        float bob = Mth.m_14031_((ship.f_19797_ + pt) * 0.06f) * 0.07f;
        pose.m_85836_();
        pose.m_85837_(0.0, 0.15 + bob, 0.0);
        // Rumo, arfagem e inclinação da nave.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(pt, ship.f_19860_, ship.m_146909_())));
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(pt, ship.bankO, ship.bank)));
        // Espelha X e Y da malha.
        pose.m_85841_(-1.0f, -1.0f, 1.0f);
        ShipMesh.render(pose, buffers);
        pose.m_85849_();
        // The base render runs after the pop, outside the bob and rotations, so the shadow and
        // name tag are not tilted.
        super.m_7392_(ship, yaw, pt, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(Starship ship) {
        return TEXTURE;
    }
}
