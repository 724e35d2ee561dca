package net.zenravia.palladiumcosmos;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * O que já aconteceu num mundo, para não acontecer duas vezes.
 * <p>
 * Fica salvo com os dados do mundo, um arquivo por nome.
 */
public final class OnceFlag extends SavedData {

    private boolean done;

    private OnceFlag() {
    }

    /** {@code true} na unica vez em que isto chega; depois, sempre {@code false}. */
    public static boolean claim(ServerLevel level, String name) {
        // The flag is stored in this level's data storage under the given name; ids differ between
        // dimensions because each ServerLevel has its own storage.
        OnceFlag flag = level.m_8895_().m_164861_(OnceFlag::load, OnceFlag::new, name);
        if (flag.done) {
            return false;
        }
        // Marking it dirty makes the flag get written when the world saves; a crash before the
        // save can let claim return true again.
        flag.done = true;
        flag.m_77762_();
        return true;
    }

    private static OnceFlag load(CompoundTag tag) {
        OnceFlag flag = new OnceFlag();
        flag.done = tag.m_128471_("done");
        return flag;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("done", done);
        return tag;
    }
}
