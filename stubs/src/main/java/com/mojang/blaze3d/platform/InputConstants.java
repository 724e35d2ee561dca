// Stand-in for Minecraft's InputConstants: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

import java.util.*;
import java.util.function.*;

public class InputConstants {

    public enum Type {
        KEYSYM;
    }
}
