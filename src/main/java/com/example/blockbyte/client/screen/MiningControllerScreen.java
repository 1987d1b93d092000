/*
 * Client-side panel that turns one OpenScreenPayload snapshot into a fixed 340 by 226 status
 * display for a mining network: cable, terminal and per-tier miner counts, hashrate, power draw,
 * difficulty and an hourly yield estimate. The constructor formats every value into colour-coded
 * strings once, so the per-frame draw in method_25394 only positions them. method_25426 and
 * method_25394 each recompute the same centred origin from field_22789 and field_22790, so buttons
 * and drawn content line up. The payload field is final, so the shown numbers stay fixed for the
 * life of one screen instance.
 */
package com.example.blockbyte.client.screen;

import com.example.blockbyte.network.payloads.OpenScreenPayload;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class MiningControllerScreen extends class_437 {
    /**
     * Stretched across the whole WIDTH by HEIGHT panel through UIHelper.drawTexture, which maps
     * the full 0 to 1 texture range onto that rectangle.
     */
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("blockbyte", "textures/gui/controller_bg.png");
    /**
     * Panel size in GUI pixels; the centring math and every offset below assume these values, and
     * the Close button's x is derived from WIDTH.
     */
    private static final int WIDTH = 340;
    private static final int HEIGHT = 226;

    /**
     * Kept after construction for the conflict and active flags read each frame and the terminal
     * count checked when buttons are built.
     */
    private final OpenScreenPayload data;
    /**
     * The § codes inside each string switch colour mid-text, so label and value render in
     * different colours from a single draw call.
     */
    private final String cablesStr, terminalsStr, minersStr;
    private final String t1Str, t2Str, t3Str, t4Str;
    private final String hashrateStr, wattsStr, diffStr, estYieldStr;

    public MiningControllerScreen(OpenScreenPayload data) {
        super(class_2561.method_43470("Mining Controller"));
        this.data = data;

        this.cablesStr = "§7Cables: §f" + data.cables();
        this.terminalsStr = "§7Terminals: §f" + data.terminals();
        
        // The total shown is the sum of the four tier counts, not a separate payload field; for
        // example 2 + 1 + 0 + 3 shows as Miners: 6.
        int totalM = data.minersT1() + data.minersT2() + data.minersT3() + data.minersT4();
        this.minersStr = "§7Miners: §e" + totalM;
        
        this.t1Str = "§6T1: §f" + data.minersT1();
        this.t2Str = "§eT2: §f" + data.minersT2();
        this.t3Str = "§bT3: §f" + data.minersT3();
        this.t4Str = "§dT4: §f" + data.minersT4();

        // Locale.US keeps the decimal separator a period whatever the client's default locale is.
        this.hashrateStr = "§7Hashrate: §a" + String.format(Locale.US, "%.1f", data.hashrate()) + " MH/s";
        this.wattsStr = "§7Power Draw: §e" + String.format(Locale.US, "%.0f", data.watts()) + " W";
        this.diffStr = "§7Difficulty: §d" + String.format(Locale.US, "%.2fx", data.difficulty());
        // Hashrate over difficulty, times 0.00000005, times 20, times 3600; for example 10.0 MH/s
        // at 2.00x gives 5 × 0.00000005 × 72000 = 0.018, shown as 0.0180 BBY/h. A difficulty of 0
        // makes the double division Infinity, or NaN when hashrate is also 0, and %.4f prints
        // those words.
        this.estYieldStr = "§7Est. Yield: §6" + String.format(Locale.US, "%.4f", (data.hashrate() / data.difficulty()) * 0.00000005 * 20 * 3600) + " BBY/h";
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel; for example an 854-wide screen gives (854 - 340) / 2 = 257. A screen
        // narrower than the panel gives a negative origin.
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // Exchange Terminal button, only when a terminal is connected
        if (this.data.terminals() > 0) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Exchange Terminal"), button -> {
                // field_22787 is null-checked first, so a click with no such reference does
                // nothing.
                if (this.field_22787 != null) this.field_22787.method_1507(new ExchangeTerminalScreen());
            }).method_46434(left + 36, top + 196, 124, 18).method_46431());
        }

        // Exit/Close
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
            .method_46434(left + WIDTH - 100, top + 196, 64, 18).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // 1. Chassis Background
        UIHelper.drawTexture(guiGraphics, BG_TEXTURE, left, top, WIDTH, HEIGHT);

        // 2. Header HUD
        String header = "§fMINING CONTROLLER";
        // Header is centred by the same rule as the panel: (340 - text width) / 2 from the left
        // edge.
        guiGraphics.method_51433(this.field_22793, header, left + (WIDTH - this.field_22793.method_1727(header)) / 2, top + 8, UIHelper.TEXT_PRIMARY, false);

        // 3. Operational Status Panel
        int statusColor;
        String statusText;
        // Conflict is tested first, so a payload with both conflict and active set still shows the
        // error line.
        if (data.conflict()) {
            statusColor = UIHelper.ACCENT_RED;
            statusText = "§c⚠ ERROR: MULTIPLE CONTROLLERS CONFLICT!";
        } else if (data.active()) {
            statusColor = UIHelper.ACCENT_GREEN;
            statusText = "§a● STATUS: ONLINE (Grid Synced & Mining)";
        } else {
            statusColor = UIHelper.TEXT_MUTED;
            statusText = "§7○ STATUS: STANDBY (No Active Miners)";
        }
        guiGraphics.method_51433(this.field_22793, statusText, left + 42, top + 38, statusColor, false);

        // 4. Stats Section 1: Network Topology
        guiGraphics.method_25294(left + 38, top + 50, left + 302, top + 51, 0x3300E5FF);
        guiGraphics.method_51433(this.field_22793, "§b✦ Connected Grid Topology", left + 42, top + 56, UIHelper.ACCENT_CYAN, false);
        
        guiGraphics.method_51433(this.field_22793, cablesStr, left + 42, top + 68, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, terminalsStr, left + 130, top + 68, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, minersStr, left + 220, top + 68, UIHelper.TEXT_PRIMARY, false);

        // List of individual miner tiers
        int chipW = 58;
        // Chips step 66 pixels with width 58, leaving 8-pixel gaps; the last one ends at left +
        // 298, inside the dividers that run to left + 302.
        int chipY = top + 82;
        renderTierChip(guiGraphics, left + 42, chipY, chipW, t1Str);
        renderTierChip(guiGraphics, left + 108, chipY, chipW, t2Str);
        renderTierChip(guiGraphics, left + 174, chipY, chipW, t3Str);
        renderTierChip(guiGraphics, left + 240, chipY, chipW, t4Str);

        // 5. Stats Section 2: Throughput & Hashrate
        guiGraphics.method_25294(left + 38, top + 102, left + 302, top + 103, 0x22FFAA00);
        guiGraphics.method_51433(this.field_22793, "§6✦ Grid Performance & Hashrate", left + 42, top + 108, UIHelper.ACCENT_AMBER, false);
        
        guiGraphics.method_51433(this.field_22793, hashrateStr, left + 42, top + 122, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, wattsStr, left + 170, top + 122, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, diffStr, left + 42, top + 138, UIHelper.TEXT_PRIMARY, false);
        guiGraphics.method_51433(this.field_22793, estYieldStr, left + 170, top + 138, UIHelper.TEXT_PRIMARY, false);

        // Footer line
        guiGraphics.method_51433(this.field_22793, "§8✦ Sub-Zero Bus Synced • Zero Hash Loss", left + 42, top + 158, UIHelper.TEXT_DIM, false);

        // Called after all custom drawing, so whatever the superclass draws lands on top of the
        // panel.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a w by 14 card and centres the text in it; a 40-pixel label in a 58-pixel chip starts
     * 9 pixels in, and text wider than w gets a negative offset and overhangs both edges.
     */
    private void renderTierChip(class_332 guiGraphics, int x, int y, int w, String text) {
        UIHelper.drawCard(guiGraphics, x, y, w, 14, UIHelper.BG_CARD_ALT, UIHelper.BORDER_SUBTLE);
        int tw = this.field_22793.method_1727(text);
        guiGraphics.method_51433(this.field_22793, text, x + (w - tw) / 2, y + 3, UIHelper.TEXT_PRIMARY, false);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
