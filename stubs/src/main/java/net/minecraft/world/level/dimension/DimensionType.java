// Stand-in for Minecraft's DimensionType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.dimension;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A kind of dimension; here only where each dimension keeps its files. */
public class DimensionType {
    /**
     * getStorageFolder: the folder of a dimension's files inside the world folder: the world folder
     * itself for the overworld, DIM-1 / DIM1 for the nether / the end, and
     * dimensions/&lt;namespace&gt;/&lt;path&gt; for every other dimension.
     */
    public static Path m_196975_(ResourceKey<Level> dimension, Path worldFolder) {
        ResourceLocation id = dimension.m_135782_();
        if (id.m_135827_().equals("minecraft")) {
            switch (id.m_135815_()) {
                case "overworld":
                    return worldFolder;
                case "the_nether":
                    return worldFolder.resolve("DIM-1");
                case "the_end":
                    return worldFolder.resolve("DIM1");
                default:
                    break;
            }
        }
        return worldFolder.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
    }
}
