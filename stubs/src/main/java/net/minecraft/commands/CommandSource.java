// Stand-in for Minecraft's CommandSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import java.util.*;
import java.util.function.*;

public interface CommandSource {
    net.minecraft.commands.CommandSource f_80164_ = null;
}
