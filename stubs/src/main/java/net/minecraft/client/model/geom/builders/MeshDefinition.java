// Stand-in for Minecraft's MeshDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

/** A model's part tree, from its root part. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(PartPose.f_171404_);

    /** getRoot */
    public PartDefinition m_171576_() {
        return root;
    }
}
