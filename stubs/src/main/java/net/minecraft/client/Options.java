// Stand-in for Minecraft's Options: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/** The client's settings: the camera view, the hide-GUI toggle and the key mappings. */
public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    /** keySprint, left control by default. */
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, 341, "key.categories.movement");
    /** Every key mapping the game knows: the vanilla ones here plus those registered by mods. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92091_));
    private CameraType camera = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() {
        return camera;
    }

    /** setCameraType */
    public void m_92157_(CameraType camera) {
        this.camera = camera;
    }
}
