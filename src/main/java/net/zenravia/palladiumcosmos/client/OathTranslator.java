/*
 * Watches client-side system chat and compares each message's full flattened text against a fixed
 * table of oath lines. An exact match is replaced with a translatable component whose key is the
 * prefix plus the table value. Otherwise, a regular expression recognises one templated line and
 * passes the captured name as the translation argument. In both cases the replacement carries the
 * style found on the root or its first child.
 */
package net.zenravia.palladiumcosmos.client;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Replaces known English oath lines in system chat with translatable components, keeping the original style. */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
public final class OathTranslator {
    private OathTranslator() {}
    private static final String KEY = "oath.palladiumcosmos.";
    /**
     * Lookup is exact, so case, spacing and punctuation must match character for character.
     */
    private static final Map<String, String> LINES = Map.ofEntries(
        Map.entry("In brightest day,", "green.1"),
        Map.entry("in blackest night,", "green.2"),
            Map.entry("no evil shall escape my sight.", "green.3"),
            Map.entry("Let those who worship evil's might beware my power..", "green.4"),
            Map.entry("Green Lantern's Light!", "green.5"),
        Map.entry("In blackest day,", "yellow.1"),
            Map.entry("in brightest night,", "yellow.2"),
            Map.entry("beware your fears made into light.", "yellow.3"),
                Map.entry("Let those who try to stop what's right,", "yellow.4"),
        Map.entry("In fearful day,", "blue.1"),
            Map.entry("in raging night,", "blue.2"),
            Map.entry("with strong hearts full, our souls ignite,", "blue.3"),
            Map.entry("when all seems lost in the War of Light", "blue.4"),
            Map.entry("look to the stars, for hope shines bright!", "blue.5"),
        Map.entry("What's mine is mine", "orange.1"),
            Map.entry("and mine and mine.", "orange.2"),
            Map.entry("And mine and mine", "orange.3"),
            Map.entry("and mine! Not yours!", "orange.4"),
            Map.entry("And I shall shed my light over dark and evil, for the dark things cannot stand the light of the Green Lantern!!!", "starheart"));
    /**
     * matches() requires the whole text, and [.]{3} means three literal dots; "Burn like my
     * powers... X's might!" captures "X".
     */
    private static final Pattern YELLOW_LAST = Pattern.compile("Burn like my powers[.]{3} (.+)'s might!");

    @SubscribeEvent
    public static void onSystemChat(ClientChatReceivedEvent.System event) {
        Component message = event.getMessage();
        if (message == null) return;
        // getString joins the text of all children, so a message split into parts still matches on
        // its combined text.
        String text = message.getString();
        // An unstyled root takes its style from its first child.
        Style style = firstStyle(message);
        String key = LINES.get(text);
        if (key != null) {
            event.setMessage(Component.m_237115_(KEY + key).m_130948_(style));
            // Returning here keeps a table match from also being tested against the pattern.
            return;
        }
        Matcher yellow = YELLOW_LAST.matcher(text);
        if (yellow.matches()) {
            event.setMessage(Component.m_237110_(KEY + "yellow.5", yellow.group(1)).m_130948_(style));
        }
    }

    private static Style firstStyle(Component message) {
        // Only the first child is consulted; if the root style is empty and there are no children,
        // the empty root style is returned.
        if (message.m_7383_().m_131179_() && !message.m_7360_().isEmpty()) return message.m_7360_().get(0).m_7383_();
        return message.m_7383_();
    }
}
