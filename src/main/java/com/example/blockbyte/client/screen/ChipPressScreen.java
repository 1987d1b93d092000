/*
 * Client-side panel for a hydraulic chip press: it draws one server-supplied OpenChipPressPayload
 * snapshot and sends ChipPressActionPayload requests back for the same block position. The
 * constructor and updateData store the snapshot and turn its three item ids into cached stacks.
 * Render reads only those stacks, the snapshot and the wall clock. The buttons send action codes 0
 * to 2, and the tick override sends code 3 every eighth tick. New machine state therefore reaches
 * the panel only through updateData.
 */
package com.example.blockbyte.client.screen;

import com.example.blockbyte.network.payloads.ChipPressActionPayload;
import com.example.blockbyte.network.payloads.OpenChipPressPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Hydraulic Chip Press GUI.
 *
 * Layout (340 × 226 px):
 *   Left panel:  fuel slot, stamp zone, I/O slots, progress bar, tactile hint
 *   Right panel: recipe reference card list
 *
 * The stamp zone uses a time-driven oscillation so the piston always
 * animates smoothly even between server updates.
 */
@Environment(EnvType.CLIENT)
public class ChipPressScreen extends class_437 {

	/**
	 * Drawn stretched over the full WIDTH × HEIGHT panel, with every other element placed as an
	 * offset from its top-left corner.
	 */
	private static final class_2960 BG_TEXTURE =
			class_2960.method_60655("blockbyte", "textures/gui/chip_press_bg.png");

	/**
	 * Layout and render both centre the panel with this size, so the buttons and the drawn slots
	 * line up only while the two stay the same.
	 */
	private static final int WIDTH  = 340;
	private static final int HEIGHT = 226;

	/**
	 * The current snapshot, which updateData replaces whole; the button lambdas read data.pos() at
	 * click time, so they follow a replaced payload without being rebuilt.
	 */
	private OpenChipPressPayload data;
	/**
	 * Rebuilt only when the snapshot changes, so the registry lookups in resolveStack are not
	 * repeated every frame; field_8037 marks an empty slot.
	 */
	private class_1799 cachedFuelStack   = class_1799.field_8037;
	private class_1799 cachedInputStack  = class_1799.field_8037;
	private class_1799 cachedOutputStack = class_1799.field_8037;

	/**
	 * Counts tick calls since construction and paces the code 3 requests in method_25393.
	 */
	private int clientTickCount = 0;

	public ChipPressScreen(OpenChipPressPayload data) {
		super(class_2561.method_43470("Hydraulic Chip Press"));
		this.data = data;
		updateItemStacks();
	}

	public void updateData(OpenChipPressPayload newData) {
		this.data = newData;
		updateItemStacks();
	}

	/**
	 * Must run after every change to data, or the slots keep showing the previous snapshot's
	 * items.
	 */
	private void updateItemStacks() {
		cachedFuelStack   = resolveStack(data.fuelId(),   data.fuelCount());
		cachedInputStack  = resolveStack(data.inputId(),  data.inputCount());
		cachedOutputStack = resolveStack(data.outputId(), data.outputCount());
	}

	/**
	 * Returns field_8037 for a null or empty id, a count of zero or less, an id method_12829
	 * cannot parse, or a lookup giving null or field_8162; otherwise it makes a stack of exactly
	 * count items, so a parsable registered id with count 3 gives a 3-item stack.
	 */
	private class_1799 resolveStack(String idStr, int count) {
		if (idStr == null || idStr.isEmpty() || count <= 0) return class_1799.field_8037;
		class_2960 id = class_2960.method_12829(idStr);
		if (id == null) return class_1799.field_8037;
		class_1792 item = class_7923.field_41178.method_63535(id);
		if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
		return new class_1799(item, count);
	}

	// ── Buttons ───────────────────────────────────────────────────────────────

	private class_4185 btnLoadFuel;
	private class_4185 btnInsertItem;
	private class_4185 btnCollect;

	@Override
	protected void method_25426() {
		super.method_25426();
		// Integer centring: on a 427-wide screen left = (427 - 340) / 2 = 43, and a screen
		// narrower than 340 gives a negative left, so the panel runs off the edge.
		int left = (this.field_22789  - WIDTH)  / 2;
		int top  = (this.field_22790 - HEIGHT) / 2;

		// Load fuel
		btnLoadFuel = class_4185.method_46430(class_2561.method_43470("+ Fuel"), button -> {
			// The buttons differ only in the action code (0, 1 or 2), and the receiver of the
			// payload decides what each code does.
			ClientPlayNetworking.send(new ChipPressActionPayload(data.pos(), 0));
		}).method_46434(left + 116, top + 36, 42, 16).method_46431();
		this.method_37063(btnLoadFuel);

		// Insert item
		btnInsertItem = class_4185.method_46430(class_2561.method_43470("+ Item"), button -> {
			ClientPlayNetworking.send(new ChipPressActionPayload(data.pos(), 1));
		}).method_46434(left + 34, top + 132, 58, 18).method_46431();
		this.method_37063(btnInsertItem);

		// Collect product
		btnCollect = class_4185.method_46430(class_2561.method_43470("Collect"), button -> {
			ClientPlayNetworking.send(new ChipPressActionPayload(data.pos(), 2));
		}).method_46434(left + 98, top + 132, 58, 18).method_46431();
		this.method_37063(btnCollect);

		// Close
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> {
			// Closing sends no payload to the server.
			this.method_25419();
		}).method_46434(left + WIDTH - 90, top + HEIGHT - 28, 64, 18).method_46431());
	}

	// ── Render ────────────────────────────────────────────────────────────────

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Same formula as in method_25426, recomputed each frame so the drawing follows a resized
		// screen just as the rebuilt buttons do.
		int left = (this.field_22789  - WIDTH)  / 2;
		int top  = (this.field_22790 - HEIGHT) / 2;

		// ── Background panels ─────────────────────────────────────────────────
		UIHelper.drawTexture(context, BG_TEXTURE, left, top, WIDTH, HEIGHT);

		// ── Header ────────────────────────────────────────────────────────────
		String title = "§fCHIP PRESS";
		context.method_51433(this.field_22793, title,
				left + (WIDTH - this.field_22793.method_1727(title)) / 2,
				top + 8, UIHelper.TEXT_PRIMARY, false);

		// ── Fuel slot (canister) ───────────────────────────────────────────────
		int fuelSlotY = top + 36;
		UIHelper.drawCard(context, left + 34, fuelSlotY, 18, 18, 0xFF0A0D14, UIHelper.BORDER_SUBTLE);
		if (!cachedFuelStack.method_7960()) {
			context.method_51427(cachedFuelStack, left + 35, fuelSlotY + 1);
			context.method_51431(this.field_22793, cachedFuelStack, left + 35, fuelSlotY + 1);
		}
		context.method_51433(this.field_22793, "§6Fuel Slot", left + 58, fuelSlotY, UIHelper.TEXT_PRIMARY, false);
		// Any positive stroke count shows "N ready"; zero or a negative count shows Empty.
		if (data.strokes() > 0) {
			context.method_51433(this.field_22793,
					"§a" + data.strokes() + " ready",
					left + 58, fuelSlotY + 9, UIHelper.ACCENT_GREEN, false);
		} else {
			context.method_51433(this.field_22793, "§7Empty", left + 58, fuelSlotY + 9, UIHelper.TEXT_MUTED, false);
		}

		// ── Hydraulic stamp column ────────────────────────────────────────────
		int stampAreaY = top + 56;
		UIHelper.drawCard(context, left + 34, stampAreaY, 122, 52, 0xFF0A0E16, UIHelper.BORDER_SUBTLE);

		// Rail / hydraulic rail visual
		context.method_25294(left + 80, stampAreaY +  2, left + 110, stampAreaY + 10, 0xFF3A4454);
		context.method_25294(left + 82, stampAreaY +  3, left + 108, stampAreaY +  9, 0xFF222B38);

		// ── Animated piston ───────────────────────────────────────────────────
		// Piston oscillates when active, follows the server progress when idle
		int pistonTravel = 18;  // pixels of vertical travel
		int ticksPerStroke = 22;
		int stampY;
		boolean isCompressed;

		// Animation also runs when the server reports inactive, as long as strokes remain and an
		// input item is loaded.
		boolean isWorking = data.active() || (data.strokes() > 0 && !cachedInputStack.method_7960());
		double  fraction;
		if (isWorking) {
			// Time-driven loop — always animates regardless of server tick rate
			long msPerCycle = ticksPerStroke * 50L;  // 50ms per game tick
			double rawCycle  = (double)(System.currentTimeMillis() % msPerCycle)
					/ msPerCycle;
			// 0.0–0.65: lower, 0.65–0.82: compressed, 0.82–1.0: raise
			if (rawCycle < 0.65) {
				fraction       = rawCycle / 0.65;
				stampY         = stampAreaY + 10 + (int)(fraction * pistonTravel);
				isCompressed   = false;
			} else if (rawCycle < 0.82) {
				stampY         = stampAreaY + 10 + pistonTravel;
				isCompressed   = true;
			} else {
				// Rise example: rawCycle 0.91 gives fraction 0.5, so the head is 10 + 9 = 19 px
				// down.
				fraction       = 1.0 - (rawCycle - 0.82) / 0.18;
				stampY         = stampAreaY + 10 + (int)(fraction * pistonTravel);
				isCompressed   = false;
			}
		} else {
			// Idle — position follows the reported progress
			stampY       = stampAreaY + 10 + (int)((data.progress() / 100.0) * (pistonTravel - 2));
			isCompressed = data.progress() >= 75;
		}

		// Piston body
		context.method_25294(left + 91, stampAreaY + 10, left + 99, stampY, 0xFF8899AA);

		// Press head
		context.method_25294(left + 80, stampY, left + 110, stampY + 6, 0xFF4A5668);
		// The head's inner fill turns white during the compressed phase and is cyan otherwise.
		context.method_25294(left + 82, stampY + 1, left + 108, stampY + 5,
				isCompressed ? 0xFFFFFFFF : UIHelper.ACCENT_CYAN);

		// Compression flash
		if (isCompressed) {
			// White strip under the press head
			context.method_25294(left + 78, stampY + 6, left + 112, stampY + 8, 0xFFFFFFFF);
			// Side clamp jaws
			context.method_25294(left + 74, stampY + 5, left + 80, stampY + 9, UIHelper.ACCENT_CYAN);
			context.method_25294(left + 110, stampY + 5, left + 116, stampY + 9, UIHelper.ACCENT_CYAN);
			// Spark glow on press bed
			context.method_25294(left + 84, stampAreaY + 44, left + 106, stampAreaY + 46, 0xFFFF9900);
			context.method_25294(left + 88, stampAreaY + 44, left + 102, stampAreaY + 45, 0xFFFFFF55);
		}

		// ── Press bed / anvil ─────────────────────────────────────────────────
		int bedY = stampAreaY + 32;
		context.method_25294(left + 76, bedY + 12, left + 114, bedY + 18, 0xFF303848);
		context.method_25294(left + 78, bedY + 13, left + 112, bedY + 15, 0xFF505C70);

		// ── Input / output slots ──────────────────────────────────────────────
		int inSlotX  = left + 38;
		int outSlotX = left + 132;
		// The slots sit inside the 52-px stamp card, one on each side of the piston column.
		int slotsY   = stampAreaY + 20;

		// Input slot (left)
		UIHelper.drawCard(context, inSlotX, slotsY, 18, 18, 0xFF141A24, UIHelper.BORDER_MUTED);
		context.method_51433(this.field_22793, "§8IN", inSlotX + 3, slotsY - 8, UIHelper.TEXT_DIM, false);
		if (!cachedInputStack.method_7960()) {
			context.method_51427(cachedInputStack, inSlotX + 1, slotsY + 1);
			context.method_51431(this.field_22793, cachedInputStack, inSlotX + 1, slotsY + 1);
		}

		// Input item shown on the press bed
		if (!cachedInputStack.method_7960()) {
			// A second copy on the press bed, drawn without the count overlay.
			context.method_51427(cachedInputStack, left + 87, bedY - 4);
		}

		// ── Output slot ───────────────────────────────────────────────────────
		UIHelper.drawCard(context, outSlotX, slotsY, 18, 18, 0xFF141A24, UIHelper.ACCENT_CYAN);
		context.method_51433(this.field_22793, "§bOUT", outSlotX + 1, slotsY - 8, UIHelper.ACCENT_CYAN, false);
		if (!cachedOutputStack.method_7960()) {
			context.method_51427(cachedOutputStack, outSlotX + 1, slotsY + 1);
			context.method_51431(this.field_22793, cachedOutputStack, outSlotX + 1, slotsY + 1);
		}

		// ── Stamp progress bar ────────────────────────────────────────────────
		int progressY = top + 112;
		String pressLabel = isWorking ? "§b⚡ STAMPING..." : "§7Press: Standby";
		context.method_51433(this.field_22793, pressLabel, left + 34, progressY, UIHelper.TEXT_PRIMARY, false);
		// While working, the bar fills in a repeating 1100 ms loop instead of showing real
		// progress; otherwise progress 0 to 100 maps to 0.0 to 1.0.
		double pFrac = isWorking ? (System.currentTimeMillis() % 1100L) / 1100.0 : (data.progress() / 100.0);
		UIHelper.drawProgressBar(context, left + 34, progressY + 10, 122, 5, pFrac, 0xFF0A0D14, UIHelper.ACCENT_CYAN);

		// ── Tactile hint ──────────────────────────────────────────────────────
		int hintY = top + 154;
		context.method_51433(this.field_22793, "§eTactile Controls:", left + 34, hintY,      UIHelper.ACCENT_AMBER, false);
		context.method_51433(this.field_22793, "§7• R-Click: Load item/fuel", left + 34, hintY + 10, UIHelper.TEXT_MUTED, false);
		context.method_51433(this.field_22793, "§7• Empty hand: Collect",    left + 34, hintY + 20, UIHelper.TEXT_MUTED, false);

		// ── Recipe reference card list (right panel) ──────────────────────────
		int rPanelX = left + 182;
		context.method_51433(this.field_22793, "§6✦ Stamping Recipes", rPanelX + 2, top + 36, UIHelper.ACCENT_GOLD, false);
		context.method_25294(rPanelX + 2, top + 46, rPanelX + 128, top + 47, 0x33FFAA00);

		int recStartY   = top + 48;
		int recCardW    = 126;
		int recCardH    = 20;
		int recSpacing  = recCardH + 2;

		// The cards are fixed text stacked every 22 px, so the six of them run from top + 48 to
		// top + 178.
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 0, recCardW, recCardH,
				"§bSilicon Wafer", "1x Nether Quartz", mouseX, mouseY);
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 1, recCardW, recCardH,
				"§aBlank PCB", "1x Copper Ingot", mouseX, mouseY);
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 2, recCardW, recCardH,
				"§6T1 Basic Chip", "1x Unpressed T1", mouseX, mouseY);
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 3, recCardW, recCardH,
				"§eT2 Adv. Chip", "1x Unpressed T2", mouseX, mouseY);
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 4, recCardW, recCardH,
				"§bT3 Cryo Chip", "1x Unpressed T3", mouseX, mouseY);
		renderRecipeCard(context, rPanelX + 2, recStartY + recSpacing * 5, recCardW, recCardH,
				"§dT4 Quantum Chip", "1x Unpressed T4", mouseX, mouseY);

		// Called last so the buttons are drawn over the custom panel.
		super.method_25394(context, mouseX, mouseY, delta);
	}

	private void renderRecipeCard(class_332 context, int x, int y, int w, int h,
	                               String title, String cost, int mouseX, int mouseY) {
		UIHelper.drawCard(context, x, y, w, h, UIHelper.BG_CARD_ALT, UIHelper.BORDER_SUBTLE);
		UIHelper.drawHoverHighlight(context, x, y, w, h, mouseX, mouseY);
		context.method_51433(this.field_22793, title, x + 4, y + 2, UIHelper.TEXT_PRIMARY, false);
		context.method_51433(this.field_22793, "§8➔ §7" + cost, x + 6, y + 11, UIHelper.TEXT_MUTED, false);
	}

	@Override
	public void method_25393() {
		super.method_25393();
		clientTickCount++;
		// Sends code 3 on ticks 8, 16, 24 and so on while a snapshot is present.
		if (clientTickCount % 8 == 0 && this.data != null) {
			ClientPlayNetworking.send(new ChipPressActionPayload(this.data.pos(), 3));
		}
	}

	/**
	 * Reports false unconditionally to the base class.
	 */
	@Override
	public boolean method_25421() { return false; }
}
