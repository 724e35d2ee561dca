// Stand-in for Minecraft's DamageType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import java.util.*;
import java.util.function.*;

public class DamageType {
}
