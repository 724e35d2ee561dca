// Stand-in for Forge's RenderLevelStageEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/** Posted at each stage of drawing the world, with the frame's camera and pose stack. */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack pose;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack pose, float partialTick, Camera camera) {
        this.stage = stage;
        this.pose = pose;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return pose;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    /** A point in drawing the world. */
    public static final class Stage {
        /** After particles are drawn. */
        public static final Stage AFTER_PARTICLES = new Stage();

        /**
         * Forge defines many stages per frame; this stub has only AFTER_PARTICLES.
         */
        private Stage() {
        }
    }
}
