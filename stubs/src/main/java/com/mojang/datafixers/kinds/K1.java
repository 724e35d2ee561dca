// Stand-in for DataFixerUpper's K1: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.datafixers.kinds;

/** A type tag for {@link App}. */
public interface K1 {
}
