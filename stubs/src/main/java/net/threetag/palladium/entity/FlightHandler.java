// Stand-in for Palladium (net.threetag) FlightHandler: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.entity;

import java.util.*;
import java.util.function.*;

public class FlightHandler {

    public enum FlightType {
        LEVITATION, NONE, NORMAL;
        public boolean allowsPropulsion() { return false; }
        public boolean isLevitation() { return false; }
        public boolean isNull() { return false; }
    }
}
