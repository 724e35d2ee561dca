// Stand-in for Minecraft's SoundSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.sounds;

import java.util.*;
import java.util.function.*;

public enum SoundSource {
    HOSTILE, PLAYERS;
}
