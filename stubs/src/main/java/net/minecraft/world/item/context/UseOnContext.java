// Stand-in for Minecraft's UseOnContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player using the item in a hand on a face of a block. */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    public UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos, Direction clickedFace) {
        this.player = player;
        this.hand = hand;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Player m_43723_() { return player; }
    public Level m_43725_() { return player.m_9236_(); }
    /**
     * Reads the hand on every call, unlike the game, which keeps the stack that was held when the
     * context was made.
     */
    public ItemStack m_43722_() { return player.m_21120_(hand); }
    public BlockPos m_8083_() { return clickedPos; }
    public Direction m_43719_() { return clickedFace; }

    /** getHorizontalDirection: the way the player faces. */
    public Direction m_8125_() { return Direction.m_122407_(Mth.m_14107_(player.m_146908_() / 90.0 + 0.5) & 3); }
}
