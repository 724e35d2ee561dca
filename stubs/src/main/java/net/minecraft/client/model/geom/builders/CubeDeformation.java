// Stand-in for Minecraft's CubeDeformation: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import java.util.function.*;

public class CubeDeformation {
    public CubeDeformation(float a0) { }
    public static net.minecraft.client.model.geom.builders.CubeDeformation f_171458_;
}
