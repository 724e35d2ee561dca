// Stand-in for DataFixerUpper's App: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.datafixers.kinds;

/** A value of type A under the type tag F. */
public interface App<F extends K1, A> {
}
