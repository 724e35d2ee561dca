// Stand-in for Minecraft's NonNullList: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list = new ArrayList<>();

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
