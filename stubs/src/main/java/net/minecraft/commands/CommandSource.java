// Stand-in for Minecraft's CommandSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who hears a command's output (entities, the server console, or nobody). */
public interface CommandSource {
    /** NULL: hears nothing. */
    CommandSource f_80164_ = new CommandSource() { };

    /** The server console: prints what it is told. */
    CommandSource CONSOLE = new CommandSource() {
        @Override
        public void m_213846_(Component message) {
            System.out.println(message.getString());
        }
    };

    /** sendSystemMessage: by default the message is dropped. */
    default void m_213846_(Component message) {
    }
}
