// Stand-in for Minecraft's EntityType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A kind of entity: how to make one, its category, its size (which gives the bounding box) and how
 * far away players track it. Its id is the one it is registered under in ForgeRegistries.ENTITY_TYPES
 * (before that, "minecraft:" plus the name given to the builder).
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Display.BlockDisplay> f_268573_ =
            Builder.<Display.BlockDisplay>m_20704_(Display.BlockDisplay::new, MobCategory.MISC)
                    .m_20699_(0.0F, 0.0F).m_20702_(10).m_20712_("block_display");
    /** Players are made by the server, not by their type. */
    public static final EntityType<Player> f_20532_ =
            Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20702_(32).m_20712_("player");
    /**
     * The zombie, registered as minecraft:zombie: the monster the host's natural spawner makes in the
     * overworld (see ServerLevel). A host name: the mod never names it.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int trackingRange;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int trackingRange,
                       String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.name = name;
    }

    /** Builds a vanilla type and registers it under minecraft:name. */
    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create: a new entity of this type in the level (not yet added to it). */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public MobCategory m_20674_() { return category; }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }

    /** How far players track the entity, in chunks. */
    public int m_20681_() { return trackingRange; }

    /** The registry id (or "minecraft:" plus the builder's name while unregistered). */
    public ResourceLocation id() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key : new ResourceLocation("minecraft", name);
    }

    /** getDescriptionId: "entity.namespace.path". */
    public String m_20675_() {
        ResourceLocation id = id();
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() { return id().toString(); }

    /** Collects a type's settings. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange, in chunks */
        public Builder<T> m_20702_(int chunks) {
            this.trackingRange = chunks;
            return this;
        }

        /** updateInterval: how often the client is updated; nothing to keep. */
        public Builder<T> m_20717_(int ticks) { return this; }

        /** fireImmune: there is no fire damage in the stand-in. */
        public Builder<T> m_20719_() { return this; }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, trackingRange, name);
        }
    }

    /** Makes a new entity of the type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
