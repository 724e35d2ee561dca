/*
 * Checks client hooks that act on other mods' behaviour. It covers blocking a viltrumitecore race
 * screen, giving translation keys to oath chat lines, clearing Legends ability cooldowns under a
 * gamerule, holding an airborne player still under two freecam mods, and drawing the mod's title
 * logo. The tests share one booted client. Most of them set state on the server-side player and
 * then run client().tickClient() before asserting.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static net.zenravia.palladiumcosmos.Screens.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.zergatul.freecam.FreeCam;

import dev.baranhan.viltrumitecore.client.gui.RaceSelectionScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.xolt.freecam.Freecam;
import net.zenravia.palladiumcosmos.client.MenuScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** C11, C12, C13, C15 and C16: the race screen guard, oath translation, Legends client rule, freecam hold and title logo. */
class ClientHooksTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(true, "viltrumitecore", "legendsmod");
    }

    @Test
    void viltrumiteCoresRaceScreenIsKeptShutWhileOtherScreensOpen() throws Exception {
        // Runs the class's own setup again, so this test starts from a fresh boot with the same
        // mods.
        boot();
        List<Screen> refused = new ArrayList<>();
        // A lowest-priority listener that also receives cancelled events records, in order, every
        // screen opening that another handler cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ScreenEvent.Opening.class, opening -> {
            if (opening.isCanceled()) refused.add(opening.getNewScreen());
        });
        // With no config to patch, Viltrumite Core asks the race on the first client tick.
        client().tickClient();
        // The first cancelled opening is the race screen, and no screen is left open.
        assertInstanceOf(RaceSelectionScreen.class, refused.get(0));
        assertNull(client().f_91080_);
        // The press opens MenuScreen with no further cancellation, so only the race screen is
        // blocked.
        press(75);
        assertInstanceOf(MenuScreen.class, client().f_91080_);
        assertEquals(1, refused.size());
        // Closes the menu so the next test does not start with it open.
        client().m_91152_(null);
    }

    /** What the chat shows for a system message the server sends. */
    private static MutableComponent shown(Component message) {
        // Sends the message, then ticks the client so it reaches chat, and returns the newest chat
        // line cast to MutableComponent.
        player.m_213846_(message);
        client().tickClient();
        List<Component> chat = client().chat();
        return (MutableComponent) chat.get(chat.size() - 1);
    }

    @Test
    void oathLinesInSystemChatBecomeTheirTranslationKeys() {
        // A green literal equal to the first oath line gets the key oath.palladiumcosmos.green.1
        // and keeps its text and green formatting.
        MutableComponent first = shown(Component.m_237113_("In brightest day,").m_130940_(ChatFormatting.GREEN));
        assertEquals("oath.palladiumcosmos.green.1", first.key());
        assertEquals("In brightest day,", first.getString());
        assertTrue(first.m_7383_().formats().contains(ChatFormatting.GREEN));
        // The oath text sits in a child of an empty root; the shown component still gets green.2,
        // along with the child's text and colour.
        MutableComponent child = shown(Component.m_237113_("").m_7220_(
                Component.m_237113_("in blackest night,").m_130940_(ChatFormatting.GREEN)));
        assertEquals("oath.palladiumcosmos.green.2", child.key());
        assertEquals("in blackest night,", child.getString());
        assertTrue(child.m_7383_().formats().contains(ChatFormatting.GREEN));
        // With no colour at all, the Sinestro line is matched on its text alone, to yellow.5.
        MutableComponent named = shown(Component.m_237113_("Burn like my powers... Sinestro's might!"));
        assertEquals("oath.palladiumcosmos.yellow.5", named.key());
        assertEquals("Burn like my powers... Sinestro's might!", named.getString());
        String starheart = "And I shall shed my light over dark and evil, for the dark things cannot stand the light of the Green Lantern!!!";
        MutableComponent last = shown(Component.m_237113_(starheart));
        assertEquals("oath.palladiumcosmos.starheart", last.key());
        assertEquals(starheart, last.getString());
        // Text that only begins with an oath line gets no key, so the whole string has to match.
        MutableComponent other = shown(Component.m_237113_("In brightest day, friend"));
        assertNull(other.key());
    }

    @Test
    void whileTheLegendsRuleIsOnTheClientClearsCooldowns() {
        // Ability test:punch; a cooldown of 100 is cleared to 0 on a client tick only while the
        // rule is on, and each rule change is followed by a server tick before the cooldown is
        // set.
        LegendsAssignableAbility punch = new LegendsAssignableAbility("test:punch", 20, 100);
        LegendsAbilities.assign(player, punch);
        gamerule(LegendsCompat.RULE, true);
        game.tick(1);
        punch.setCooldown(player, 100, false);
        client().tickClient();
        assertEquals(0, punch.getCooldown(player));
        gamerule(LegendsCompat.RULE, false);
        game.tick(1);
        punch.setCooldown(player, 100, false);
        client().tickClient();
        assertEquals(100, punch.getCooldown(player));
        // Removes the assigned ability so the punch does not stay on the player for later tests.
        LegendsAbilities.clearCharacterAbilities(player);
    }

    /** Puts the player in the air moving north, as the server has it, and runs one client tick. */
    private static double drift() {
        // The player is off the ground at height 100, moving 0.5 along z per tick, with fall
        // distance 1; the returned z after one client tick is 0.5 if the player moved and 0.0 if
        // held.
        player.m_6034_(0, 100, 0);
        player.m_6853_(false);
        player.m_20256_(new Vec3(0, 0, 0.5));
        player.f_19789_ = 1.0F;
        client().tickClient();
        return player.m_20189_();
    }

    @Test
    void freecamHoldsAPlayerStillInTheAirUnlessItLetsThePlayerMove() {
        assertEquals(0.5, drift(), 1.0E-6);
        // Freecam turned on in the air holds the player at z 0 and resets the fall distance to 0.
        Freecam.toggle();
        assertEquals(0.0, drift(), 1.0E-6);
        assertEquals(0.0F, player.f_19789_);
        // With player control on, the player drifts 0.5 again; control and freecam are both
        // switched off before the other mod is tried.
        Freecam.togglePlayerControl();
        assertEquals(0.5, drift(), 1.0E-6);
        Freecam.togglePlayerControl();
        Freecam.toggle();
        // The other freecam mod holds an airborne player the same way.
        FreeCam.INSTANCE.toggle();
        assertEquals(0.0, drift(), 1.0E-6);
        FreeCam.INSTANCE.toggle();
        // One more drift with both modes off; its result is not checked.
        drift();
        // Freecam turned on while standing on the ground leaves the player free.
        Freecam.toggle();
        // Freecam turns on while the player is on the ground, so the next airborne drift still
        // moves 0.5.
        player.m_6853_(true);
        player.m_20256_(new Vec3(0, 0, 0.5));
        client().tickClient();
        assertEquals(0.5, drift(), 1.0E-6);
        Freecam.toggle();
    }

    @Test
    void theTitleScreenShowsTheModsLogo() {
        GuiGraphics graphics = new GuiGraphics(480, 240);
        // Draws the logo on a 480 by 240 surface and expects exactly one texture,
        // palladiumcosmos:textures/gui/title.png.
        new LogoRenderer().m_280118_(graphics, 480, 1.0F, 30);
        assertEquals(List.of(new ResourceLocation("palladiumcosmos", "textures/gui/title.png")), graphics.textures());
    }
}
