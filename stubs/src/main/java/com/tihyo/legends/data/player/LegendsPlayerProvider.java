// Stand-in for Legends' LegendsPlayerProvider: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.data.player;

import net.minecraftforge.common.capabilities.Capability;

/** The capability under which each player carries its {@link ILegendsPlayer} data, and that data. */
public class LegendsPlayerProvider {
    public static final Capability<ILegendsPlayer> CAPABILITY = new Capability<>("legends:player");

    /** A player's Legends data: whether it is in flight mode. */
    public static class Data implements ILegendsPlayer {
        private boolean flying;

        @Override
        public boolean isInFlightMode() {
            return flying;
        }

        @Override
        public void setFlightMode(boolean flying) {
            this.flying = flying;
        }
    }
}
