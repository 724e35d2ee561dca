package net.zenravia.palladiumcosmos;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Objective;
import net.minecraftforge.network.PacketDistributor;

public final class KarmaThor {
    /**
     * Set once a Thor gift has been granted; blocks further offers and picks.
     */
    private static final String GRANTED_TAG = "palladiumcosmos_thor";
    private static final int REQUIRED_KARMA = 100;
    /** The Thor packages Odin can offer to an Asgardian. */
    public static final List<OriginStone.Gift> GIFTS = List.of(
            new OriginStone.Gift("thor_powerborne", "powerborne",
                    "superpower add powerborne:thor @s", "superpower remove powerborne:thor @s"),
            new OriginStone.Gift("thor_dreyse", "dreyse_heroes",
                    "superpower add dreyse_heroes:thor @s", "superpower remove dreyse_heroes:thor @s"));

    /** Looks up a gift by its name, or null. */
    @Nullable
    public static OriginStone.Gift byName(String name) {
        for (OriginStone.Gift gift : GIFTS) if (gift.name().equals(name)) return gift;
        return null;
    }

    private KarmaThor() {}

    private static int karma(ServerPlayer player) {
        // Without a karma objective the karma counts as 0, so no offer is made.
        Objective objective = player.m_36329_().m_83477_("karma");
        if (objective == null) return 0;
        return player.m_36329_().m_83471_(player.m_6302_(), objective).m_83400_();
    }

    private static boolean granted(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        return persisted.m_128471_(GRANTED_TAG);
    }

    /**
     * For an Asgardian not yet granted, with karma of at least {@value #REQUIRED_KARMA} and a
     * usable Thor gift: Odin sends a chat notice and the gift menu is opened on the client.
     */
    public static void maybeOffer(ServerPlayer player) {
        if (granted(player) || OriginStone.of(player) != OriginStone.Origin.ASGARDIAN) return;
        if (karma(player) < REQUIRED_KARMA) return;
        // No offer when no gift can be used on this server.
        if (GIFTS.stream().noneMatch(gift -> gift.usable(player.f_8924_))) return;
        player.m_213846_(Component.m_237115_("message.palladiumcosmos.odin.thor").m_6881_()
                .m_130940_(ChatFormatting.GOLD));
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.ThorMenuPacket(GIFTS.stream().map(OriginStone.Gift::name).toList()));
    }

    /** The player's pick from the menu — validated and granted at most once. */
    public static void grant(ServerPlayer player, int index) {
        // The index comes from the client and is checked against the list bounds.
        if (granted(player) || index < 0 || index >= GIFTS.size()) return;
        // Conditions are checked again because they may have changed since the offer.
        if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN || karma(player) < REQUIRED_KARMA) return;
        OriginStone.Gift gift = GIFTS.get(index);
        if (!gift.usable(player.f_8924_)) return; // the chosen gift is no longer usable
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        // Flag is set before the command runs, so a second pick is ignored even if the command
        // fails.
        persisted.m_128379_(GRANTED_TAG, true);
        root.m_128365_("PlayerPersisted", persisted);
        // Runs the gift's command with permission level 4, silently.
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), gift.command());
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.odin.thor_granted", gift.title())
                .m_6881_().m_130940_(ChatFormatting.GOLD));
    }
}
