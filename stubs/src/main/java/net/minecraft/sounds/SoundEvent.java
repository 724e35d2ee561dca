// Stand-in for Minecraft's SoundEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.sounds;

import java.util.*;
import java.util.function.*;

public class SoundEvent {
}
