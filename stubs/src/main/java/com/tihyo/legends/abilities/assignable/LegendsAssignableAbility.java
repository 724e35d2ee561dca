// Stand-in for Legends' LegendsAssignableAbility: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.abilities.assignable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * An ability a character has, kept per entity: once activated it runs for {@link #getMaxTicks} ticks,
 * then cools down for its cooldown ticks. The {@code sync} flags of the setters would update the
 * client's copy; the stand-in has one shared copy, so they change nothing more.
 */
public class LegendsAssignableAbility {
    private static final class State {
        boolean active;
        int currentTick;
        int cooldown;
    }

    private final String id;
    private final int maxTicks;
    private final int cooldownTicks;
    private final Map<UUID, State> states = new HashMap<>();

    public LegendsAssignableAbility(String id, int maxTicks, int cooldownTicks) {
        this.id = id;
        this.maxTicks = maxTicks;
        this.cooldownTicks = cooldownTicks;
    }

    public String getId() {
        return id;
    }

    /** Starts the ability unless it is running or cooling down; false when it could not start. */
    public boolean activate(LivingEntity entity) {
        State state = state(entity);
        if (state.active || state.cooldown > 0) {
            return false;
        }
        state.active = true;
        state.currentTick = 0;
        return true;
    }

    /** One tick: a running ability counts up and ends into its cooldown at max ticks; else the cooldown counts down. */
    public void tick(LivingEntity entity) {
        State state = state(entity);
        if (state.active) {
            if (++state.currentTick >= maxTicks) {
                state.active = false;
                state.currentTick = 0;
                state.cooldown = cooldownTicks;
            }
        } else if (state.cooldown > 0) {
            state.cooldown--;
        }
    }

    public int getCooldown(LivingEntity entity) {
        return state(entity).cooldown;
    }

    public void setCooldown(LivingEntity entity, int cooldown, boolean sync) {
        state(entity).cooldown = cooldown;
    }

    public boolean isActive(LivingEntity entity) {
        return state(entity).active;
    }

    public int getCurrentTick(LivingEntity entity) {
        return state(entity).currentTick;
    }

    public void setCurrentTick(LivingEntity entity, int tick, boolean sync) {
        state(entity).currentTick = tick;
    }

    public int getMaxTicks(LivingEntity entity) {
        return maxTicks;
    }

    private State state(LivingEntity entity) {
        return states.computeIfAbsent(entity.m_20148_(), uuid -> new State());
    }
}
