// Stand-in for Forge's KeyConflictContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.settings;

import java.util.*;
import java.util.function.*;

public enum KeyConflictContext {
    IN_GAME;
}
