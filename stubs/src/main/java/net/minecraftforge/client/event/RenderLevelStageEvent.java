// Stand-in for Forge's RenderLevelStageEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RenderLevelStageEvent extends net.minecraftforge.eventbus.api.Event {
    public net.minecraft.client.Camera getCamera() { return null; }
    public float getPartialTick() { return 0.0F; }
    public com.mojang.blaze3d.vertex.PoseStack getPoseStack() { return null; }
    public net.minecraftforge.client.event.RenderLevelStageEvent.Stage getStage() { return null; }

    public static class Stage {
        public static net.minecraftforge.client.event.RenderLevelStageEvent.Stage AFTER_PARTICLES;
    }
}
