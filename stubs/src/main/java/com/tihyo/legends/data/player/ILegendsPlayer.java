// Stand-in for Legends' ILegendsPlayer: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.data.player;

/** The Legends data every player carries (its {@link LegendsPlayerProvider#CAPABILITY}). */
public interface ILegendsPlayer {
    boolean isInFlightMode();

    void setFlightMode(boolean flying);
}
