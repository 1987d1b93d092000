/*
 * Shows a client-side handbook: a centered 340 by 226 textured book with a row of seven tab
 * buttons, a Close button, and two columns of fixed guide text that change with the selected tab.
 * The setup method builds the buttons. Each tab button's callback stores its index in activeTab
 * through setTab, and the draw method reads activeTab on every frame to place a cyan underline and
 * pick one of seven page painters. Tab geometry (38 pixel tabs, 3 pixel gaps, centered row) is
 * computed separately in setup and in drawing, so the two places must agree. The page painters
 * share drawWrapped to flow longer text and move a running y cursor down the page.
 */
package com.example.blockbyte.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * The Fabric environment annotation limits this class to the client side. Its only per-instance
 * state is the selected tab index and the list of tab buttons made by the last setup.
 */
@Environment(EnvType.CLIENT)
public class GuideBookScreen extends class_437 {
    /**
     * Background image for the whole book, drawn at the book's top-left corner with the same WIDTH
     * and HEIGHT that are used for centering.
     */
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("blockbyte", "textures/gui/guide_book_bg.png");

    /**
     * Book footprint in GUI pixels. Centering subtracts it from the screen size and halves the
     * rest, so on a 480 by 270 screen the book starts at (70, 22). A screen narrower than 340
     * gives a negative left, and the book then reaches past both edges evenly.
     */
    private static final int WIDTH = 340;
    private static final int HEIGHT = 226;
    private static final int PAGE_WIDTH = 120;

    /**
     * Index of the selected tab, 0 to 6, starting on the first tab. Only setTab writes it, and the
     * draw method reads it every frame to place the underline and choose the page.
     */
    private int activeTab = 0;
    /**
     * Filled by setup and cleared before each refill, so running setup again replaces the entries
     * instead of stacking duplicates.
     */
    private final List<class_4185> tabButtons = new ArrayList<>();

    public GuideBookScreen() {
        // The fixed literal title is handed to the superclass; the visible heading is drawn
        // separately in the draw method.
        super(class_2561.method_43470("BlockByte Handbook"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Integer halving centers the book; an odd leftover pixel goes to the right or bottom
        // margin.
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // Add tab buttons
        this.tabButtons.clear();
        // A label's index is also the activeTab value its button sets and the switch case whose
        // page gets drawn. Labels and switch cases must therefore be reordered together.
        String[] tabs = {"Start", "Press", "Power", "Cool", "Parts", "Tech", "Trade"};
        int tabW = 38;
        int gap = 3;
        // Centers the whole tab row inside the book: 7*38 + 6*3 = 284, and (340 - 284) / 2 = 28,
        // so the row runs from left+28 to left+312.
        int startX = left + (WIDTH - (tabs.length * tabW + (tabs.length - 1) * gap)) / 2;

        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each callback captures its own index; a lambda
            // cannot capture the changing loop variable.
            final int tIdx = i;
            // Each button gets its label, a callback that selects its tab, a position of startX +
            // i*41 at top+24, and a size of 38 by 15. It is then built, registered through
            // method_37063, and kept in tabButtons.
            class_4185 btn = this.method_37063(class_4185.method_46430(class_2561.method_43470(tabs[i]), button -> {
                this.setTab(tIdx);
            }).method_46434(startX + i * (tabW + gap), top + 24, tabW, 15).method_46431());
            this.tabButtons.add(btn);
        }

        // Add Close button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> {
            // The Close button sits near the book's lower right, at left+260 and top+198, and only
            // delegates to the inherited method_25419.
            this.method_25419();
        }).method_46434(left + WIDTH - 80, top + 198, 56, 18).method_46431());
    }

    /**
     * No range check is made. Callers pass only the loop indices 0 to 6 from setup, which matches
     * the switch cases in the draw method.
     */
    private void setTab(int tab) {
        this.activeTab = tab;
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Centering is recomputed each frame from the current size fields instead of being stored
        // during setup, so it follows whatever size those fields hold now.
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - HEIGHT) / 2;

        // Draw book background
        UIHelper.drawTexture(guiGraphics, BG_TEXTURE, left, top, WIDTH, HEIGHT);

        // Title Overlay
        String title = "§fBLOCKBYTE HANDBOOK";
        // Centered by the measured pixel width of the string. A title 100 pixels wide starts at
        // left + (340 - 100) / 2 = left+120. The leading section-sign code sets its color.
        guiGraphics.method_51433(this.field_22793, title, left + (WIDTH - this.field_22793.method_1727(title)) / 2, top + 8, UIHelper.TEXT_PRIMARY, false);

        // Selected Tab Indicator
        int tabW = 38;
        int gap = 3;
        // The literals 7 and 6 mirror tabs.length and tabs.length - 1 in setup. Changing the tab
        // count means editing both places, or the underline and highlights drift away from the
        // buttons.
        int startX = left + (WIDTH - (7 * tabW + 6 * gap)) / 2;
        int underlineX = startX + activeTab * (tabW + gap);
        // A 2 pixel bar from top+39 to top+41 sits directly under the buttons, which end at
        // top+24+15. For activeTab 2 it starts at left+28 + 2*41 = left+110.
        guiGraphics.method_25294(underlineX, top + 39, underlineX + tabW, top + 41, UIHelper.ACCENT_CYAN); // Cyan underline

        // Hover highlights
        for (int i = 0; i < 7; i++) {
            int tx = startX + i * (tabW + gap);
            // Uses the same rectangles as the tab buttons, so the highlight covers exactly the
            // button the cursor is over.
            UIHelper.drawHoverHighlight(guiGraphics, tx, top + 24, tabW, 15, mouseX, mouseY);
        }

        // Render Active Tab Text Guides inside pages
        switch (activeTab) {
            case 0 -> renderBasicsPage(guiGraphics, left, top);
            case 1 -> renderChipPressPage(guiGraphics, left, top);
            case 2 -> renderPowerPage(guiGraphics, left, top);
            case 3 -> renderCoolingPage(guiGraphics, left, top);
            case 4 -> renderUpgradesPage(guiGraphics, left, top);
            case 5 -> renderResearchPage(guiGraphics, left, top);
            case 6 -> renderMarketPage(guiGraphics, left, top);
        }

        // Called last, so whatever the superclass draws lands on top of the background, underline
        // and page text.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    private int drawWrapped(class_332 guiGraphics, String text, int x, int y, int maxW, int color) {
        List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(text), maxW);
        int curY = y;
        for (class_5481 line : lines) {
            guiGraphics.method_51430(this.field_22793, line, x, curY, color, false);
            curY += 10;
        }
        return curY;
    }

    /**
     * Every page uses this layout: left column at left+34, right column at left+176, both starting
     * at top+46, just below the underline. Headings advance 12 pixels, single rows 10 or 11, gaps
     * before footers 13, and wrapped text is limited to 114 pixels.
     */
    private void renderBasicsPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        // Section-sign formatting codes inside the strings recolor and style the text after them,
        // so the color argument only affects text before the first code.
        guiGraphics.method_51433(this.field_22793, "§b§l1. Getting Started", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fAutomate crypto mining to earn digital BBY tokens.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        y = drawWrapped(guiGraphics, "§8• §bController§f: Power & grid node.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 3;
        y = drawWrapped(guiGraphics, "§8• §bData Cables§f: Connect network.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 3;
        y = drawWrapped(guiGraphics, "§8• §bByte Miners§f: Hardware rigs.", lx, y, 114, UIHelper.TEXT_PRIMARY);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lHardware Tiers", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        ry = drawWrapped(guiGraphics, "§fMiners scale across 4 ASIC tiers:", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 4;
        guiGraphics.method_51433(this.field_22793, "§6T1 Copper§f: 2.5 MH/s (1 slot)", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§eT2 Gold§f: 12.5 MH/s (2 slots)", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§bT3 Cryo§f: 65 MH/s (3 slots)", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§dT4 Quantum§f: 300 MH/s (4 slots)", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 13;
        // The returned y is discarded because nothing is drawn below this footer.
        drawWrapped(guiGraphics, "§8Wrench: Sneak-click to dismantle.", rx, ry, 114, UIHelper.TEXT_MUTED);
    }

    /**
     * Chip press page: a description with the side each automation port uses on the left, and one
     * fixed line per stamping recipe on the right.
     */
    private void renderChipPressPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l2. Chip Press", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        // Long enough to wrap, which is why it goes through drawWrapped while the short port lines
        // could be drawn directly.
        y = drawWrapped(guiGraphics, "§fFabricates silicon wafers, PCBs, and ASIC microchips.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 6;
        guiGraphics.method_51433(this.field_22793, "§bAutomation Ports:§f", lx, y, UIHelper.ACCENT_CYAN, false); y += 11;
        y = drawWrapped(guiGraphics, "§8• Top: §fSilicon & raw ingots.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 2;
        y = drawWrapped(guiGraphics, "§8• Sides: §fCoal & solid fuels.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 2;
        y = drawWrapped(guiGraphics, "§8• Bottom: §fPulls finished chips.", lx, y, 114, UIHelper.TEXT_PRIMARY);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lStamping Recipes", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        guiGraphics.method_51433(this.field_22793, "§bSilicon Wafer§f: Quartz", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§aBlank PCB§f: Copper Ingot", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§6T1 Basic§f: PCB + Redstone", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§eT2 Adv§f: PCB + Gold", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§bT3 Cryo§f: PCB + Diamond", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§dT4 Quantum§f: PCB + Netherite", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 13;
        drawWrapped(guiGraphics, "§8Requires solid fuel to operate.", rx, ry, 114, UIHelper.TEXT_MUTED);
    }

    /**
     * Power page: generator and battery entries on the left, with indented wrapped detail lines
     * under each bullet; the three grid priority tiers on the right.
     */
    private void renderPowerPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l3. Power Systems", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fMiners consume continuous electricity (Watts).", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 5;
        guiGraphics.method_51433(this.field_22793, "§8• §bBasic Generator§f:", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        // The leading spaces indent the detail under its bullet; they are part of the string and
        // are measured when wrapping.
        y = drawWrapped(guiGraphics, "  §7Burns fuel to yield 250 W.", lx, y, 114, UIHelper.TEXT_MUTED);
        y += 4;
        guiGraphics.method_51433(this.field_22793, "§8• §bBattery Cabinet§f:", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        y = drawWrapped(guiGraphics, "  §7Stores 500k J of buffer energy.", lx, y, 114, UIHelper.TEXT_MUTED);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lGrid Priority", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        ry = drawWrapped(guiGraphics, "§fControllers balance power in 3 priority tiers:", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 5;
        guiGraphics.method_51433(this.field_22793, "§a1. Generators§f (Local fuel)", rx, ry, UIHelper.ACCENT_GREEN, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§a2. Batteries§f (Reserves)", rx, ry, UIHelper.ACCENT_GREEN, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§63. Grid§f (BCE billing rate)", rx, ry, UIHelper.ACCENT_AMBER, false); ry += 13;
        drawWrapped(guiGraphics, "§8Keep power positive to avoid fees.", rx, ry, 114, UIHelper.TEXT_MUTED);
    }

    /**
     * Cooling page: the water cooling notes and a red warning on the left, and the ice speed bonus
     * brackets on the right, listed from warmest to coldest.
     */
    private void renderCoolingPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l4. Thermodynamics", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fMiners heat up while active. Over 95°C throttles speed.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 5;
        guiGraphics.method_51433(this.field_22793, "§bWater Cooling:§f", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        y = drawWrapped(guiGraphics, "§fSurrounding water cools -96°C.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        y = drawWrapped(guiGraphics, "§cWarning: §fWater boils into scald steam!", lx, y, 114, UIHelper.ACCENT_RED);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lIce Cooling", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        ry = drawWrapped(guiGraphics, "§fPacked or Blue Ice boosts rig speed:", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 4;
        guiGraphics.method_51433(this.field_22793, "  §a< 30°C: +15% Hash", rx, ry, UIHelper.ACCENT_GREEN, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "  §a< 20°C: +25% Hash", rx, ry, UIHelper.ACCENT_GREEN, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "  §a< 10°C: +35% Hash", rx, ry, UIHelper.ACCENT_GREEN, false); ry += 13;
        drawWrapped(guiGraphics, "§8Tip: Pair Packed Ice with Cryo modules for peak yield.", rx, ry, 114, UIHelper.TEXT_MUTED);
    }

    /**
     * Modules page: five fixed module lines on the left with no wrapping, so each must fit within
     * 114 pixels on its own. Wear and servicing notes are on the right.
     */
    private void renderUpgradesPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l5. Modules", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fRight-click miner with upgrade module to install:", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        guiGraphics.method_51433(this.field_22793, "§c• Overclock§f: +20% Hash", lx, y, UIHelper.TEXT_PRIMARY, false); y += 11;
        guiGraphics.method_51433(this.field_22793, "§a• Efficiency§f: -15% Watt", lx, y, UIHelper.TEXT_PRIMARY, false); y += 11;
        guiGraphics.method_51433(this.field_22793, "§b• Cryo Cooler§f: -20°C Temp", lx, y, UIHelper.TEXT_PRIMARY, false); y += 11;
        guiGraphics.method_51433(this.field_22793, "§e• Optimizer§f: +10% Yield", lx, y, UIHelper.TEXT_PRIMARY, false); y += 11;
        // As the last left-column row, it does not advance y.
        guiGraphics.method_51433(this.field_22793, "§d• Reliability§f: Up to 105°C", lx, y, UIHelper.TEXT_PRIMARY, false);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lWear & Servicing", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        ry = drawWrapped(guiGraphics, "§fMiners slowly degrade. Low condition reduces hashrate.", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 5;
        guiGraphics.method_51433(this.field_22793, "§bService Kit:§f", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 10;
        ry = drawWrapped(guiGraphics, "§fRestores 100% and applies Thermal Paste.", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 6;
        drawWrapped(guiGraphics, "§8Sneak-click with empty hand or Wrench to eject.", rx, ry, 114, UIHelper.TEXT_MUTED);
    }

    /**
     * Research page: the six tech branches are drawn as fixed 10 pixel rows after a wrapped intro;
     * the right column lists corporate orders and ends with a green footer.
     */
    private void renderResearchPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l6. Research Tree", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fEarn XP by mining, crafting, and contracts.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        guiGraphics.method_51433(this.field_22793, "§bTech Branches:§f", lx, y, UIHelper.ACCENT_CYAN, false); y += 11;
        guiGraphics.method_51433(this.field_22793, "§8• §fMining: Hashrate boosts", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        guiGraphics.method_51433(this.field_22793, "§8• §fPower: Better efficiency", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        guiGraphics.method_51433(this.field_22793, "§8• §fCooling: Cryo ceilings", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        guiGraphics.method_51433(this.field_22793, "§8• §fHardware: Extra slots", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        guiGraphics.method_51433(this.field_22793, "§8• §fAutomation: Press speed", lx, y, UIHelper.TEXT_PRIMARY, false); y += 10;
        guiGraphics.method_51433(this.field_22793, "§8• §fEconomy: Fee discounts", lx, y, UIHelper.TEXT_PRIMARY, false);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lCorporate Orders", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        ry = drawWrapped(guiGraphics, "§fDeliver procurement orders at Terminal for cash & XP:", rx, ry, 114, UIHelper.TEXT_PRIMARY);
        ry += 4;
        guiGraphics.method_51433(this.field_22793, "§8• §bHyperion§f: Grid fuel & ingots", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§8• §bAether§f: Avionics & chips", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 11;
        guiGraphics.method_51433(this.field_22793, "§8• §bCryoTech§f: Cryo assemblies", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 13;
        drawWrapped(guiGraphics, "§aContracts pay bonuses above catalog prices.", rx, ry, 114, UIHelper.ACCENT_GREEN);
    }

    /**
     * Market page: halving and order notes on the left. The right column alternates bullet rows
     * with indented wrapped detail and ends with a footer line that is 7 pixels lower.
     */
    private void renderMarketPage(class_332 guiGraphics, int left, int top) {
        int lx = left + 34;
        int y = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§l7. Market & Economy", lx, y, UIHelper.ACCENT_CYAN, false); y += 12;
        y = drawWrapped(guiGraphics, "§fSell mined BBY for BCE cash at live spot rates.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        guiGraphics.method_51433(this.field_22793, "§6The Halving Cycle:§f", lx, y, UIHelper.ACCENT_AMBER, false); y += 11;
        // This wraps to several lines, and the following gap and heading rely on the returned y to
        // stay clear of it.
        y = drawWrapped(guiGraphics, "§fEvery 1,000 blocks mined, rewards cut 50% & spot jumps.", lx, y, 114, UIHelper.TEXT_PRIMARY);
        y += 4;
        guiGraphics.method_51433(this.field_22793, "§bOrder Dynamics:§f", lx, y, UIHelper.ACCENT_CYAN, false); y += 11;
        drawWrapped(guiGraphics, "§fSelling drops price; buying rises.", lx, y, 114, UIHelper.TEXT_PRIMARY);

        // Right Page
        int rx = left + 176;
        int ry = top + 46;
        guiGraphics.method_51433(this.field_22793, "§b§lBanking & Teams", rx, ry, UIHelper.ACCENT_CYAN, false); ry += 12;
        guiGraphics.method_51433(this.field_22793, "§8• §bCash Notes§f: Physical notes", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 10;
        ry = drawWrapped(guiGraphics, "  §7Right-click voucher to deposit.", rx, ry, 114, UIHelper.TEXT_MUTED);
        ry += 3;
        guiGraphics.method_51433(this.field_22793, "§8• §bTeams§f: /blockbyte team", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 10;
        ry = drawWrapped(guiGraphics, "  §7Share power & hashrate.", rx, ry, 114, UIHelper.TEXT_MUTED);
        ry += 3;
        guiGraphics.method_51433(this.field_22793, "§8• §bSalvage Loot§f:", rx, ry, UIHelper.TEXT_PRIMARY, false); ry += 10;
        ry = drawWrapped(guiGraphics, "  §7Find rare tech in dungeons.", rx, ry, 114, UIHelper.TEXT_MUTED);
        ry += 7;
        guiGraphics.method_51433(this.field_22793, "§aBlockByte Network §7v1.0", rx, ry, UIHelper.ACCENT_CYAN, false);
    }

    @Override
    public boolean method_25421() {
        // Answers the inherited query with a constant false, whatever tab or state is active.
        return false;
    }
}
