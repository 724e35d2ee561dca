// Stand-in for Minecraft's Resource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.*;

public class Resource {
    public java.io.InputStream m_215507_() { return null; }
}
