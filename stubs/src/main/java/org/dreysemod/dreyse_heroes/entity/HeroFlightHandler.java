// Stand-in for dreyse_heroes (org.dreysemod) HeroFlightHandler: only what palladiumcosmos uses, with plain behaviour.
package org.dreysemod.dreyse_heroes.entity;

import java.util.*;
import java.util.function.*;

public class HeroFlightHandler {

    public enum FlightType {
        LEVITATION, NONE, NORMAL;
        public boolean isNull() { return false; }
    }
}
