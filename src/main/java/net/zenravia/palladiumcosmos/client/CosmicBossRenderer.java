/*
 * Draws CosmicBoss entities on a player-shaped model, scaled per kind, with a casting pose and two
 * extra layers. The base texture is Arishem's skin for ARISHEM and textures/entity/<kind id>.png
 * for every other kind. SuitLayer looks up the kind in SUITS, bakes each piece's model layer on
 * first use through bake, copies each found humanoid part's pose from the base model, and draws
 * it. GlowLayer draws Arishem again with the glow texture. BAKED and FAILED are static, so all
 * renderer instances share one cache and each layer is baked or rejected once.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zenravia.palladiumcosmos.CosmicBoss;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Renders major cosmic bosses with tier-specific models/textures and special layers. */
public class CosmicBossRenderer extends HumanoidMobRenderer<CosmicBoss, PlayerModel<CosmicBoss>> {

    private static final ResourceLocation ARISHEM_SKIN =
            texture("textures/models/arishem/skin.png");
    private static final ResourceLocation ARISHEM_GLOW =
            texture("textures/models/arishem/glow.png");
    private static final ResourceLocation DOOM_SUIT =
            texture("textures/models/doom/suit.png");
    private static final ResourceLocation DARKSEID_ARMOR =
            texture("textures/models/darkseid/tabula.png");

    /**
     * Child names searched in each suit layer. parentPart maps each name to the base model part
     * whose pose that child copies.
     */
    private static final String[] HUMANOID = {
            "head", "body", "right_arm", "left_arm", "right_leg", "left_leg"
    };

    private record Piece(ModelLayerLocation layer, ResourceLocation texture) {
    }

    /**
     * Kinds missing from this map draw no suit. Every layer is searched for all six child names,
     * and any that are absent are skipped. DOOM uses a single layer, while DARKSEID uses six
     * layers that share one texture.
     */
    private static final Map<CosmicBoss.Kind, List<Piece>> SUITS = Map.of(
            CosmicBoss.Kind.DOOM, List.of(
                    new Piece(layer("doom_suit", "main"), DOOM_SUIT)),
            CosmicBoss.Kind.DARKSEID, List.of(
                    new Piece(layer("darkseid_head", "head"), DARKSEID_ARMOR),
                    new Piece(layer("darkseid_chest", "body"), DARKSEID_ARMOR),
                    new Piece(layer("darkseid_right_arm", "right_arm"), DARKSEID_ARMOR),
                    new Piece(layer("darkseid_left_arm", "left_arm"), DARKSEID_ARMOR),
                    new Piece(layer("darkseid_right_leg", "right_leg"), DARKSEID_ARMOR),
                    new Piece(layer("darkseid_left_leg", "left_leg"), DARKSEID_ARMOR)));

    /** Model parts are baked lazily; a layer that fails to bake is remembered and skipped. */
    private static final Map<ModelLayerLocation, ModelPart> BAKED = new HashMap<>();
    /**
     * Layers whose bake threw are kept here, so bake returns null for them without trying or
     * logging again.
     */
    private static final Set<ModelLayerLocation> FAILED = new HashSet<>();

    public CosmicBossRenderer(EntityRendererProvider.Context context) {
        // 0.8F is the shadow radius. The layers are added in order, so the suits draw before the
        // glow.
        super(context, new CastingModel(context.m_174023_(ModelLayers.f_171162_)), 0.8F);
        m_115326_(new SuitLayer(this));
        m_115326_(new GlowLayer(this));
    }

    private static ResourceLocation texture(String path) {
        return new ResourceLocation("palladiumcosmos", path);
    }

    private static ModelLayerLocation layer(String model, String part) {
        return new ModelLayerLocation(new ResourceLocation("palladiumcosmos", model), part);
    }

    @Override
    public ResourceLocation m_5478_(CosmicBoss entity) {
        if (entity.kind == CosmicBoss.Kind.ARISHEM) {
            return ARISHEM_SKIN;
        }
        // A new ResourceLocation is built on every call from the kind's id.
        return texture("textures/entity/" + entity.kind.id + ".png");
    }

    @Override
    protected void m_7546_(CosmicBoss entity, PoseStack pose, float partialTick) {
        float scale = entity.kind.renderScale;
        // Applies one uniform factor per kind to all three axes, so the proportions are kept.
        pose.m_85841_(scale, scale, scale);
    }

    /**
     * Returns the cached part, or bakes it. Null means the bake failed now or earlier. When
     * computeIfAbsent's function returns null, no entry is stored, so FAILED is what prevents
     * repeated attempts.
     */
    private static ModelPart bake(ModelLayerLocation location) {
        if (FAILED.contains(location)) {
            return null;
        }
        return BAKED.computeIfAbsent(location, key -> {
            try {
                return Minecraft.m_91087_().m_167973_().m_171103_(key);
            } catch (RuntimeException failure) {
                FAILED.add(key);
                LogUtils.getLogger().warn("Modelo {} indisponivel para o chefe: {}", key, failure.toString());
                return null;
            }
        });
    }

    /**
     * Turns the exception from the lookup of an absent child into null, which every caller treats
     * as "skip".
     */
    private static ModelPart child(ModelPart root, String name) {
        try {
            return root.m_171324_(name);
        } catch (RuntimeException missing) {
            // The part is optional: each character defines a different subset.
            return null;
        }
    }

    /**
     * Any name other than the first five, left_leg included, falls through to f_102814_.
     */
    private static ModelPart parentPart(PlayerModel<?> model, String name) {
        return switch (name) {
            case "head" -> model.f_102808_;
            case "body" -> model.f_102810_;
            case "right_arm" -> model.f_102811_;
            case "left_arm" -> model.f_102812_;
            case "right_leg" -> model.f_102813_;
            default -> model.f_102814_;
        };
    }

    /**
     * Casting pose: both arms raised along the head's pitch while the boss casts.
     */
    static final class CastingModel extends PlayerModel<CosmicBoss> {

        CastingModel(ModelPart root) {
            super(root, false);
        }

        @Override
        public void m_6973_(CosmicBoss entity, float limbSwing, float limbSwingAmount,
                              float ageInTicks, float netHeadYaw, float headPitch) {
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // Slow breathing keeps the rig alive without looking like walking.
            float breath = Mth.m_14031_(ageInTicks * 0.08F) * 0.08F;
            this.f_102813_.f_104203_ = 0.12F + breath;
            this.f_102814_.f_104203_ = 0.05F - breath;
            if (entity.casting()) {
                // Subtracts a quarter turn (π/2) from the head's f_104203_ and gives the result to
                // both arms, so they follow the head's tilt. f_104204_ sets them slightly apart,
                // and f_104205_ clears any sideways value left by the superclass.
                float raise = -1.5707964F + this.f_102808_.f_104203_;
                this.f_102811_.f_104203_ = raise;
                this.f_102812_.f_104203_ = raise;
                this.f_102811_.f_104204_ = -0.15F;
                this.f_102812_.f_104204_ = 0.15F;
                this.f_102811_.f_104205_ = 0.0F;
                this.f_102812_.f_104205_ = 0.0F;
            }
            // The outer layers follow the adjusted limbs.
            this.f_103377_.m_104315_(this.f_102813_);
            this.f_103376_.m_104315_(this.f_102814_);
            this.f_103375_.m_104315_(this.f_102811_);
            this.f_103374_.m_104315_(this.f_102812_);
        }
    }

    /** Renders the suit pieces over the boss, each posed like the matching parent model part. */
    static final class SuitLayer extends RenderLayer<CosmicBoss, PlayerModel<CosmicBoss>> {

        SuitLayer(RenderLayerParent<CosmicBoss, PlayerModel<CosmicBoss>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose,
                           MultiBufferSource buffers, int light, CosmicBoss entity,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            // Kinds with no entry return before any buffer is requested.
            List<Piece> pieces = SUITS.get(entity.kind);
            if (pieces == null) {
                return;
            }
            int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
            PlayerModel<CosmicBoss> model = m_117386_();
            for (Piece piece : pieces) {
                ModelPart root = bake(piece.layer());
                if (root == null) {
                    continue;
                }
                // Each piece gets its own buffer because each piece carries its own texture.
                VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(piece.texture()));
                for (String name : HUMANOID) {
                    ModelPart part = child(root, name);
                    if (part == null) {
                        continue;
                    }
                    // Copying the parent pose just before drawing keeps each suit part aligned
                    // with the animated limb, including the CastingModel arm raise.
                    part.m_104315_(parentPart(model, name));
                    if (name.equals("body")) {
                        ModelPart cape = child(part, "cape");
                        if (cape != null) {
                            // Start from the cape's default pose, then add a slow sway.
                            cape.m_233569_();
                            // The added tilt is 0.18 plus a sine wave of amplitude 0.07, so it
                            // ranges from 0.11 to 0.25.
                            cape.f_104203_ += 0.18F + Mth.m_14031_(ageInTicks * 0.12F) * 0.07F;
                        }
                    }
                    part.m_104301_(pose, buffer, light, overlay);
                }
            }
        }
    }

    /** Glow texture drawn over Arishem with the eyes render type. */
    static final class GlowLayer extends RenderLayer<CosmicBoss, PlayerModel<CosmicBoss>> {

        GlowLayer(RenderLayerParent<CosmicBoss, PlayerModel<CosmicBoss>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose,
                           MultiBufferSource buffers, int light, CosmicBoss entity,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            if (entity.kind != CosmicBoss.Kind.ARISHEM) {
                return;
            }
            // Draws the whole base model again with the glow texture. It passes the fixed value
            // 15728640 instead of the light argument, so the glow does not vary with the entity's
            // light, and every colour and alpha factor is 1.
            m_117386_().m_7695_(pose,
                    buffers.m_6299_(RenderType.m_110488_(ARISHEM_GLOW)),
                    15728640, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
