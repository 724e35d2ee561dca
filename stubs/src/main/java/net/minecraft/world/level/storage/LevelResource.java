// Stand-in for Minecraft's LevelResource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage;

/** A file or folder inside the world folder, by relative path. */
public class LevelResource {
    /** ROOT: the world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    /** The path relative to the world folder. */
    public String getId() {
        return id;
    }
}
