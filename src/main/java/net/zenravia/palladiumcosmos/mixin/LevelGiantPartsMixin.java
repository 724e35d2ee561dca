/*
 * Filters the result of Level.getEntities(except, area, filter) after the list is built. Every
 * GiantPart whose getParent() is the excluded entity is removed, so a query that leaves an entity
 * out also leaves out its own parts. Parts belonging to other entities stay in the list.
 */
package net.zenravia.palladiumcosmos.mixin;

import java.util.List;
import java.util.function.Predicate;

import net.zenravia.palladiumcosmos.GiantPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Entity queries that exclude an entity also leave out that entity's own giant parts. */
@Mixin(Level.class)
public class LevelGiantPartsMixin {

    /**
     * The full descriptor selects this one getEntities overload, and the RETURN point runs after
     * the list is complete.
     */
    @Inject(method = {"getEntities(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;",
                      "m_6249_"},
            at = @At("RETURN"), require = 0)
    private void palladiumcosmos$hideOwnParts(
            Entity except, AABB area, Predicate<? super Entity> filter,
            CallbackInfoReturnable<List<Entity>> callback) {
        // A null except means no entity was excluded, so there are no parts to drop.
        if (except == null) return;
        // The returned list is edited in place, so the caller receives the filtered list. Parents
        // are matched by identity.
        callback.getReturnValue().removeIf(e ->
                e instanceof GiantPart part && part.getParent() == except);
    }
}
