// Stand-in for Minecraft's MutableComponent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A component that can be styled and appended to: literal text, or a translation key with arguments
 * resolved when the text is read. A key missing from the lang files reads as the key itself.
 */
public class MutableComponent implements Component {
    /** %s, %2$s, %d, %.1f, %% ... */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?)([a-zA-Z%])");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String key() {
        return key;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(key == null ? literal : format(Lang.TABLE.getOrDefault(key, key)));
        for (Component sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /** Fills the format specifiers of a translation with this component's arguments. */
    private String format(String pattern) {
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String conversion = matcher.group(3);
            String replacement;
            if (conversion.equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An argument index past the end leaves just that specifier as written in this
                // stub. The game instead shows the whole translation unformatted when an index has
                // no argument.
                replacement = index >= 0 && index < args.length ? argument(args[index], matcher.group(2), conversion)
                        : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String argument(Object arg, String flags, String conversion) {
        if (arg instanceof Component component) {
            return component.getString();
        }
        if (conversion.equals("s") && flags.isEmpty()) {
            return String.valueOf(arg);
        }
        try {
            // This stub hands flags and conversions such as %d or %.1f to String.format. The
            // game's translations accept only %s, %n$s and %%, and show an entry with any other
            // specifier unformatted. So a lang entry that is filled in here can read differently
            // in the game.
            return String.format("%" + flags + conversion, arg);
        } catch (IllegalFormatException wrongType) {
            return String.valueOf(arg);
        }
    }

    /** withStyle: adds a colour or format. */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.withFormat(format);
        return this;
    }

    /** withStyle: adds colours or formats. */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            m_130940_(format);
        }
        return this;
    }

    /** append: literal text. */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** setStyle */
    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public String toString() {
        return getString();
    }

    /** The en_us translations of every assets/{namespace}/lang/en_us.json on the classpath, read once. */
    private static final class Lang {
        static final Map<String, String> TABLE = load();

        private static Map<String, String> load() {
            Map<String, String> table = new HashMap<>();
            try {
                for (Map.Entry<ResourceLocation, List<Resource>> file
                        : new ResourceManager("assets").listResourceStacks("lang", ".json").entrySet()) {
                    if (!file.getKey().m_135815_().equals("en_us")) {
                        continue;
                    }
                    for (Resource copy : file.getValue()) {
                        try (InputStream in = copy.m_215507_()) {
                            read(in, table);
                        }
                    }
                }
            } catch (IOException failure) {
                throw new IllegalStateException("Cannot read the lang files", failure);
            }
            return table;
        }

        private static void read(InputStream in, Map<String, String> table) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                table.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
