// Stand-in for Forge's FMLPaths: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.loading;

import java.util.*;
import java.util.function.*;

public enum FMLPaths {
    CONFIGDIR;
    public java.nio.file.Path get() { return null; }
}
