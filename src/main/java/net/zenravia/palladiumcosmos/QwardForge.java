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
 * Qward forge: a round platform with a plinth hanging below it, two tapering
 * forge horns, a hollow orb floating above them, and two braziers.
 *
 * Authored directly as voxel sets through {@link Sink} — {@link #draw} is the
 * shared art path for everything that stamps the forge.
 */
public class QwardForge extends Structure {
	/** Radius of the round forge platform. */
	private static final int PLATFORM_RADIUS = 14;
	/** How deep the plinth hangs below the one-block platform. */
	private static final int PLATFORM_DEPTH = 4;
	/** Forge-horn height above the platform. */
	private static final int HORN_HEIGHT = 14;
	/** Forge-horn outer x-offset from centre at the base. */
	private static final int HORN_BASE_OFFSET = 7;
	/** Forge-horn outer x-offset near its tip (narrows the silhouette). */
	private static final int HORN_TOP_OFFSET = 2;
	/** Void-orb radius. */
	private static final int ORB_RADIUS = 4;
	/** Height of the air band cleared above the platform. */
	private static final int TOTAL_HEIGHT = 24;

	public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(
		Registries.f_256938_, "palladiumcosmos");
	public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(
		Registries.f_256786_, "palladiumcosmos");

	public static final Codec<QwardForge> CODEC = RecordCodecBuilder.create(
		instance -> instance.group(m_226567_(instance))
			.apply(instance, QwardForge::new));

	public static final RegistryObject<StructureType<QwardForge>> TYPE =
		TYPES.register("qward_forge", () -> () -> CODEC);
	public static final RegistryObject<StructurePieceType> PIECE =
		PIECES.register("qward_forge", () -> (StructurePieceType.ContextlessType) Piece::new);

	public QwardForge(StructureSettings settings) {
		super(settings);
	}

	public static void register(IEventBus bus) {
		TYPES.register(bus);
		PIECES.register(bus);
	}

	@Override
	public StructureType<?> m_213658_() {
		return TYPE.get();
	}

	@Override
	public Optional<GenerationStub> m_214086_(GenerationContext context) {
		int x = context.f_226628_().m_151390_();
		int z = context.f_226628_().m_151393_();
		int y = context.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
			context.f_226629_(), context.f_226624_());
		// Skip columns whose surface sits at the very bottom of the world.
		if (y <= context.f_226629_().m_141937_() + 8) return Optional.empty();
		BlockPos origin = new BlockPos(x, y, z);
		return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(new Piece(origin))));
	}

	/**
	 * The art target. {@link Sink#set} is called for every voxel.
	 */
	public interface Sink {
		void set(int x, int y, int z, BlockState state);
	}

	/**
	 * Author the whole forge at a centre column and ground Y through the sink.
	 * Clears an air box first, then lays the platform, horns, orb, and braziers.
	 */
	public static void draw(int cx, int ground, int cz, Sink sink) {
		// Order matters: later stages overwrite earlier ones, and the clear must come first or it
		// would erase the horns and orb it shares space with.
		clear(cx, ground, cz, sink);
		platform(cx, ground, cz, sink);
		horns(cx, ground, cz, sink);
		orb(cx, ground, cz, sink);
		braziers(cx, ground, cz, sink);
	}

	private static void clear(int cx, int ground, int cz, Sink sink) {
		BlockState air = Blocks.f_50016_.m_49966_();
		// Clears from one above ground to TOTAL_HEIGHT, so the deck itself at ground level is left
		// for the platform pass.
		for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++)
			for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++)
				for (int dy = 1; dy <= TOTAL_HEIGHT; dy++)
					sink.set(cx + dx, ground + dy, cz + dz, air);
	}

	/** The round deck with noise-scattered accent blocks, over its plinth. */
	private static void platform(int cx, int ground, int cz, Sink sink) {
		for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
			for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
				// Keeps only columns inside the circle; corners of the square loop are skipped.
				if (dx * dx + dz * dz > PLATFORM_RADIUS * PLATFORM_RADIUS) continue;
				int noise = CityPiece.scatter(cx + dx, ground, cz + dz);
				BlockState top = noise % 7 == 0 ? Blocks.f_50706_.m_49966_()
					: Blocks.f_50734_.m_49966_();
				sink.set(cx + dx, ground, cz + dz, top);
				for (int dy = 1; dy <= PLATFORM_DEPTH; dy++)
					sink.set(cx + dx, ground - dy, cz + dz, Blocks.f_50730_.m_49966_());
			}
		}
	}

	/**
	 * Two forge horns: pillars that taper inward toward the tips, with
	 * noise-scattered accent blocks.
	 */
	private static void horns(int cx, int ground, int cz, Sink sink) {
		for (int side = -1; side <= 1; side += 2) {
			for (int dy = 0; dy <= HORN_HEIGHT; dy++) {
				// Taper: lerp the outer x-offset from base to tip.
				double lean = HORN_BASE_OFFSET
					+ (HORN_TOP_OFFSET - HORN_BASE_OFFSET) * (dy / (double) HORN_HEIGHT);
				// With base offset 7 and tip offset 2 over height 14, the offset at dy 7 is 4.5,
				// rounded to 5 (Math.round rounds halves up) before the side is applied, so both
				// horns step inward alike as they climb.
				int x = cx + side * (int) Math.round(lean);
				int y = ground + 1 + dy;
				int noise = CityPiece.scatter(x, y, cz);
				BlockState state = noise % 5 == 0 ? Blocks.f_50737_.m_49966_()
					: Blocks.f_50735_.m_49966_();
				sink.set(x, y, cz, state);
				// Two blocks deep.
				sink.set(x, y, cz - 1, state);
			}
		}
	}

	/** The void reactor: a hollow two-layer sphere floating above the
	 *  platform mid-line. */
	private static void orb(int cx, int ground, int cz, Sink sink) {
		// The horns end at ground plus 15, so the centre at ground plus 19 puts the orb's lowest
		// voxel at ground plus 15, level with the horn tips.
		int oy = ground + HORN_HEIGHT + 1 + ORB_RADIUS; // sphere just over the horn tips
		for (int dx = -ORB_RADIUS; dx <= ORB_RADIUS; dx++)
			for (int dy = -ORB_RADIUS; dy <= ORB_RADIUS; dy++)
				for (int dz = -ORB_RADIUS; dz <= ORB_RADIUS; dz++) {
					double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
					// Keeps a shell 1.6 thick; distances up to 3.2 form the inner layer and the
					// rest the outer shell, leaving the middle hollow.
					if (distance > ORB_RADIUS || distance < ORB_RADIUS - 1.6) continue;
					BlockState state = distance < ORB_RADIUS - 0.8
						? Blocks.f_50141_.m_49966_()   // inner layer
						: Blocks.f_50719_.m_49966_();  // outer shell
					// Shifted one block back in z to centre over the two-deep horns, which occupy
					// cz and cz minus 1.
					sink.set(cx + dx, oy + dy, cz - 1 + dz, state);
				}
	}

	/** Two braziers toward the platform's front edge. */
	private static void braziers(int cx, int ground, int cz, Sink sink) {
		for (int side = -1; side <= 1; side += 2) {
			// Placed 8 blocks out on each side and 11 forward, on the deck near its edge: 8 squared
			// plus 11 squared is 185, inside the radius-14 circle (196).
			int x = cx + side * (PLATFORM_RADIUS - 6);
			sink.set(x, ground + 1, cz + PLATFORM_RADIUS - 3, Blocks.f_50683_.m_49966_());
		}
	}

	public static class Piece extends StructurePiece {
		private final int ground;

		Piece(BlockPos origin) {
			// The box spans the platform square, from the plinth bottom to the top of the cleared
			// band; with radius 14 that is 29 by 29 columns and 29 blocks tall (depth 4, ground
			// layer, 24 above).
			super(PIECE.get(), 0, new BoundingBox(
				origin.m_123341_() - PLATFORM_RADIUS, origin.m_123342_() - PLATFORM_DEPTH,
				origin.m_123343_() - PLATFORM_RADIUS,
				origin.m_123341_() + PLATFORM_RADIUS, origin.m_123342_() + TOTAL_HEIGHT,
				origin.m_123343_() + PLATFORM_RADIUS));
			// Kept apart from the box because the box's minimum Y is ground minus the plinth
			// depth, so ground cannot be read back from it without that offset.
			ground = origin.m_123342_();
		}

		public Piece(CompoundTag tag) {
			super(PIECE.get(), tag);
			// Must use the same "Ground" key as the save method, or reloaded pieces would draw at
			// Y 0.
			ground = tag.m_128451_("Ground");
		}

		@Override
		protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
			tag.m_128405_("Ground", ground);
		}

		@Override
		public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
							  RandomSource random, BoundingBox limit, ChunkPos chunkPos, BlockPos pos) {
			// The box is symmetric about the origin, so its midpoint recovers the centre column
			// the stub was built at.
			int cx = (f_73383_.m_162395_() + f_73383_.m_162399_()) / 2;
			int cz = (f_73383_.m_162398_() + f_73383_.m_162401_()) / 2;
			BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
			draw(cx, ground, cz, (x, y, z, state) -> {
				// Only write inside the build height and the current write limit.
				if (y < level.m_141937_() || y >= level.m_151558_()) return;
				cursor.m_122178_(x, y, z);
				// Each chunk calls this with its own limit; writes outside it are dropped, so the
				// whole forge is drawn once per chunk and only that chunk's share lands.
				if (limit.m_71051_(cursor)) level.m_7731_(cursor, state, 2);
			});
			// Runs after draw, so the air clear cannot overwrite the battery; it sits eight blocks
			// behind the braziers on the same front half of the deck.
			placeBattery(level, cx, ground, cz, limit);
		}

		/** Seats the lantern battery in the forge, when that block is registered. */
		private static void placeBattery(WorldGenLevel level, int cx, int ground, int cz,
										 BoundingBox limit) {
			Block battery = ForgeRegistries.BLOCKS.getValue(
				new ResourceLocation("foi1ys_lanterns", "yellow_lantern_battery"));
			// Skipped when the lantern mod is absent, so the forge still builds without it.
			if (battery == null) return;
			BlockPos at = new BlockPos(cx, ground + 1, cz + PLATFORM_RADIUS - 6);
			if (limit.m_71051_(at)) level.m_7731_(at, battery.m_49966_(), 2);
		}
	}
}
