// Stand-in for Palladium's AccessoryPlayerData: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.accessory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/** The accessories a player chose, per slot name (e.g. "cape" -> ["palladiumcosmos:standard_flight"]). */
public class AccessoryPlayerData {
    private final Map<String, List<String>> slots = new LinkedHashMap<>();

    /** Chooses the accessory (an id) in the slot. */
    public void select(String slot, String accessory) {
        List<String> chosen = slots.computeIfAbsent(slot, name -> new ArrayList<>());
        if (!chosen.contains(accessory)) {
            chosen.add(accessory);
        }
    }

    public void deselect(String slot, String accessory) {
        List<String> chosen = slots.get(slot);
        if (chosen != null) {
            chosen.remove(accessory);
        }
    }

    /** Each slot as a list of accessory id strings. */
    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        slots.forEach((slot, chosen) -> {
            ListTag list = new ListTag();
            chosen.forEach(id -> list.add(new StringTag(id)));
            nbt.m_128365_(slot, list);
        });
        return nbt;
    }
}
