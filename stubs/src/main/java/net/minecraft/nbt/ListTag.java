// Stand-in for Minecraft's ListTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type (the type of its first element); another type is refused as the game does. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public ListTag() {
    }

    /** The type id of the elements, 0 while empty. */
    public byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).id();
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    /** getString: the string at that index, or "" when it is not a string. */
    public String m_128778_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag text ? text.value() : "";
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        // A one-element list here takes any type and is retyped. The game's list refuses it.
        checkType(tag, tags.size() > 1);
        return tags.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag, !tags.isEmpty());
        tags.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return tags.remove(index);
    }

    private void checkType(Tag tag, boolean typed) {
        if (typed && tag.id() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.id() + " to list of "
                    + elementType());
        }
    }

    @Override
    public byte id() {
        return 9;
    }
}
