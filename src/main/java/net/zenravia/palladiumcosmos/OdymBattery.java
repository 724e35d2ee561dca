package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Estrutura procedural: a Bateria das Lanternas de Odym.
 *
 * <p>A geometria vive em {@link #draw}: poca de agua rasa, pedestal no centro
 * e uma vasilha em camadas por cima. A Piece monta isso no mundo e poe a
 * Battery (foi1ys_lanterns) no alto do pedestal, se o bloco existir.
 */
public class OdymBattery extends Structure {

    /** Raio da poca rasa. */
    private static final int POOL_RADIUS = 10;
    /** Altura do pedestal: sobe do solo ate o chao da Battery. */
    private static final int PEDESTAL_HEIGHT = 3;
    /** Raio da vasilha por camada, de baixo para cima. */
    private static final double[] VASE_PROFILE = {
            1.2, 2.0, 2.6, 2.8, 2.4, 1.8, 1.0, 0.4,
    };
    /** Altura livre do solo ate acima do topo da vasilha. */
    private static final int TOTAL_HEIGHT = PEDESTAL_HEIGHT + VASE_PROFILE.length + 2;

    // Tipo de estrutura e de peca proprios.
    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");
    /**
     * Piece types must be registered so saved chunks can rebuild Piece from NBT through the tag
     * constructor.
     */
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    /**
     * Carries only the standard structure settings; this structure adds no fields of its own to
     * the JSON.
     */
    public static final Codec<OdymBattery> CODEC = RecordCodecBuilder.create(
            in -> in.group(Structure.m_226567_(in)).apply(in, OdymBattery::new));

    public static final RegistryObject<StructureType<OdymBattery>> TYPE =
            TYPES.register("odym_battery", () -> () -> CODEC);
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("odym_battery",
                    () -> (StructurePieceType.ContextlessType) Piece::new);

    public OdymBattery(Structure.StructureSettings settings) {
        super(settings);
    }

    /** Registra os dois DeferredRegister. */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
        PIECES.register(modBus);
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        // Ground height at the chunk's starting corner. The whole structure sits on this single
        // height, with no check of the terrain around it.
        int surface = context.f_226622_().m_223235_(
                x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());
        // Superficie colada no fundo do mundo: nao gera.
        if (surface <= context.f_226629_().m_141937_() + 8) {
            return Optional.empty();
        }
        BlockPos at = new BlockPos(x, surface, z);
        return Optional.of(new Structure.GenerationStub(at,
                builder -> builder.m_142679_(new Piece(at))));
    }

    /**
     * A silhueta, de {@code ground} para cima: poca, pedestal, vasilha.
     * {@code cx/cz} no centro da caixa.
     */
    public static void draw(int cx, int ground, int cz, Sink sink) {
        // Order matters: clearing runs first, so air only opens the space, and each later step
        // overwrites the ones before it. The vase is drawn last, on top of the pedestal.
        clear(cx, ground, cz, sink);
        pool(cx, ground, cz, sink);
        pedestal(cx, ground, cz, sink);
        vase(cx, ground, cz, sink);
    }

    /** Abre o ar na caixa toda antes de montar. */
    private static void clear(int cx, int ground, int cz, Sink sink) {
        BlockState air = Blocks.f_50016_.m_49966_();
        // The cleared volume is the full square from -10 to 10, from ground+1 up to ground+13
        // (TOTAL_HEIGHT = 3 + 8 + 2), matching the piece's bounding box.
        for (int dx = -POOL_RADIUS; dx <= POOL_RADIUS; dx++) {
            for (int dz = -POOL_RADIUS; dz <= POOL_RADIUS; dz++) {
                for (int dy = 1; dy <= TOTAL_HEIGHT; dy++) {
                    sink.set(cx + dx, ground + dy, cz + dz, air);
                }
            }
        }
    }

    private static void pool(int cx, int ground, int cz, Sink sink) {
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockState lily = Blocks.f_50196_.m_49966_();
        for (int dx = -POOL_RADIUS; dx <= POOL_RADIUS; dx++) {
            for (int dz = -POOL_RADIUS; dz <= POOL_RADIUS; dz++) {
                double r = Math.sqrt((double) dx * dx + dz * dz);
                // The ring covers 2 < r <= 10. The centre disc inside r <= 2 is left for the
                // pedestal.
                if (r > POOL_RADIUS || r <= 2) {
                    continue; // o disco; o centro fica para o pedestal
                }
                sink.set(cx + dx, ground, cz + dz, Blocks.f_50079_.m_49966_());
                sink.set(cx + dx, ground + 1, cz + dz, water);
                // Algumas vitorias-regias na borda.
                if (r > POOL_RADIUS - 3 && CityPiece.scatter(cx + dx, ground, cz + dz) % 4 == 0) {
                    sink.set(cx + dx, ground + 2, cz + dz, lily);
                }
            }
        }
    }

    private static void pedestal(int cx, int ground, int cz, Sink sink) {
        // Coluna de raio ~2, com outra pedra na camada do topo.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // dx*dx + dz*dz <= 5 keeps the 5x5 square minus its corners, a rough disc of 21
                // columns.
                if (dx * dx + dz * dz > 5) {
                    continue;
                }
                for (int dy = 1; dy <= PEDESTAL_HEIGHT; dy++) {
                    BlockState s =
                            (dy == PEDESTAL_HEIGHT)
                                    ? Blocks.f_50223_.m_49966_()   // topo
                                    : Blocks.f_50222_.m_49966_();  // fuste
                    sink.set(cx + dx, ground + dy, cz + dz, s);
                }
            }
        }
    }

    private static void vase(int cx, int ground, int cz, Sink sink) {
        int base = ground + PEDESTAL_HEIGHT;
        for (int row = 0; row < VASE_PROFILE.length; row++) {
            double radius = VASE_PROFILE[row];
            int y = base + 1 + row;
            // Integer division picks row 4 of 8 (radius 2.4). Its core, where r < 1.6, uses the
            // second block state.
            boolean soul = row == VASE_PROFILE.length / 2;
            // The scan bound is the radius rounded up. Example: radius 2.6 scans -3..3, and the r
            // test trims the corners.
            int end = (int) Math.ceil(radius);
            for (int dx = -end; dx <= end; dx++) {
                for (int dz = -end; dz <= end; dz++) {
                    double r = Math.sqrt((double) dx * dx + dz * dz);
                    if (r > radius) {
                        continue;
                    }
                    BlockState s =
                            (soul && r < radius - 0.8)
                                    ? Blocks.f_50386_.m_49966_()   // nucleo da camada do meio
                                    : Blocks.f_50203_.m_49966_();  // casco
                    sink.set(cx + dx, y, cz + dz, s);
                }
            }
        }
    }

    // --- A Piece: monta o mundo e planta a Battery (foi1ys_lanterns) ----------

    /** Onde a silhueta e gravada, bloco a bloco. */
    public interface Sink {
        void set(int x, int y, int z, BlockState state);
    }

    public static class Piece extends StructurePiece {
        private final int ground;

        Piece(BlockPos origin) {
            // The box spans the pool square, one block below ground for the pool floor, and up to
            // ground+TOTAL_HEIGHT. Its centre on x and z is the origin, which postProcess recovers
            // from the box.
            super(PIECE.get(), 0, new BoundingBox(
                    origin.m_123341_() - POOL_RADIUS, origin.m_123342_() - 1,
                    origin.m_123343_() - POOL_RADIUS,
                    origin.m_123341_() + POOL_RADIUS, origin.m_123342_() + TOTAL_HEIGHT,
                    origin.m_123343_() + POOL_RADIUS));
            // Ground is stored apart from the box because the box floor sits one block below it.
            // It is saved under "Ground" and read back in the tag constructor.
            this.ground = origin.m_123342_();
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            this.ground = tag.m_128451_("Ground");
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128405_("Ground", this.ground);
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                              ChunkGenerator generator, RandomSource random,
                              BoundingBox chunkBounds, ChunkPos chunkPos, BlockPos origin) {
            int cx = (this.f_73383_.m_162395_() + this.f_73383_.m_162399_()) / 2;
            int cz = (this.f_73383_.m_162398_() + this.f_73383_.m_162401_()) / 2;
            BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
            draw(cx, this.ground, cz, (x, y, z, state) -> {
                // Writes outside the world's height range are skipped instead of being sent to the
                // level.
                if (y < level.m_141937_() || y >= level.m_151558_()) {
                    return;
                }
                m.m_122178_(x, y, z);
                // Each chunk places only the blocks inside its own bounds. The piece runs once per
                // chunk it touches, and together the runs cover the whole shape.
                if (chunkBounds.m_71051_(m)) {
                    level.m_7731_(m, state, 2);
                }
            });
            // A Battery no alto do pedestal.
            placeBattery(level, cx, this.ground, cz, chunkBounds);
        }

        private static void placeBattery(WorldGenLevel level, int cx, int ground, int cz,
                                         BoundingBox chunkBounds) {
            Block battery =
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation(
                            "foi1ys_lanterns", "blue_lantern_battery"));
            if (battery == null) {
                return; // mod das lanternas ausente: segue sem a Battery
            }
            // Two blocks east of the centre, one above the pedestal top. dx = 2 still lies on the
            // pedestal disc and outside vase row 0 (radius 1.2), so nothing overwrites it.
            BlockPos pos = new BlockPos(cx + 2, ground + PEDESTAL_HEIGHT + 1, cz);
            if (chunkBounds.m_71051_(pos)) {
                level.m_7731_(pos, battery.m_49966_(), 2);
            }
        }
    }
}
