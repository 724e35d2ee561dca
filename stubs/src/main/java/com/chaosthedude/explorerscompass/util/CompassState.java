// Stand-in for Explorer's Compass (com.chaosthedude) CompassState: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass.util;

import java.util.*;
import java.util.function.*;

public enum CompassState {
    FOUND, SEARCHING;
}
