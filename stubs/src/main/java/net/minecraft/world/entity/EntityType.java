// Stand-in for Minecraft's EntityType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public class EntityType<T extends net.minecraft.world.entity.Entity> {
    public static net.minecraft.world.entity.EntityType<net.minecraft.world.entity.Display.BlockDisplay> f_268573_;
    public T m_20615_(net.minecraft.world.level.Level a0) { return null; }
    public net.minecraft.world.entity.MobCategory m_20674_() { return null; }
    public String m_20675_() { return null; }

    public static class Builder<T extends net.minecraft.world.entity.Entity> {
        public net.minecraft.world.entity.EntityType.Builder<T> m_20699_(float a0, float a1) { return null; }
        public net.minecraft.world.entity.EntityType.Builder<T> m_20702_(int a0) { return null; }
        public static <T extends net.minecraft.world.entity.Entity> net.minecraft.world.entity.EntityType.Builder<T> m_20704_(net.minecraft.world.entity.EntityType.EntityFactory<T> a0, net.minecraft.world.entity.MobCategory a1) { return null; }
        public net.minecraft.world.entity.EntityType<T> m_20712_(String a0) { return null; }
        public net.minecraft.world.entity.EntityType.Builder<T> m_20717_(int a0) { return null; }
        public net.minecraft.world.entity.EntityType.Builder<T> m_20719_() { return null; }
    }

    /** Makes a new entity of the type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends net.minecraft.world.entity.Entity> {
        T m_20721_(EntityType<T> type, net.minecraft.world.level.Level level);
    }
}
