/*
 * Draws the Galactus boss, building its mesh once per renderer from a bone-and-cube geometry JSON
 * resource and otherwise from a 64x64 humanoid mesh. Whether that load succeeded decides the
 * texture returned for every entity and whether the pulsing glow layer is added. Each frame the
 * model first writes a base pose for head, body, arms and legs, then overrides parts according to
 * the boss's current state and the ticks spent in it. The renderer's rotation step adds a small
 * float and a whole-body lean for some of the same states. The shared ease curve shapes the timed
 * transitions in both.
 */
package net.zenravia.palladiumcosmos.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.zenravia.palladiumcosmos.GalactusBoss;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renderiza o Galactus com o traje lido do JSON de geometria do Palladium.
 * Se o arquivo nao puder ser lido, usa o modelo humanoide antigo, sem a
 * camada de brilho.
 */
public class GalactusRenderer extends MobRenderer<GalactusBoss, GalactusRenderer.GalactusModel> {

    /**
     * Read only by loadSuit; a missing or unreadable resource here sends the renderer down the
     * fallback path.
     */
    private static final ResourceLocation GEOMETRY =
            new ResourceLocation("palladiumcosmos", "palladium/model_layers/main/galactus_suit.json");
    /**
     * SUIT and FALLBACK are picked per entity by the suit flag, so the texture always matches the
     * mesh that was built.
     */
    private static final ResourceLocation SUIT =
            new ResourceLocation("palladiumcosmos", "textures/models/galactus/suit.png");
    /**
     * Used only by the Glow layer, which exists only when the suit geometry loaded.
     */
    private static final ResourceLocation GLOW =
            new ResourceLocation("palladiumcosmos", "textures/models/galactus/suit_glow.png");
    private static final ResourceLocation FALLBACK =
            new ResourceLocation("palladiumcosmos", "textures/entity/galactus.png");

    /**
     * Applied equally on all three axes in the scale step below.
     */
    private static final float SCALE = 3.5F;

    /**
     * Fixed at construction; true exactly when loadSuit returned a layer.
     */
    private final boolean suit;

    public GalactusRenderer(EntityRendererProvider.Context context) {
        // loadSuit runs on every construction of this renderer, so the JSON is read again each
        // time one is made.
        this(context, loadSuit());
    }

    private GalactusRenderer(EntityRendererProvider.Context context, LayerDefinition layer) {
        // With a null layer the fallback humanoid mesh is built with no deformation on a 64x64
        // texture.
        super(context, new GalactusModel((layer != null
                        ? layer
                        : LayerDefinition.m_171565_(
                                HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64))
                .m_171564_()), 1.6F);
        // The flag is derived from the same null check as the mesh, keeping texture and glow layer
        // consistent with the geometry in use.
        this.suit = (layer != null);
        if (suit) {
            m_115326_(new Glow(this));
        }
    }

    @Override
    public ResourceLocation m_5478_(GalactusBoss entity) {
        return (suit ? SUIT : FALLBACK);
    }

    @Override
    protected void m_7546_(GalactusBoss entity, PoseStack pose, float partialTick) {
        pose.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    protected void m_7523_(GalactusBoss entity, PoseStack pose, float bob, float bodyYaw, float partialTick) {
        super.m_7523_(entity, pose, bob, bodyYaw, partialTick);
        // When this field is positive, the float and lean below are skipped and only what the
        // superclass call applied remains.
        if (entity.f_20919_ > 0) {
            return;                               // só o morto tomba
        }

        // Flutua, mas pouco
        pose.m_85837_(0.0, Mth.m_14031_(bob * 0.05F) * 0.25F, 0.0);

        // O tronco acompanha só nos ataques que pedem o corpo inteiro.
        float age = entity.stateAge(bob);
        // Lean is zero outside these four states, which skips the pivot transforms entirely.
        float lean = switch (entity.state()) {
            case GalactusBoss.BEAM_FIRE ->
                    4.0F + Mth.m_14031_(bob * 1.7F) * 0.6F;
            case GalactusBoss.SLAM_RAISE ->
                    ease(age / 25.0F) * 12.0F;                 // arco pra frente
            // The first factor blends from 12 to -18 over the first 3 ticks, swinging from the
            // raised arc into the blow; the second factor fades the whole lean out between ticks 6
            // and 14.
            case GalactusBoss.SLAM_HIT ->
                    Mth.m_14179_(ease(age / 3.0F), 12.0F, -18.0F) * (1.0F - ease((age - 6.0F) / 8.0F));
            case GalactusBoss.DEVOUR ->
                    ease(age / 10.0F) * 8.0F;                  // estufa o peito
            default ->
                    0.0F;
        };
        // Translating up to the pivot, rotating, then translating back makes the body bend at
        // waist height instead of at the feet.
        if (lean != 0.0F) {
            float pivot = 2.625F;                                // cintura ~2,6 u
            pose.m_85837_(0.0, pivot, 0.0);
            pose.m_252781_(Axis.f_252529_.m_252977_(lean));
            pose.m_85837_(0.0, -pivot, 0.0);
        }
    }

    /**
     * Smoothstep curve: for t inside 0..1, ease(0.25) = 0.0625 * 2.5 = 0.15625 and ease(0.5) =
     * 0.5, so motion starts and ends slowly; t is bounded to 0..1 first, so age ratios past the
     * end stay at the final pose.
     */
    static float ease(float t) {
        t = Mth.m_14036_(t, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    // ── geometria ────────────────────────────────────────────────────────

    /**
     * Monta o modelo a partir do JSON de geometria do Palladium. Cada osso
     * vira uma parte e cada cubo seu vira uma caixa; as rotacoes do JSON
     * vem em graus e sao convertidas para radianos.
     *
     * <p>Se a leitura falhar, devolve {@code null} e o modelo antigo e usado.
     */
    private static LayerDefinition loadSuit() {
        // Any failure in this block, from a missing resource to a missing key or a non-array
        // value, lands in the catch and yields null.
        try (Reader reader = Minecraft.m_91087_().m_91098_().m_215597_(GEOMETRY)) {
            JsonObject file = JsonParser.parseReader(reader).getAsJsonObject();
            // Only the first geometry entry in the array is used.
            JsonObject geometry = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            JsonObject description = geometry.getAsJsonObject("description");

            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.m_171576_();
            Map<String, PartDefinition> boneParts = new HashMap<>();
            Map<String, float[]> pivotOf = new HashMap<>();

            // Bones are processed in file order, so a parent must appear before its children to be
            // found in boneParts.
            for (JsonElement element : geometry.getAsJsonArray("bones")) {
                JsonObject bone = element.getAsJsonObject();
                String name = bone.get("name").getAsString();
                float[] pivot = floats(bone, "pivot", 0.0F);
                float[] rotation = floats(bone, "rotation", 0.0F);

                String parentName = bone.has("parent") ? bone.get("parent").getAsString() : null;
                // An unknown or not-yet-seen parent name attaches the bone to the root instead.
                PartDefinition parent = (parentName != null && boneParts.containsKey(parentName))
                        ? boneParts.get(parentName)
                        : root;

                // O Minecraft quer o pivo relativo ao do pai, o JSON traz o
                // absoluto. Na raiz o Y e medido a partir de 24.
                float[] parentPivot = (parentName != null) ? pivotOf.get(parentName) : null;
                // Example: a root bone with pivot [0, 24, 0] sits at y 0; a child with pivot [5,
                // 22, 0] under it gets offset (5, 2, 0), since Y is flipped as parent minus child.
                PartPose boneAt = (parentPivot == null)
                        ? pose(pivot[0], 24.0F - pivot[1], pivot[2], rotation)
                        : pose(pivot[0] - parentPivot[0], parentPivot[1] - pivot[1], pivot[2] - parentPivot[2], rotation);

                // Cubo com rotacao propria vira um osso filho, com o pivo do
                // proprio cubo. Cubo sem rotacao fica junto do osso.
                CubeListBuilder inBone = CubeListBuilder.m_171558_();
                // Rotated cubes are collected here and attached only after the bone part exists,
                // since they become its children.
                JsonArray spinning = new JsonArray();
                if (bone.has("cubes")) {
                    for (JsonElement cubeElement : bone.getAsJsonArray("cubes")) {
                        JsonObject cube = cubeElement.getAsJsonObject();
                        if (cube.has("rotation")) {
                            spinning.add(cube);
                        } else {
                            addCube(inBone, cube, pivot);
                        }
                    }
                }

                // Only the bone's own rotation is applied here; rotated cubes get theirs on their
                // child parts.
                PartDefinition part = parent.m_171599_(name, inBone, boneAt);

                for (int i = 0; i < spinning.size(); i++) {
                    JsonObject cube = spinning.get(i).getAsJsonObject();
                    float[] center = floats(cube, "pivot", 0.0F);
                    CubeListBuilder alone = CubeListBuilder.m_171558_();
                    addCube(alone, cube, center);
                    // Children are named after the bone plus an index counting only rotated cubes,
                    // so names are unique within one bone.
                    part.m_171599_(name + "_r" + i, alone,
                            pose(center[0] - pivot[0], pivot[1] - center[1], center[2] - pivot[2],
                                    floats(cube, "rotation", 0.0F)));
                }

                // Stored after the bone's children are built, making it available as a parent to
                // bones later in the file.
                boneParts.put(name, part);
                pivotOf.put(name, pivot);
            }

            // Ossos que o corpo usa e o arquivo veio sem: a animacao os busca
            for (String name : new String[] { "head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg" }) {
                if (!boneParts.containsKey(name)) {
                    root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
                }
            }

            // Both texture sizes are required; a missing key throws and falls back to the old
            // model.
            int width = description.get("texture_width").getAsInt();
            int height = description.get("texture_height").getAsInt();
            return LayerDefinition.m_171565_(mesh, width, height);
        } catch (Exception cry) {
            LogUtils.getLogger().warn("Galactus: nao deu para ler {}, usando o modelo antigo", GEOMETRY, cry);
            return null;
        }
    }

    /** Acrescenta um cubo, com as coordenadas do arquivo, num osso de pivo conhecido. */
    private static void addCube(CubeListBuilder into, JsonObject cube, float[] pivot) {
        // Missing origin or size default to zeros, giving a cube at the pivot with no extent.
        float[] origin = floats(cube, "origin", 0.0F);
        float[] size = floats(cube, "size", 0.0F);
        // UV values are truncated to int, so fractional texture offsets are dropped.
        JsonArray uv = cube.getAsJsonArray("uv");

        // origin e o canto menor do cubo no JSON; o Y do Minecraft cresce pra
        // baixo, por isso a altura e invertida em torno do pivo.
        into.m_171514_((int) uv.get(0).getAsFloat(), (int) uv.get(1).getAsFloat())
                .m_171555_(cube.has("mirror") && cube.get("mirror").getAsBoolean())
                .m_171488_(origin[0] - pivot[0], pivot[1] - origin[1] - size[1], origin[2] - pivot[2],
                        size[0], size[1], size[2],
                        new CubeDeformation(cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F));
    }

    /**
     * 0.017453292 is pi / 180, so 90 degrees becomes about 1.5708 radians.
     */
    private static PartPose pose(float x, float y, float z, float[] rotationDegrees) {
        return PartPose.m_171423_(x, y, z,
                rotationDegrees[0] * 0.017453292F, rotationDegrees[1] * 0.017453292F, rotationDegrees[2] * 0.017453292F);
    }

    /**
     * Only the first three entries are read; a shorter array throws, which loadSuit turns into the
     * fallback.
     */
    private static float[] floats(JsonObject json, String key, float fallback) {
        if (!json.has(key)) {
            return new float[] { fallback, fallback, fallback };
        }
        JsonArray array = json.getAsJsonArray(key);
        return new float[] { array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat() };
    }

    // ── modelo ───────────────────────────────────────────────────────────

    public static class GalactusModel extends HumanoidModel<GalactusBoss> {

        private static final float PI = 3.1415927F;

        public GalactusModel(ModelPart part) {
            super(part);
        }

        /**
         * Every part's rotation is rewritten each frame before the state switch, so nothing left
         * over from an earlier state persists.
         */
        @Override
        public void m_6973_(GalactusBoss entity, float walkPos, float walkSpeed,
                            float bob, float yaw, float pitch) {
            float rad = yaw * 0.017453292F;
            float lift = pitch * 0.017453292F;
            // Shared by both arms and both legs with opposite signs, so the limbs move against
            // each other.
            float breathe = Mth.m_14031_(bob * 0.06F);     // respiracao: sobe desce os bracos

            // Pose de base
            f_102808_.f_104203_ = lift;
            f_102808_.f_104204_ = rad;
            f_102808_.f_104205_ = 0.0F;
            f_102810_.f_104203_ = 0.0F;                    // tronco reto
            f_102810_.f_104204_ = 0.0F;
            f_102810_.f_104205_ = 0.0F;

            // Bracos ao lado do torso, com a respiracao
            f_102811_.f_104203_ = -0.15F + breathe * 0.06F;
            f_102811_.f_104204_ = 0.0F;
            f_102811_.f_104205_ = 0.14F + Mth.m_14089_(bob * 0.05F) * 0.04F;
            f_102812_.f_104203_ = -0.15F - breathe * 0.06F;
            f_102812_.f_104204_ = 0.0F;
            // Mirrors the right arm's outward tilt so both arms stay symmetric as it sways.
            f_102812_.f_104205_ = -f_102811_.f_104205_;

            // Pernas quase paradas
            f_102813_.f_104203_ = 0.14F + breathe * 0.05F;
            f_102813_.f_104204_ = 0.0F;
            f_102813_.f_104205_ = 0.05F;
            f_102814_.f_104203_ = 0.02F - breathe * 0.05F;
            f_102814_.f_104204_ = 0.0F;
            f_102814_.f_104205_ = -0.05F;

            float age = entity.stateAge(bob);
            switch (entity.state()) {
                case GalactusBoss.BEAM_CHARGE -> {
                    // Os bracos sobem devagar ate a mira.
                    float out = ease(age / 30.0F);
                    // The wobble is scaled by out, so the tremble grows as the arms rise and is
                    // zero at the start.
                    aimArms(out, lift, rad, Mth.m_14031_(bob * 2.3F) * 0.04F * out);
                    f_102808_.f_104203_ = lift - 0.15F * out;
                }
                case GalactusBoss.BEAM_FIRE -> {
                    // Bracos ja na mira, tremendo
                    aimArms(1.0F, lift, rad, Mth.m_14031_(bob * 3.1F) * 0.05F);
                }
                case GalactusBoss.SLAM_RAISE -> {
                    // Bracos erguidos acima da cabeca, o corpo arqueando
                    float lean = ease(age / 25.0F);
                    // All seven targets share one blend factor, so arms, head and legs reach the
                    // overhead pose together at tick 25.
                    f_102811_.f_104203_ = Mth.m_14179_(lean, f_102811_.f_104203_, -(PI - 0.25F));
                    f_102812_.f_104203_ = Mth.m_14179_(lean, f_102812_.f_104203_, -(PI - 0.25F));
                    f_102811_.f_104205_ = Mth.m_14179_(lean, f_102811_.f_104205_, -0.25F);
                    f_102812_.f_104205_ = Mth.m_14179_(lean, f_102812_.f_104205_, 0.25F);
                    f_102808_.f_104203_ = Mth.m_14179_(lean, lift, -0.35F);
                    f_102813_.f_104203_ = Mth.m_14179_(lean, f_102813_.f_104203_, 0.45F);
                    f_102814_.f_104203_ = Mth.m_14179_(lean, f_102814_.f_104203_, -0.2F);
                }
                case GalactusBoss.SLAM_HIT -> {
                    // Baixa os bracos no golpe e depois recolhe
                    float up = ease(age / 3.0F);
                    // The return to the base pose waits until tick 7 and ends at tick 14; until
                    // then the arms hold the swung-down value.
                    float down = ease((age - 7.0F) / 7.0F);
                    // Over the first 3 ticks the arms swing from overhead to 0.35, slightly
                    // forward of hanging.
                    float raised = Mth.m_14179_(up, -(PI - 0.25F), 0.35F);
                    f_102811_.f_104203_ = Mth.m_14179_(down, raised, f_102811_.f_104203_);
                    f_102812_.f_104203_ = Mth.m_14179_(down, raised, f_102812_.f_104203_);
                    f_102811_.f_104205_ = Mth.m_14179_(down, -0.1F, f_102811_.f_104205_);
                    f_102812_.f_104205_ = Mth.m_14179_(down, 0.1F, f_102812_.f_104205_);
                    f_102808_.f_104203_ = Mth.m_14179_(down, 0.35F, lift);
                }
                case GalactusBoss.DEVOUR -> {
                    // Abre os braços e estufa o peito.
                    float spread = ease(age / 10.0F);
                    float breath = Mth.m_14031_(bob * 0.35F) * 0.06F;
                    f_102811_.f_104203_ = Mth.m_14179_(spread, f_102811_.f_104203_, -0.45F);
                    f_102812_.f_104203_ = Mth.m_14179_(spread, f_102812_.f_104203_, -0.45F);
                    f_102811_.f_104205_ = Mth.m_14179_(spread, f_102811_.f_104205_, 1.3F + breath);
                    f_102812_.f_104205_ = Mth.m_14179_(spread, f_102812_.f_104205_, -1.3F - breath);
                    f_102808_.f_104203_ = Mth.m_14179_(spread, lift, -0.55F);   // olha pra cima
                    // Afasta as pernas
                    f_102813_.f_104205_ = Mth.m_14179_(spread, 0.05F, 0.22F);
                    f_102814_.f_104205_ = Mth.m_14179_(spread, -0.05F, -0.22F);
                }
                case GalactusBoss.METEOR_CALL -> {
                    // Braco direito erguido, o esquerdo ao lado
                    float ready = ease(age / 12.0F);
                    f_102811_.f_104203_ = Mth.m_14179_(ready, f_102811_.f_104203_, -(PI - 0.1F));
                    f_102811_.f_104205_ = Mth.m_14179_(ready, f_102811_.f_104205_, 0.1F + Mth.m_14031_(bob * 1.9F) * 0.03F);
                    f_102812_.f_104203_ = Mth.m_14179_(ready, f_102812_.f_104203_, -0.35F);
                    f_102812_.f_104205_ = Mth.m_14179_(ready, f_102812_.f_104205_, -0.55F);
                    f_102808_.f_104203_ = Mth.m_14179_(ready, lift, -0.6F);
                }
                case GalactusBoss.METEOR_STRIKE -> {
                    // O braco direito desce do alto ate a mira
                    float open = ease(age / 4.0F);
                    // Unlike the other states, the left arm and the right arm's other axes are set
                    // outright here, not blended from the base pose.
                    f_102811_.f_104203_ = Mth.m_14179_(open, -(PI - 0.1F), -1.1F + lift);
                    f_102811_.f_104204_ = rad;
                    f_102811_.f_104205_ = 0.1F;
                    f_102812_.f_104203_ = -0.35F;
                    f_102812_.f_104205_ = -0.55F;
                }
                default -> {
                }
            }

            // Copied after the switch so this part also takes any head override made by the
            // current state.
            f_102809_.m_104315_(f_102808_);
        }

        /** Os bracos apontam pra mira; {@code out} mede o quanto saiu da pose baixa. */
        private void aimArms(float out, float lift, float rad, float wobble) {
            // Adding the pitch makes the aimed arms follow the head's vertical look.
            float aim = -PI / 2.0F + lift;               // braco na horizontal, pra frente
            f_102811_.f_104203_ = Mth.m_14179_(out, f_102811_.f_104203_, aim);
            f_102812_.f_104203_ = Mth.m_14179_(out, f_102812_.f_104203_, aim);
            // At out = 1 the arms turn with the head's yaw, each angled 0.25 to its own side; at
            // out = 0 this axis stays at 0.
            f_102811_.f_104204_ = Mth.m_14179_(out, 0.0F, rad - 0.25F);
            f_102812_.f_104204_ = Mth.m_14179_(out, 0.0F, rad + 0.25F);
            // Wobble is added after blending with opposite signs, so the arms shake toward and
            // away from each other.
            f_102811_.f_104205_ = Mth.m_14179_(out, f_102811_.f_104205_, 0.0F) + wobble;
            f_102812_.f_104205_ = Mth.m_14179_(out, f_102812_.f_104205_, 0.0F) - wobble;
        }
    }

    /**
     * Camada emissiva do {@code suit_glow.png}, pulsando devagar e mais
     * forte fora do estado parado.
     */
    private static class Glow extends RenderLayer<GalactusBoss, GalactusModel> {

        Glow(RenderLayerParent<GalactusBoss, GalactusModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                            GalactusBoss entity, float walkPos, float walkSpeed,
                            float partial, float bob, float yaw, float pitch) {
            // Any state other than IDLE counts as active.
            boolean active = (entity.state() != GalactusBoss.IDLE);
            // With a zero wave term the brightness is 0.7 while idle and 1.0 when active; the
            // bound keeps the active peak from passing 1.
            float glow = Mth.m_14036_(
                    0.7F + Mth.m_14031_(bob * 0.1F) * 0.15F + (active ? 1.0F : 0.0F) * 0.3F,
                    0.0F, 1.0F);

            // A separate buffer is fetched for the glow texture, so this layer draws the model a
            // second time over the suit.
            VertexConsumer out = buffers.m_6299_(RenderType.m_110488_(GLOW));
            // The same factor goes into red, green and blue, dimming or brightening the glow
            // without tinting it; alpha stays 1.
            m_117386_().m_7695_(pose, out, 15728640, OverlayTexture.f_118083_,
                    glow, glow, glow, 1.0F);
        }
    }
}
