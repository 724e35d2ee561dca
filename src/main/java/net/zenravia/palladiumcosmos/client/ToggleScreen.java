/*
 * Draws a scrollable panel whose rows come from the menu data cached by MenuScreen. The rows are
 * either the boolean gamerules (when dimension is null) or one dimension's structures. Each frame
 * the render pass records which bulk button, GO button or row body is under the mouse. The click
 * handler then reads those fields to choose which packet to send to the server, so a click always
 * acts on what the last frame drew. Scroll is a row offset that init and the wheel handler clamp
 * to the row count minus the visible rows. Closing the screen goes back to the parent screen.
 */
package net.zenravia.palladiumcosmos.client;

import java.util.List;

import javax.annotation.Nullable;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.ModMenu;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameRules;

/**
 * <p>Scrollable panel listing either the boolean gamerules or the structures of
 * one dimension, each row with an on/off pill and, on structure rows, an
 * optional GO button.</p>
 */
public class ToggleScreen extends Screen {

	/**
	 * Row pitch in pixels; pills and buttons are drawn ROW_HEIGHT - 3 tall so a gap is left
	 * between rows.
	 */
	private static final int ROW_HEIGHT = 16;
	private static final int TOP = 56;
	private static final int BOTTOM = 34;
	private static final int MARGIN_X = 50;
	private static final int GO_WIDTH = 34;
	private static final int ALL_WIDTH = 58;
	private static final int ALL_HEIGHT = 13;

	/**
	 * ARGB colours; the alpha bytes make both backgrounds partly transparent over the panel.
	 */
	private static final int BUTTON_BG = 0x66203048;
	private static final int BUTTON_HOVER_BG = 0x99FFE08A;

	private final Screen parent;
	/** null = gamerules panel; otherwise the dimension whose structures are listed. */
	@Nullable
	private final String dimension;

	/**
	 * Recomputed from the screen size in init, so these are zero until the first init.
	 */
	private int panelLeft, panelTop, panelRight, panelBottom;
	/**
	 * Index of the first drawn row, kept within 0 to count() - visibleLines().
	 */
	private int scroll;
	/**
	 * Row whose body was under the mouse last frame, or -1; it is only set when the player is
	 * allowed to change values.
	 */
	private int hovered = -1;
	private int hoveredGo = -1;
	/** -1 none, 0 turn-all-on button, 1 turn-all-off button. */
	private int hoveredAll = -1;

	/**
	 * The title is the gamerules translation key, or the prettified dimension id for a structure
	 * panel.
	 */
	public ToggleScreen(Screen parent, @Nullable String dimension) {
		super(dimension == null
				? Component.m_237115_("gui.palladiumcosmos.menu.rules")
				: Component.m_237113_(CosmicMap.prettify(dimension)));
		this.parent = parent;
		this.dimension = dimension;
	}

	private boolean structures() {
		return dimension != null;
	}

	/** wire form: the dimension, or "" to reach the gamerules side. */
	private String where() {
		return dimension == null ? "" : dimension;
	}

	/**
	 * Returns zero while no menu data has arrived, which makes render show the empty message
	 * instead of rows.
	 */
	private int count() {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (d == null) {
			return 0;
		}
		return structures() ? d.structures.size() : d.rules.length;
	}

	private boolean on(int index) {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (d == null) {
			return false;
		}
		// generated is indexed in step with structures, so row i's state and name come from the
		// same position.
		return structures() ? d.generated[index] : d.rules[index];
	}

	/** row label: the prettified structure id, or the gamerule's translation. */
	private Component name(int index) {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (structures()) {
			return Component.m_237113_(CosmicMap.prettify(d.structures.get(index)));
		}
		// Gamerule rows pair the data's rules array with ModMenu.rules() by position; an index
		// past the key list gets an empty label.
		List<GameRules.Key<GameRules.BooleanValue>> keys = ModMenu.rules();
		if (index >= keys.size()) {
			return Component.m_237119_();
		}
		return Component.m_237115_(keys.get(index).m_46331_());
	}

	/** the structure id's namespace, drawn dimmed after the name; empty on
	 *  gamerule rows and for ids without a namespace. */
	private String owner(int index) {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (structures() && d != null) {
			String id = d.structures.get(index);
			// For example, "minecraft:village" gives "minecraft", while "village" gives "".
			return id.contains(":") ? id.substring(0, id.indexOf(':')) : "";
		}
		return "";
	}

	/** structure-mode GO action for a row, or -1 when there is none: 3 when the
	 *  structure is already being tracked, otherwise 2. */
	private int goAction(int index) {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (structures() && d != null) {
			// A tracked structure returns 3 whatever go is, so its row keeps a button even when go
			// is 0.
			if (d.tracking.equals(d.structures.get(index))) {
				return 3;
			}
			// go == 0 hides the GO button on untracked rows.
			return d.go == 0 ? -1 : 2;
		}
		return -1;
	}

	/** GO button label: arrived, teleport (go == 2) or point. */
	private Component goLabel(int index) {
		PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
		if (goAction(index) == 3) {
			return Component.m_237115_("gui.palladiumcosmos.menu.arrived");
		}
		return Component.m_237115_(d.go == 2
				? "gui.palladiumcosmos.menu.teleport"
				: "gui.palladiumcosmos.menu.point");
	}

	private int pillX() {
		// The pill is right-aligned 8 px inside the panel edge.
		return panelRight - 8 - MenuScreen.PILL_WIDTH;
	}

	/** GO sits just left of the pill. */
	private int goX() {
		return pillX() - 4 - GO_WIDTH;
	}

	private int allOnX() {
		// The off button sits flush with the panel's right edge and the on button sits 4 px to its
		// left.
		return panelRight - ALL_WIDTH * 2 - 4;
	}

	private int allOffX() {
		return panelRight - ALL_WIDTH;
	}

	private int allY() {
		// The bulk buttons sit 4 px above the panel top.
		return panelTop - ALL_HEIGHT - 4;
	}

	/** the bulk buttons appear only on structure panels the player may change. */
	private boolean showAll() {
		return structures() && MenuScreen.allowed();
	}

	@Override
	protected void m_7856_() {
		// Runs again on resize, so the geometry and the scroll clamp follow the new size. For
		// example, a height of 240 gives panelBottom 206 and (206 - 56 - 8) / 16 = 8 visible
		// lines.
		this.panelLeft = MARGIN_X;
		this.panelTop = TOP;
		this.panelRight = this.f_96543_ - MARGIN_X;
		this.panelBottom = this.f_96544_ - BOTTOM;
		this.scroll = Mth.m_14045_(this.scroll, 0, Math.max(0, count() - visibleLines()));
	}

	private int visibleLines() {
		// The result never drops below one, so a very short window still shows one row and the
		// scroll maximum stays sane.
		return Math.max(1, (this.panelBottom - this.panelTop - 8) / ROW_HEIGHT);
	}

	@Override
	public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(gfx);
		gfx.m_280509_(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, MenuScreen.COLOR_PANEL);
		gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.panelTop - 34, MenuScreen.COLOR_TITLE);
		gfx.m_280653_(this.f_96547_, hint(), this.f_96543_ / 2, this.panelBottom + 8, MenuScreen.COLOR_DIM);

		// The hover fields are reset every frame so the mouse state from an earlier frame cannot
		// drive a click.
		this.hoveredAll = -1;
		if (showAll()) {
			this.hoveredAll = drawAll(gfx, mouseX, mouseY);
		}

		int total = count();
		this.hovered = -1;
		this.hoveredGo = -1;
		if (total == 0) {
			gfx.m_280653_(this.f_96547_, Component.m_237115_("gui.palladiumcosmos.menu.empty"),
					this.f_96543_ / 2, this.panelTop + 8, MenuScreen.COLOR_DIM);
			super.m_88315_(gfx, mouseX, mouseY, partialTick);
			return;
		}
		boolean can = MenuScreen.allowed();
		// last is exclusive. With scroll 3, 8 visible lines and 20 rows, rows 3 to 10 are drawn
		// and the counter reads "4 - 11 / 20".
		int last = Math.min(total, this.scroll + visibleLines());
		for (int i = this.scroll; i < last; i++) {
			int y = this.panelTop + 6 + (i - this.scroll) * ROW_HEIGHT;
			drawRow(gfx, i, y, mouseX, mouseY, can);
		}
		// The position counter is drawn only when the list overflows the panel.
		if (total > visibleLines()) {
			gfx.m_280653_(this.f_96547_, Component.m_237113_((this.scroll + 1) + " - " + last + " / " + total),
					this.f_96543_ / 2, this.panelBottom + 20, MenuScreen.COLOR_LOCKED);
		}
		super.m_88315_(gfx, mouseX, mouseY, partialTick);
	}

	/** footer hint: structure panels the player can't change say compass-only
	 *  when go == 1, otherwise read-only; gamerule panels say toggle or
	 *  read-only. */
	private Component hint() {
		if (structures() && !MenuScreen.allowed()) {
			PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
			return Component.m_237115_(d != null && d.go == 1
					? "gui.palladiumcosmos.menu.compass_only"
					: "gui.palladiumcosmos.menu.read_only");
		}
		return Component.m_237115_(MenuScreen.allowed()
				? "gui.palladiumcosmos.menu.toggle"
				: "gui.palladiumcosmos.menu.read_only");
	}

	/**
	 * Returns 0 for the on button, 1 for the off button, or -1 when neither is hovered.
	 */
	private int drawAll(GuiGraphics gfx, int mouseX, int mouseY) {
		int over = -1;
		if (button(gfx, allOnX(), allY(), ALL_WIDTH, ALL_HEIGHT,
				Component.m_237115_("gui.palladiumcosmos.menu.all_on"), mouseX, mouseY)) {
			over = 0;
		}
		if (button(gfx, allOffX(), allY(), ALL_WIDTH, ALL_HEIGHT,
				Component.m_237115_("gui.palladiumcosmos.menu.all_off"), mouseX, mouseY)) {
			over = 1;
		}
		return over;
	}

	private void drawRow(GuiGraphics gfx, int index, int y, int mouseX, int mouseY, boolean can) {
		int action = goAction(index);
		// The hit box matches the drawn button exactly, so the hover test and the visuals agree.
		boolean onGo = action >= 0 && inside(mouseX, mouseY, goX(), y - 2, GO_WIDTH, ROW_HEIGHT - 3);
		if (onGo) {
			this.hoveredGo = index;
		}
		// Text must end before the GO button when one is shown, otherwise before the pill.
		int rowRight = action >= 0 ? goX() : pillX();
		// Excluding the GO area keeps one click from both toggling the row and pressing GO.
		boolean over = can && !onGo && mouseX >= panelLeft && mouseX < panelRight
				&& mouseY >= y - 2 && mouseY < y + ROW_HEIGHT - 2;
		if (over) {
			this.hovered = index;
			gfx.m_280509_(this.panelLeft + 2, y - 2, this.panelRight - 2, y + ROW_HEIGHT - 3, MenuScreen.COLOR_HOVER_BG);
		}
		int color = over ? MenuScreen.COLOR_HOVER : (can ? MenuScreen.COLOR_TEXT : MenuScreen.COLOR_LOCKED);
		Component name = name(index);
		// The name is trimmed to the space left after 8 px of padding on each side.
		String shown = this.f_96547_.m_92834_(name.getString(), rowRight - panelLeft - 16);
		gfx.m_280488_(this.f_96547_, shown, panelLeft + 8, y, color);
		String owner = owner(index);
		if (!owner.isEmpty()) {
			// The namespace starts 4 px after the name and is dropped entirely rather than cut if
			// it would reach within 4 px of rowRight.
			int ownerX = panelLeft + 12 + this.f_96547_.m_92895_(shown);
			if (ownerX + this.f_96547_.m_92895_(owner) < rowRight - 4) {
				gfx.m_280488_(this.f_96547_, owner, ownerX, y, MenuScreen.COLOR_LOCKED);
			}
		}
		if (action >= 0) {
			button(gfx, goX(), y - 2, GO_WIDTH, ROW_HEIGHT - 3, goLabel(index),
					mouseX, mouseY);
		}
		pill(gfx, pillX(), y - 2, on(index), can);
	}

	/** draws a flat button; returns hover for the caller's hit test. */
	private boolean button(GuiGraphics gfx, int x, int y, int w, int h, Component label,
	                       int mouseX, int mouseY) {
		boolean over = inside(mouseX, mouseY, x, y, w, h);
		gfx.m_280509_(x, y, x + w, y + h, over ? BUTTON_HOVER_BG : BUTTON_BG);
		// Centres the label vertically, treating text as 8 px tall.
		gfx.m_280653_(this.f_96547_, label, x + w / 2, y + (h - 8) / 2 + 1,
				over ? 0xFF201808 : MenuScreen.COLOR_TEXT);
		return over;
	}

	private void pill(GuiGraphics gfx, int x, int y, boolean on, boolean can) {
		// A locked pill uses one colour, but its label still shows the on/off state.
		int color = can ? (on ? MenuScreen.PILL_ON : MenuScreen.PILL_OFF) : MenuScreen.PILL_LOCKED;
		gfx.m_280509_(x, y, x + MenuScreen.PILL_WIDTH, y + ROW_HEIGHT - 3, color);
		gfx.m_280653_(this.f_96547_,
				Component.m_237115_(on ? "gui.palladiumcosmos.menu.on" : "gui.palladiumcosmos.menu.off"),
				x + 21, y + 3, 0xFFFFFF);
	}

	private static boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
		return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		int max = Math.max(0, count() - visibleLines());
		// Each wheel notch moves two rows; a positive delta (wheel up) lowers scroll, for example
		// from 5 to 3. The event is always consumed.
		this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(delta) * 2, 0, max);
		return true;
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Only the left button is handled here; other buttons go to the default handling.
		if (button != 0) {
			return super.m_6375_(mouseX, mouseY, button);
		}
		// The bulk buttons take priority, then GO, then the row body, matching the order of the
		// hover fields.
		if (this.hoveredAll >= 0) {
			// The row index is unused for bulk actions, so it is sent as 0.
			send(this.hoveredAll == 0 ? 0 : 1, 0, where());
			return true;
		}
		if (this.hoveredGo >= 0) {
			int action = goAction(this.hoveredGo);
			// Sends action 2 or 3 with the row index, plus the dimension so the server knows which
			// list the index refers to.
			send(action, this.hoveredGo, where());
			// a teleport closes the menu
			PalladiumCosmos.MenuDataPacket d = MenuScreen.data();
			if (action == 2 && d != null && d.go == 2) {
				this.f_96541_.m_91152_(null);
			}
			return true;
		}
		if (this.hovered >= 0) {
			// The toggle packet carries the panel kind, the row index and the dimension ("" for
			// gamerules).
			PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.MenuTogglePacket(
					this.structures(), this.hovered, this.where()));
			return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	private static void send(int action, int index, String dimension) {
		PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.MenuActionPacket(action, index, dimension));
	}

	@Override
	public void m_7379_() {
		// Escape or close returns to the parent screen instead of leaving the menu.
		this.f_96541_.m_91152_(this.parent);
	}

	@Override
	public boolean m_7043_() {
		// Returning false means opening this screen does not pause a single-player game.
		return false;
	}
}
