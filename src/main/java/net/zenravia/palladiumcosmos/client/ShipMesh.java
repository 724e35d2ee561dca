/*
 * Reads the ship's part meshes from binary resources on the first render and draws each part with
 * its own texture at full light under the current pose. render calls load, which runs only once;
 * if any part fails, the whole mesh is marked broken and every later render returns at once. Each
 * mesh is a flat float array of quads, eight floats per vertex, sent straight to that part's
 * vertex consumer.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * A malha da nave, lida dos arquivos .mesh e desenhada com a pose atual.
 *
 * Cada parte vai com a sua textura e com luz cheia, pra nave não virar sombra
 * no escuro.
 */
public final class ShipMesh {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each suffix builds both the texture path and the mesh path, and its index is the slot used
     * in MESHES and TEXTURES.
     */
    private static final String[] PARTS = {"m", "b", "f"};
    /** Floats por vértice: posição, uv, normal. */
    private static final int FLOATS_PER_VERTEX = 8;
    private static final int MAGIC = 0x50434D31; // "PCM1"
    /** Luz cheia: o casco aparece mesmo no escuro. */
    private static final int LIGHT = LightTexture.m_109885_(15, 15);

    private static final float[][] MESHES = new float[PARTS.length][];
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[PARTS.length];
    /**
     * loaded is set before any reading, so a failed load is not retried on later frames; broken
     * keeps the failure.
     */
    private static boolean loaded;
    private static boolean broken;

    private ShipMesh() {
    }

    public static void render(PoseStack pose, MultiBufferSource buffers) {
        if (!load()) return;
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normals = last.m_252943_();
        for (int part = 0; part < PARTS.length; part++) {
            float[] mesh = MESHES[part];
            if (mesh == null) continue;
            VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(TEXTURES[part]));
            // Steps one vertex at a time: offsets 0 to 2 are the position, 3 and 4 the uv, and 5
            // to 7 the normal.
            for (int v = 0; v < mesh.length; v += FLOATS_PER_VERTEX) {
                buffer.m_252986_(matrix, mesh[v], mesh[v + 1], mesh[v + 2])
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(mesh[v + 3], mesh[v + 4])
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(LIGHT)
                        .m_252939_(normals, mesh[v + 5], mesh[v + 6], mesh[v + 7])
                        .m_5752_();
            }
        }
    }

    private static boolean load() {
        if (loaded) return !broken;
        loaded = true;
        for (int part = 0; part < PARTS.length; part++) {
            TEXTURES[part] = new ResourceLocation("palladiumcosmos",
                    "textures/entity/iship_" + PARTS[part] + ".png");
            ResourceLocation file = new ResourceLocation("palladiumcosmos",
                    "models/entity/iship_" + PARTS[part] + ".mesh");
            try {
                MESHES[part] = read(file);
            } catch (IOException | RuntimeException exception) {
                // Uma parte ruim desliga a malha inteira de vez.
                LOGGER.error("Nao consegui ler a malha da nave em {}", file, exception);
                // Parts read before the failing one stay in MESHES, but render never reaches them,
                // because load now returns false.
                broken = true;
                return false;
            }
        }
        return true;
    }

    private static float[] read(ResourceLocation file) throws IOException {
        Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(file);
        try (InputStream raw = resource.m_215507_();
             DataInputStream in = new DataInputStream(new BufferedInputStream(raw, 65536))) {
            if (in.readInt() != MAGIC) {
                throw new IOException("assinatura errada em " + file);
            }
            // The header holds a quad count; 100 quads give 100 * 4 * 8 = 3200 floats. A negative
            // count throws a RuntimeException, which load catches.
            int quads = in.readInt();
            float[] mesh = new float[quads * 4 * FLOATS_PER_VERTEX];
            // A file shorter than the count says ends in an EOFException, which is an IOException
            // and marks the mesh broken.
            for (int i = 0; i < mesh.length; i++) mesh[i] = in.readFloat();
            return mesh;
        }
    }
}
