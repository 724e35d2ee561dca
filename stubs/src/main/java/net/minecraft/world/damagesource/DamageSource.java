// Stand-in for Minecraft's DamageSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import java.util.*;
import java.util.function.*;

public class DamageSource {
    public boolean m_269533_(net.minecraft.tags.TagKey a0) { return false; }
    public net.minecraft.world.entity.Entity m_7639_() { return null; }
}
