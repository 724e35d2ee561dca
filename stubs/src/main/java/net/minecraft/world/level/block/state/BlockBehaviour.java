// Stand-in for Minecraft's BlockBehaviour: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

/** What a block is made of, as far as the world needs to know: see {@link Properties}. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * How a block behaves in the world. Plain: a block is either a solid cube (it stops rays and
     * motion, counts as ground) or has no collision (air, liquids, plants).
     */
    public static class Properties {
        boolean solid = true;
        boolean air;
        boolean liquid;

        private Properties() {
        }

        /** The game's {@code Properties.of()}: a solid block. */
        public static Properties of() {
            return new Properties();
        }

        /** copy: the same behaviour as that block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.solid = block.properties.solid;
            copy.air = block.properties.air;
            copy.liquid = block.properties.liquid;
            return copy;
        }

        /** Nothing collides with the block (plants, cobwebs). */
        public Properties noCollision() {
            solid = false;
            return this;
        }

        /** The block is air: empty space. */
        public Properties air() {
            air = true;
            return noCollision();
        }

        /** The block is a liquid (it has a fluid state). */
        public Properties liquid() {
            liquid = true;
            return noCollision();
        }
    }
}
