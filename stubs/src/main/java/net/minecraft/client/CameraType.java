// Stand-in for Minecraft's CameraType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

public enum CameraType {
    THIRD_PERSON_BACK;
    public boolean m_90612_() { return false; }
}
