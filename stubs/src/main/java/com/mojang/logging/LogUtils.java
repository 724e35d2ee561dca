// Stand-in for Mojang's logging LogUtils: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.logging;

import java.util.*;
import java.util.function.*;

public class LogUtils {
    public static org.slf4j.Logger getLogger() { return null; }
}
