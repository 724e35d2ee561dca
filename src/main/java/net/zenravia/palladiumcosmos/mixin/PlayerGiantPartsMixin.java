/*
 * Gives every Player an array of GiantPart parts. The array is built at the end of the constructor
 * and moved by GiantPart.update at the end of each tick. It is exposed through Forge's multipart
 * methods, and each part gets the entity id that follows the player's. A null array makes the
 * player count as a plain, non-multipart entity.
 */
package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.GiantPart;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.PartEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes players multipart entities whose parts are {@link GiantPart}s.
 */
@Mixin(Player.class)
public abstract class PlayerGiantPartsMixin extends LivingEntity {

    @Unique
    private GiantPart[] palladiumcosmos$parts;

    /**
     * This constructor exists only so the class compiles as a LivingEntity subclass; it is not
     * merged into Player.
     */
    protected PlayerGiantPartsMixin(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void palladiumcosmos$createParts(CallbackInfo ci) {
        // Runs after the Player constructor body, so any earlier calls find the field still null.
        palladiumcosmos$parts = GiantPart.create((Player) (Object) this);
    }

    /** Moves the parts along with the player at the end of each tick. */
    @Inject(method = {"tick()V", "m_8119_"}, at = @At("TAIL"), require = 0)
    private void palladiumcosmos$moveParts(CallbackInfo ci) {
        // The array is passed as it stands, so update also receives null if create produced none.
        GiantPart.update((Player) (Object) this, palladiumcosmos$parts);
    }

    @Override
    public boolean isMultipartEntity() {
        // Forge reads this flag to decide whether to use getParts.
        return palladiumcosmos$parts != null;
    }

    @Override
    public PartEntity<?>[] getParts() {
        // The field itself is returned, so callers share the same array with update and m_20234_.
        return palladiumcosmos$parts;
    }

    /** Gives the parts the ids directly following the player's own id. */
    @Override
    public void m_20234_(int entityId) {
        // The player keeps the given id. With id 120 and three parts, the parts get 121, 122 and
        // 123.
        super.m_20234_(entityId);
        // Calls made before the constructor injection has run find no parts and skip the
        // numbering.
        if (palladiumcosmos$parts != null)
            for (int i = 0; i < palladiumcosmos$parts.length; i++)
                palladiumcosmos$parts[i].m_20234_(entityId + i + 1);
    }
}
