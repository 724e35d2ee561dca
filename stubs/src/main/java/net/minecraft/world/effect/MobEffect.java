// Stand-in for Minecraft's MobEffect: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.effect;

/** A kind of status effect, known by its id; the stand-in keeps effects but applies none of them. */
public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
