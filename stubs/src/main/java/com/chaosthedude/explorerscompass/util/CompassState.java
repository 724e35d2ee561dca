// Stand-in for Explorer's Compass's CompassState: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass.util;

/** Where a compass is in its search. */
public enum CompassState {
    INACTIVE, SEARCHING, FOUND, NOT_FOUND
}
