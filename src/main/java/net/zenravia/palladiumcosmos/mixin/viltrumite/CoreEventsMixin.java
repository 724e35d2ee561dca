package net.zenravia.palladiumcosmos.mixin.viltrumite;

import net.zenravia.palladiumcosmos.ViltrumiteEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// CoreEvents is targeted by name, so no compile-time dependency on Viltrumite is needed.
// Viltrumite's level tick handler is skipped in server levels where ViltrumiteEvents does not allow it.
@Mixin(targets = "dev.baranhan.viltrumitecore.event.CoreEvents", remap = false)
public class CoreEventsMixin {

    /**
     * With require = 0, a missing CoreEvents or onLevelTick leaves this unapplied instead of
     * failing the load.
     */
    @Inject(method = "onLevelTick", at = @At("HEAD"), cancellable = true, require = 0)
    private static void palladiumcosmos$quietWorldEvents(TickEvent.LevelTickEvent event, CallbackInfo ci) {
        // Only server levels are filtered; client-level ticks always reach the handler.
        if (event.level instanceof ServerLevel sl && !ViltrumiteEvents.allowed(sl)) {
            ci.cancel();
        }
    }
}
