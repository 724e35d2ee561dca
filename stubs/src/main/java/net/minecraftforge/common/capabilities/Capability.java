// Stand-in for Forge's Capability: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common.capabilities;

/**
 * A named kind of extra data an object (such as a player) may carry; the holder's
 * {@code getCapability} answers with its data of this kind, if any.
 */
public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
