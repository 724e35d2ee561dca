// Stand-in for Minecraft's Camera: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The point the world is viewed from in one frame. */
public class Camera {
    private final Vec3 position;

    /**
     * The position is fixed when the camera is made here; Minecraft's camera moves it every frame
     * when it is set up.
     */
    public Camera(Vec3 position) {
        this.position = position;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
