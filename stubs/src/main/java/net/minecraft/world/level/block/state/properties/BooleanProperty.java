// Stand-in for Minecraft's BooleanProperty: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A true/false property (false by default). */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, List.of(false, true));
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }
}
