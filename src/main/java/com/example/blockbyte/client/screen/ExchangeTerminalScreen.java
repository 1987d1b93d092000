/*
 * Draws a fixed 380×253 terminal with six tabs and turns its button clicks into payloads sent
 * through ClientPlayNetworking. method_25426 builds every widget once and sorts them into per-tab
 * lists. It ends by calling updateShopFilter and updateWidgetVisibility. After that, the tab,
 * category, search, mode and scroll handlers change shared fields (activeTab, the three scroll
 * offsets, isSellMode, filteredShop) and re-run the refresh methods that set each widget's flags.
 * method_25394 redraws every frame from BlockByteClientState, ShopCatalog, ResearchNode and
 * MarketSimulation data, and re-runs the research and contract button updates on each frame.
 */
package com.example.blockbyte.client.screen;

import com.example.blockbyte.client.BlockByteClientState;
import com.example.blockbyte.economy.MarketSimulation;
import com.example.blockbyte.economy.ShopCatalog;
import com.example.blockbyte.items.BlockByteItems;
import com.example.blockbyte.network.payloads.BuyShopItemPayload;
import com.example.blockbyte.network.payloads.ContractActionPayload;
import com.example.blockbyte.network.payloads.ResearchActionPayload;
import com.example.blockbyte.network.payloads.SellBbyPayload;
import com.example.blockbyte.network.payloads.SellShopItemPayload;
import com.example.blockbyte.network.payloads.SyncContractsPayload;
import com.example.blockbyte.network.payloads.WithdrawCashPayload;
import com.example.blockbyte.progression.ResearchNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

/**
 * {@code ExchangeTerminalScreen} is a 380×253 tabbed trading terminal with
 * six tabs:
 *
 * <ol>
 *   <li><b>Market</b>     — spot-price chart, trend indicator, halving status
 *       and quick-sell buttons.</li>
 *   <li><b>Catalog</b>    — category-filterable, searchable commodity
 *       catalogue showing buy/sell prices.</li>
 *   <li><b>Power Grid</b> — miner and power telemetry.</li>
 *   <li><b>Research</b>   — research nodes that can be unlocked with XP.</li>
 *   <li><b>Contracts</b>  — corporate supply contracts.</li>
 *   <li><b>Vouchers</b>   — cash withdrawal as paper notes.</li>
 * </ol>
 *
 * Derived strings, widths and item stacks are cached so they are only
 * recomputed when their inputs change.
 */
@Environment(EnvType.CLIENT)
public class ExchangeTerminalScreen extends class_437 {

    /**
     * Drawn first in every frame, at the panel's top-left corner and with the panel's WIDTH ×
     * HEIGHT size.
     */
    private static final class_2960 BG_TEXTURE =
        class_2960.method_60655("blockbyte", "textures/gui/terminal_bg.png");

    /**
     * Both init and render centre the panel from these: left = (field_22789 − 380) / 2, so a width
     * of 480 gives left = 50.
     */
    private static final int WIDTH  = 380;
    private static final int HEIGHT = 253;

    /**
     * These row counts must equal the number of row buttons built in method_25426 and the clip
     * heights in the render methods: shop rows are 28 px apart, research rows 38 px and contract
     * rows 53 px.
     */
    private static final int VISIBLE_SHOP_ROWS = 5;
    private static final int VISIBLE_RESEARCH_ROWS = 4;
    private static final int VISIBLE_CONTRACT_ROWS = 3;

    // ── Navigation state ─────────────────────────────────────────────────────
    private int    activeTab       = 0;

    // ── Shop filter state ────────────────────────────────────────────────────
    private String shopCategory    = "All";
    /**
     * Holds the lowercased, trimmed query; when empty, every catalog entry passes the text test.
     */
    private String searchQuery     = "";
    /**
     * Index into filteredShop of the first shown row. setCategory and onSearchChanged reset it to
     * 0, and method_25401 keeps it within 0..size − 5.
     */
    private int    scrollOffset    = 0;
    /**
     * Only method_25401 moves this offset; it is bounded there by ResearchNode.getAll().size() −
     * 4.
     */
    private int    researchScroll  = 0;
    /**
     * Can go stale when a sync shrinks corporateContracts, so updateContractButtons clamps it
     * before using it.
     */
    private int    contractScroll  = 0;
    /**
     * Chooses which payload the row buttons send (SellShopItemPayload or BuyShopItemPayload),
     * their S/x labels and whether the sell or the buy price is shown. It survives a re-init
     * because it is a field.
     */
    private boolean isSellMode     = false;

    // ── Cached shop list (updated when filter changes, not every frame) ──────
    private final List<ShopCatalog.Commodity> filteredShop = new ArrayList<>();

    // ── Item stacks cached by item id ──
    private final Map<String, class_1799> itemStackCache = new HashMap<>();

    // ── Item stacks built once per init ──
    private class_1799 coinStack = class_1799.field_8037;
    /**
     * Both stacks start as class_1799.field_8037 and are replaced in method_25426; the render code
     * checks method_7960 before drawing either one.
     */
    private class_1799 voucherStack = class_1799.field_8037;

    // ── Widget references ────────────────────────────────────────────────────
    private final List<class_4185> navTabButtons          = new ArrayList<>();
    /**
     * Each list holds one tab's widgets so that updateWidgetVisibility can flip them as a group.
     * tab1ShopRowButtons is flat: the buttons for row i sit at indices i*3, i*3+1 and i*3+2.
     */
    private final List<class_4185> tab0MarketButtons       = new ArrayList<>();
    private final List<class_4185> tab1ShopCatButtons      = new ArrayList<>();
    private final List<class_4185> tab1ShopRowButtons      = new ArrayList<>();
    private final List<class_4185> tab3ResearchButtons     = new ArrayList<>();
    private final List<class_4185> tab4ContractButtons     = new ArrayList<>();
    private final List<class_4185> tab5VoucherButtons      = new ArrayList<>();

    /**
     * Both stay null until the first method_25426 call, which is why updateWidgetVisibility tests
     * them for null.
     */
    private class_4185 shopModeBtn;
    private class_342  searchBox;

    // ── Balance header cache (only recompute when string changes) ────────────
    private String lastBalanceStr   = "";
    /**
     * Width of lastBalanceStr; it is re-measured only when the balance string changes.
     */
    private int    lastBalanceW     = 0;
    /**
     * The trend pill is rebuilt when bbyPrice differs from this value or when cachedTrendStr is
     * still empty, which forces a build on the first frame.
     */
    private double lastTrendPrice   = -1.0;
    private String cachedTrendStr   = "";
    private int    cachedTrendW     = 0;
    private int    cachedTrendBg    = 0;
    private int    cachedTrendFg    = 0;
    /**
     * The −1 starting values never match a real history of two or more points, so the first chart
     * drawn always fills cachedScaleLabels.
     */
    private int    lastChartHistorySize = -1;
    private double lastChartMin     = -1.0;
    private double lastChartMax     = -1.0;
    /**
     * Only indices 1 to 3 are written and read, one per gridline; index 0 stays null.
     */
    private final String[] cachedScaleLabels = new String[4];

    // Contract text caches
    private final Map<String, List<class_5481>> contractReqLinesCache = new HashMap<>();
    private final Map<String, String> contractRewardCache = new HashMap<>();
    private final Map<String, String> contractTitleCache = new HashMap<>();

    // ─────────────────────────────────────────────────────────────────────────
    public ExchangeTerminalScreen() {
        // Literal title text passed to the superclass constructor.
        super(class_2561.method_43470("BlockByte Terminal"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Widget coordinates are absolute, so they are worked out from this centred origin on
        // every init; method_25394 repeats the same calculation.
        int left = (this.field_22789 - WIDTH)  / 2;
        int top  = (this.field_22790 - HEIGHT) / 2;

        // Clear widget lists for re-init on resize
        navTabButtons.clear();
        tab0MarketButtons.clear();
        tab1ShopCatButtons.clear();
        tab1ShopRowButtons.clear();
        tab3ResearchButtons.clear();
        tab4ContractButtons.clear();
        tab5VoucherButtons.clear();

        // ── Build the header and voucher item stacks once ──
        coinStack = new class_1799(BlockByteItems.BBY_COIN);
        voucherStack = new class_1799(BlockByteItems.CASH_VOUCHER);

        // ── Tab navigation sidebar (left edge) ────────────────────────────
        String[] navLabels = {"Market", "Catalog", "Power Grid", "Research", "Contracts", "Vouchers"};
        // Sidebar buttons are 18 px tall and 21 px apart starting at top + 42; method_25394 places
        // its active-tab marker with the same 42 + 21 × activeTab formula.
        int sideX = left + 19;
        int sideY = top  + 42;
        for (int i = 0; i < navLabels.length; i++) {
            // The loop index is copied into a final local so that each lambda captures its own tab
            // number.
            final int tIdx = i;
            class_4185 tabBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470(navLabels[i]), b -> setTab(tIdx))
                    .method_46434(sideX, sideY + i * 21, 70, 18).method_46431()
            );
            navTabButtons.add(tabBtn);
        }

        // Universal close button (X) inside the header bar
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("X"), b -> this.method_25419())
                .method_46434(left + WIDTH - 26, top + 6, 16, 14).method_46431()
        );

        // ── Tab 0: Market widgets ─────────────────────────────────────────
        int sellY = top + 218;
        // The four sell buttons sit at x offsets 0, 65, 130 and 195, which leaves a 5 px gap after
        // each 60 px button.
        int sellX = left + 102;
        class_4185 s25  = this.method_37063(class_4185.method_46430(class_2561.method_43470("Sell 25%"),  b -> sellPercent(0.25)).method_46434(sellX,      sellY, 60, 18).method_46431());
        class_4185 s50  = this.method_37063(class_4185.method_46430(class_2561.method_43470("Sell 50%"),  b -> sellPercent(0.50)).method_46434(sellX + 65, sellY, 60, 18).method_46431());
        class_4185 s75  = this.method_37063(class_4185.method_46430(class_2561.method_43470("Sell 75%"),  b -> sellPercent(0.75)).method_46434(sellX + 130,sellY, 60, 18).method_46431());
        class_4185 s100 = this.method_37063(class_4185.method_46430(class_2561.method_43470("Sell 100%"), b -> sellPercent(1.00)).method_46434(sellX + 195,sellY, 63, 18).method_46431());
        tab0MarketButtons.add(s25); tab0MarketButtons.add(s50); tab0MarketButtons.add(s75); tab0MarketButtons.add(s100);

        // ── Tab 1: Shop widgets ──────────────────────────────────────────
        // Search box
        searchBox = new class_342(this.field_22793, left + 100, top + 42, 44, 14, class_2561.method_43470("Search"));
        // The same "Search" text is used as the widget's message and as its method_47404 hint.
        searchBox.method_47404(class_2561.method_43470("Search"));
        // A re-init (a resize) keeps the query that still filters the catalog in the new box.
        searchBox.method_1852(searchQuery);
        // The responder is attached only after the saved query is restored, so restoring it does
        // not trigger onSearchChanged; the updateShopFilter call at the end of init filters
        // instead.
        searchBox.method_1863(this::onSearchChanged);
        this.method_37063(searchBox);

        // Buy/Sell mode toggle button
        shopModeBtn = this.method_37063(
            class_4185.method_46430(class_2561.method_43470(isSellMode ? "§c[SELL]" : "§a[BUY]"), b -> {
                // Flips the mode, relabels this toggle, and then relabels all fifteen row buttons
                // through refreshShopButtons.
                isSellMode = !isSellMode;
                shopModeBtn.method_25355(class_2561.method_43470(isSellMode ? "§c[SELL]" : "§a[BUY]"));
                refreshShopButtons();
            }).method_46434(left + 146, top + 42, 32, 14).method_46431()
        );

        // Category filter chips
        String[] categories  = {"All", "Tech", "Ores", "Drops", "Salvage"};
        // Parallel to categories. Each chip starts 2 px after the previous one, giving x offsets
        // 0, 24, 54, 84 and 120, so "Salvage" ends at left + 346.
        int[]    catWidths   = {22, 28, 28, 34, 46};
        int      catX        = left + 180;
        for (int i = 0; i < categories.length; i++) {
            final String cat  = categories[i];
            final int    catW = catWidths[i];
            class_4185 catBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470(cat), b -> setCategory(cat))
                    .method_46434(catX, top + 42, catW, 14).method_46431()
            );
            tab1ShopCatButtons.add(catBtn);
            catX += catW + 2;
        }

        // 5 visible rows × 3 qty buttons (x1 / x8 / x64) = 15 buttons
        int rowY = top + 60;
        // Row i's buttons sit at y = top + 60 + 28i + 4, at x = 276, 302 and 328. The lambdas
        // capture only the visible slot index, not a commodity.
        for (int i = 0; i < VISIBLE_SHOP_ROWS; i++) {
            final int slot  = i;
            final int curY = rowY + i * 28;
            // These first labels follow isSellMode; refreshShopButtons rewrites them whenever the
            // mode, filter or tab changes.
            class_4185 b1  = this.method_37063(class_4185.method_46430(class_2561.method_43470(isSellMode ? "S1" : "x1"),  b -> handleRowAction(slot, 1)).method_46434(left + 276, curY + 4, 24, 18).method_46431());
            class_4185 b8  = this.method_37063(class_4185.method_46430(class_2561.method_43470(isSellMode ? "S8" : "x8"),  b -> handleRowAction(slot, 8)).method_46434(left + 302, curY + 4, 24, 18).method_46431());
            class_4185 b64 = this.method_37063(class_4185.method_46430(class_2561.method_43470(isSellMode ? "S64" : "x64"), b -> handleRowAction(slot, 64)).method_46434(left + 328, curY + 4, 30, 18).method_46431());
            tab1ShopRowButtons.add(b1);  tab1ShopRowButtons.add(b8); tab1ShopRowButtons.add(b64);
        }

        // ── Tab 3: Research buttons ──────────────────────────────────────
        int resY = top + 52;
        // One Unlock button per visible research row, placed 10 px into each 38 px card.
        for (int i = 0; i < VISIBLE_RESEARCH_ROWS; i++) {
            final int rowIdx = i;
            int curY = resY + i * 38;
            class_4185 unlockBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Unlock"), b -> handleResearchUnlock(rowIdx))
                    .method_46434(left + 294, curY + 10, 60, 18).method_46431()
            );
            tab3ResearchButtons.add(unlockBtn);
        }

        // ── Tab 4: Contracts buttons ─────────────────────────────────────
        int contY = top + 54;
        // One Fulfill button per visible contract row, placed 15 px into each 53 px card.
        for (int i = 0; i < VISIBLE_CONTRACT_ROWS; i++) {
            final int rowIdx = i;
            int curY = contY + i * 53;
            class_4185 fulfillBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Fulfill"), b -> handleContractFulfill(rowIdx))
                    .method_46434(left + 294, curY + 15, 60, 20).method_46431()
            );
            tab4ContractButtons.add(fulfillBtn);
        }

        // ── Tab 5: Voucher withdrawal buttons ────────────────────────────
        int vY = top + 118;
        // Amounts in cents: 1000c = 10 BCE, 5000c = 50 BCE, 10000c = 100 BCE, 50000c = 500 BCE
        class_4185 v10  = this.method_37063(class_4185.method_46430(class_2561.method_43470("10 BCE Note"),  b -> ClientPlayNetworking.send(new WithdrawCashPayload(1000L))).method_46434(left + 114, vY,       110, 20).method_46431());
        // The four notes form a 2×2 grid: columns at left + 114 and left + 236, rows at vY and vY
        // + 26.
        class_4185 v50  = this.method_37063(class_4185.method_46430(class_2561.method_43470("50 BCE Note"),  b -> ClientPlayNetworking.send(new WithdrawCashPayload(5000L))).method_46434(left + 236, vY,       110, 20).method_46431());
        class_4185 v100 = this.method_37063(class_4185.method_46430(class_2561.method_43470("100 BCE Note"), b -> ClientPlayNetworking.send(new WithdrawCashPayload(10000L))).method_46434(left + 114, vY + 26, 110, 20).method_46431());
        class_4185 v500 = this.method_37063(class_4185.method_46430(class_2561.method_43470("500 BCE Note"), b -> ClientPlayNetworking.send(new WithdrawCashPayload(50000L))).method_46434(left + 236, vY + 26, 110, 20).method_46431());
        tab5VoucherButtons.add(v10);  tab5VoucherButtons.add(v50); tab5VoucherButtons.add(v100); tab5VoucherButtons.add(v500);

        // Must run after every widget exists. refreshShopButtons, updateResearchButtons and
        // updateContractButtons index into the button lists, and the new widgets have no
        // tab-specific flags set until this runs.
        updateShopFilter();
        updateWidgetVisibility();
    }

    // ── Tab management ───────────────────────────────────────────────────────

    private void setTab(int tab) {
        // Only the flags change here; which tab body is drawn is chosen from activeTab in
        // method_25394.
        activeTab = tab;
        updateWidgetVisibility();
    }

    private void setCategory(String category) {
        // The offset is reset because the old offset may lie past the end of the new, shorter
        // list.
        shopCategory = category;
        scrollOffset = 0;
        updateShopFilter();
        refreshShopButtons();
    }

    private void onSearchChanged(String query) {
        // The query is lowercased with Locale.ROOT and trimmed, so " Iron " and "iron" filter the
        // same way; the offset resets as in setCategory.
        searchQuery  = query.toLowerCase(Locale.ROOT).trim();
        scrollOffset = 0;
        updateShopFilter();
        refreshShopButtons();
    }

    /** Rebuild the filteredShop list whenever category or query changes. */
    private void updateShopFilter() {
        // Rebuilds the list from scratch in ShopCatalog.getCatalog() order. "All" skips the
        // category test, and other categories match ignoring case. Query "iron" keeps an entry
        // whose item id contains "iron" even if its name does not.
        filteredShop.clear();
        for (ShopCatalog.Commodity c : ShopCatalog.getCatalog()) {
            boolean matchesCat   = "All".equals(shopCategory) || c.category().equalsIgnoreCase(shopCategory);
            boolean matchesQuery = searchQuery.isEmpty()
                || c.name().toLowerCase(Locale.ROOT).contains(searchQuery)
                || c.itemId().toLowerCase(Locale.ROOT).contains(searchQuery);
            if (matchesCat && matchesQuery) filteredShop.add(c);
        }
    }

    private void refreshShopButtons() {
        // Outside tab 1 every row's field_22764 becomes false. Inside it, a row's flag is true
        // only while scrollOffset + i still points into filteredShop; for example, 7 matches at
        // offset 5 leave rows 2 to 4 false.
        boolean inShop = (activeTab == 1);
        for (int i = 0; i < VISIBLE_SHOP_ROWS; i++) {
            int targetIdx = scrollOffset + i;
            boolean hasItem = inShop && targetIdx < filteredShop.size();
            // Reads the three buttons of row i from the flat list laid out in method_25426.
            class_4185 b1  = tab1ShopRowButtons.get(i * 3);
            class_4185 b8  = tab1ShopRowButtons.get(i * 3 + 1);
            class_4185 b64 = tab1ShopRowButtons.get(i * 3 + 2);
            b1.field_22764  = hasItem; b8.field_22764  = hasItem; b64.field_22764 = hasItem;
            b1.method_25355(class_2561.method_43470(isSellMode  ? "S1"  : "x1"));
            b8.method_25355(class_2561.method_43470(isSellMode  ? "S8"  : "x8"));
            b64.method_25355(class_2561.method_43470(isSellMode ? "S64" : "x64"));
        }
    }

    private void handleRowAction(int slot, int qty) {
        // The commodity is looked up at click time, so after scrolling, the same slot button acts
        // on whichever entry is now shown in that row.
        int targetIdx = scrollOffset + slot;
        if (targetIdx < filteredShop.size()) {
            ShopCatalog.Commodity c = filteredShop.get(targetIdx);
            if (isSellMode) ClientPlayNetworking.send(new SellShopItemPayload(c.itemId(), qty));
            else            ClientPlayNetworking.send(new BuyShopItemPayload(c.itemId(), qty));
        }
    }

    private void sellPercent(double pct) {
        // Sells a fraction of the client's known bby balance: 2.0 at 25% sends 0.5. A balance of
        // zero or less sends nothing.
        double amount = BlockByteClientState.bby * pct;
        if (amount > 0) ClientPlayNetworking.send(new SellBbyPayload(amount));
    }

    private void updateResearchButtons() {
        // Outside tab 3, or past the end of the node list, a row's field_22764 is false.
        boolean inRes = (activeTab == 3);
        List<ResearchNode> all = ResearchNode.getAll();
        for (int i = 0; i < VISIBLE_RESEARCH_ROWS; i++) {
            class_4185 btn = tab3ResearchButtons.get(i);
            int idx = researchScroll + i;
            if (inRes && idx < all.size()) {
                ResearchNode node = all.get(idx);
                // An unlocked node gets no button. A locked node gets one whose field_22763 is
                // true only when its prerequisite is null or unlocked and engineeringXp covers
                // getCostXp.
                boolean unlocked = BlockByteClientState.hasUnlocked(node.getId());
                if (unlocked) {
                    btn.field_22764 = false;
                } else {
                    btn.field_22764 = true;
                    boolean reqMet = node.getPrerequisiteId() == null || BlockByteClientState.hasUnlocked(node.getPrerequisiteId());
                    boolean canAfford = BlockByteClientState.engineeringXp >= node.getCostXp();
                    btn.field_22763 = reqMet && canAfford;
                    btn.method_25355(class_2561.method_43470("Unlock"));
                }
            } else {
                btn.field_22764 = false;
            }
        }
    }

    private void updateContractButtons() {
        boolean inCont = (activeTab == 4);
        List<SyncContractsPayload.ContractEntry> list = BlockByteClientState.corporateContracts;
        // A sync that shrinks the list pulls a stale offset back within 0..size − rows.
        contractScroll = Math.max(0, Math.min(contractScroll, list.size() - VISIBLE_CONTRACT_ROWS));
        for (int i = 0; i < VISIBLE_CONTRACT_ROWS; i++) {
            class_4185 btn = tab4ContractButtons.get(i);
            int idx = contractScroll + i;
            if (inCont && idx < list.size()) {
                SyncContractsPayload.ContractEntry c = list.get(idx);
                // Completed contracts show no button; renderContractsTab draws a fulfilled label
                // there instead.
                if (c.completed()) {
                    btn.field_22764 = false;
                } else {
                    btn.field_22764 = true;
                    btn.method_25355(class_2561.method_43470("Fulfill"));
                }
            } else {
                btn.field_22764 = false;
            }
        }
    }

    private void handleResearchUnlock(int rowIdx) {
        // Only the index is bounds-checked here; the node id is sent without checking cost or
        // prerequisites.
        int idx = researchScroll + rowIdx;
        List<ResearchNode> all = ResearchNode.getAll();
        if (idx < all.size()) {
            ResearchNode node = all.get(idx);
            ClientPlayNetworking.send(new ResearchActionPayload(node.getId()));
        }
    }

    private void handleContractFulfill(int rowIdx) {
        // Resolves the row against the current contractScroll and list at click time and sends
        // that contract's id.
        int idx = contractScroll + rowIdx;
        List<SyncContractsPayload.ContractEntry> list = BlockByteClientState.corporateContracts;
        if (idx < list.size()) {
            SyncContractsPayload.ContractEntry c = list.get(idx);
            ClientPlayNetworking.send(new ContractActionPayload(c.id()));
        }
    }

    private void updateWidgetVisibility() {
        // field_22763 is false only on the button for the current tab.
        for (int i = 0; i < navTabButtons.size(); i++) {
            // Disable (dim) the button if it represents the current tab
            navTabButtons.get(i).field_22763 = (i != activeTab);
        }
        // Tab 2 has no widgets, so it is covered only by everything else being turned off.
        for (class_4185 b : tab0MarketButtons)    b.field_22764 = (activeTab == 0);
        if (searchBox   != null) searchBox.field_22764   = (activeTab == 1);
        if (shopModeBtn != null) shopModeBtn.field_22764  = (activeTab == 1);
        for (class_4185 b : tab1ShopCatButtons)   b.field_22764 = (activeTab == 1);
        for (class_4185 b : tab5VoucherButtons)   b.field_22764 = (activeTab == 5);
        // These three helpers read activeTab themselves, so they must run after it has been set.
        refreshShopButtons();
        updateResearchButtons();
        updateContractButtons();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each tab scrolls its own offset, and only when its list is longer than its visible rows.
        // A negative verticalAmount moves down (offset + 1), a positive one moves up. The method
        // returns true only when an offset actually changed.
        if (activeTab == 1 && filteredShop.size() > VISIBLE_SHOP_ROWS) {
            if (verticalAmount < 0) {
                if (scrollOffset < filteredShop.size() - VISIBLE_SHOP_ROWS) {
                    scrollOffset++;
                    refreshShopButtons();
                    return true;
                }
            } else if (verticalAmount > 0) {
                if (scrollOffset > 0) {
                    scrollOffset--;
                    refreshShopButtons();
                    return true;
                }
            }
        } else if (activeTab == 3 && ResearchNode.getAll().size() > VISIBLE_RESEARCH_ROWS) {
            if (verticalAmount < 0) {
                if (researchScroll < ResearchNode.getAll().size() - VISIBLE_RESEARCH_ROWS) {
                    researchScroll++;
                    updateResearchButtons();
                    return true;
                }
            } else if (verticalAmount > 0) {
                if (researchScroll > 0) {
                    researchScroll--;
                    updateResearchButtons();
                    return true;
                }
            }
        } else if (activeTab == 4 && BlockByteClientState.corporateContracts.size() > VISIBLE_CONTRACT_ROWS) {
            if (verticalAmount < 0) {
                if (contractScroll < BlockByteClientState.corporateContracts.size() - VISIBLE_CONTRACT_ROWS) {
                    contractScroll++;
                    updateContractButtons();
                    return true;
                }
            } else if (verticalAmount > 0) {
                if (contractScroll > 0) {
                    contractScroll--;
                    updateContractButtons();
                    return true;
                }
            }
        }
        // Reached on other tabs, on short lists, or when an offset is already at its limit.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    // ── Render ───────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Same centring as in method_25426, so the drawing lines up with the widget positions.
        int left = (this.field_22789 - WIDTH)  / 2;
        int top  = (this.field_22790 - HEIGHT) / 2;

        // ── Background ────────────────────────────────────────────────────
        UIHelper.drawTexture(guiGraphics, BG_TEXTURE, left, top, WIDTH, HEIGHT);

        // ── Custom Gui Header ─────────────────────────────────────────────
        if (!coinStack.method_7960()) {
            // The header coin is drawn from the stack built in method_25426.
            guiGraphics.method_51427(coinStack, left + 26, top + 6);
        }

        // Header title at a fixed position to the right of the coin.
        guiGraphics.method_51433(this.field_22793, "§b§lBLOCKBYTE §fEXCHANGE", left + 46, top + 9, UIHelper.TEXT_PRIMARY, false);

        // ── Portfolio balance pill in header ──────────────────────────────
        String balStr = BlockByteClientState.portfolioBalanceStr;
        // The string is compared with equals, so method_1727 measures it only when
        // portfolioBalanceStr changes.
        if (!balStr.equals(lastBalanceStr)) {
            lastBalanceStr  = balStr;
            lastBalanceW    = this.field_22793.method_1727(balStr);
        }
        // The pill is right-aligned just left of the close button at left + 354: a 60 px balance
        // gives pillW 72 and balX = left + 276.
        int pillW = lastBalanceW + 12;
        int balX  = left + WIDTH - 32 - pillW;
        UIHelper.drawCard(guiGraphics, balX, top + 5, pillW, 16, UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE);
        guiGraphics.method_51433(this.field_22793, balStr, balX + 6, top + 9, UIHelper.TEXT_PRIMARY, false);

        // ── Left sidebar marker for the active tab ────────────────────────
        int activeUnderlineY = top + 42 + activeTab * 21;
        // A 3 px marker beside the sidebar, 18 px tall like the tab buttons, at y = top + 42 + 21
        // × activeTab.
        guiGraphics.method_25294(left + 15, activeUnderlineY, left + 18, activeUnderlineY + 18, UIHelper.ACCENT_CYAN);

        // ── Player card (sidebar) ─────────────────────────────────────────
        renderPlayerCard(guiGraphics, left + 19, top + 180);

        // ── Tab content ───────────────────────────────────────────────────
        switch (activeTab) {
            // Any activeTab value outside 0 to 5 draws no tab body.
            case 0 -> renderMarketTab(guiGraphics, left, top);
            case 1 -> renderShopTab(guiGraphics, left, top, mouseX, mouseY);
            case 2 -> renderPowerGridTab(guiGraphics, left, top);
            case 3 -> renderResearchTab(guiGraphics, left, top, mouseX, mouseY);
            case 4 -> renderContractsTab(guiGraphics, left, top, mouseX, mouseY);
            case 5 -> renderVouchersTab(guiGraphics, left, top);
        }

        // super.method_25394 runs after all the custom drawing.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderPlayerCard(class_332 gfx, int x, int y) {
        UIHelper.drawCard(gfx, x, y, 70, 26, UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE);
        // A fixed item icon at the left of the card; a new stack is created on every frame.
        gfx.method_51427(new class_1799(class_1802.field_8575), x + 3, y + 5);

        // Falls back to "Miner" when field_1724 is null.
        String name = class_310.method_1551().field_1724 != null
            ? class_310.method_1551().field_1724.method_5477().getString() : "Miner";
        // A name longer than 7 characters is cut to its first 6 plus "…", so a 9-character name is
        // shown as 7 characters.
        if (name.length() > 7) name = name.substring(0, 6) + "…";

        gfx.method_51433(field_22793, "§f" + name, x + 22, y + 4, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, "§a● Online", x + 22, y + 14, UIHelper.ACCENT_GREEN, false);
    }

    // ── Tab 0: MARKET ────────────────────────────────────────────────────────

    private void renderMarketTab(class_332 gfx, int left, int top) {
        // Market content starts at left + 100, to the right of the sidebar; the banner, metrics
        // row and chart share the 258 px width.
        int contentX = left + 100;
        int contentY = top  + 40;
        int bannerW  = 258;

        // ── News banner ───────────────────────────────────────────────────
        String eventHeadline = MarketSimulation.getEventHeadline();
        // The headline is passed to method_27523 with bannerW − 14 = 244 px, leaving room for the
        // 6 px text inset.
        String boundedHeadline = this.field_22793.method_27523(eventHeadline, bannerW - 14);
        UIHelper.drawCardWithAccent(gfx, contentX, contentY, bannerW, 14,
            UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE, UIHelper.ACCENT_CYAN);
        gfx.method_51433(field_22793, boundedHeadline, contentX + 6, contentY + 3, UIHelper.TEXT_PRIMARY, false);

        // ── Trend metrics row ─────────────────────────────────────────────
        int row2Y = contentY + 18;
        List<Double> history = BlockByteClientState.chartData;
        double currentPrice = BlockByteClientState.bbyPrice;

        // The change is measured against the first point in chartData, or against the current
        // price itself when the history is empty (giving +0.00%).
        if (currentPrice != lastTrendPrice || cachedTrendStr.isEmpty()) {
            lastTrendPrice = currentPrice;
            double firstPrice = history.isEmpty() ? currentPrice : history.get(0);
            double change     = currentPrice - firstPrice;
            // Example: first 50 and current 55 give change 5 and pct 10.0, shown as "+10.00% ▲". A
            // firstPrice of zero or less gives 0.0 and avoids dividing by zero.
            double pct        = firstPrice > 0 ? (change / firstPrice) * 100.0 : 0.0;
            boolean isPositive = change >= 0;
            // Only non-negative values get an explicit "+"; a negative pct already prints its own
            // minus from %.2f. A change of exactly 0 counts as positive.
            cachedTrendStr  = String.format(Locale.US, "%s%.2f%% %s", isPositive ? "+" : "", pct, isPositive ? "▲" : "▼");
            cachedTrendBg   = isPositive ? 0xFF0D331A : 0xFF3D1313;
            cachedTrendFg   = isPositive ? UIHelper.ACCENT_GREEN : UIHelper.ACCENT_RED;
            cachedTrendW    = this.field_22793.method_1727(cachedTrendStr) + 8;
        }

        gfx.method_51433(field_22793, BlockByteClientState.spotPriceStr, contentX, row2Y + 2, UIHelper.TEXT_PRIMARY, false);
        int chX = contentX + this.field_22793.method_1727(BlockByteClientState.spotPriceStr) + 6;
        // The border keeps the background's RGB and replaces the top byte with 0x44.
        UIHelper.drawCard(gfx, chX, row2Y,          cachedTrendW, 13, cachedTrendBg, cachedTrendBg & 0x00FFFFFF | 0x44000000);
        gfx.method_51433(field_22793, cachedTrendStr,    chX + 4,         row2Y + 2, cachedTrendFg, false);

        String halvingStr = BlockByteClientState.halvingStr;
        int halvingW = this.field_22793.method_1727(halvingStr);
        // The halving text is right-aligned to the banner's edge unless that would overlap the
        // trend pill, in which case it starts 8 px after the pill.
        int halvingX = Math.max(chX + cachedTrendW + 8, contentX + bannerW - halvingW);
        gfx.method_51433(field_22793, halvingStr, halvingX, row2Y + 2, UIHelper.TEXT_PRIMARY, false);

        // ── Price chart ───────────────────────────────────────────────────
        int chartX = contentX;
        int chartY = row2Y + 16;
        int chartW = bannerW;
        int chartH = 92;

        UIHelper.drawCard(gfx, chartX, chartY, chartW, chartH, 0xFF090D14, UIHelper.BORDER_SUBTLE);

        // A line needs at least two points, so with fewer only the empty chart card is drawn.
        if (history.size() >= 2) {
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (double p : history) {
                if (p < min) min = p;
                if (p > max) max = p;
            }
            // A flat history (every price 100) would make max − min zero and divide by zero below;
            // the range is widened to 100..101 instead.
            if (max == min) max = min + 1.0;

            // The scale labels are re-formatted only when the point count, min or max changes.
            if (history.size() != lastChartHistorySize || min != lastChartMin || max != lastChartMax) {
                lastChartHistorySize = history.size();
                lastChartMin = min;
                lastChartMax = max;
                for (int g = 1; g <= 3; g++) {
                    // Gridline g sits g quarters down from max: with min 100 and max 120, the
                    // three labels read 115, 110 and 105 BCE.
                    double linePrice = max - ((max - min) * (g / 4.0));
                    cachedScaleLabels[g] = "§8" + String.format(Locale.US, "%.0f", linePrice) + " BCE";
                }
            }

            // Paired with the method_44380 call at the end of this block, over the chart's inside
            // rectangle.
            gfx.method_44379(chartX + 1, chartY + 1, chartX + chartW - 1, chartY + chartH - 1);

            for (int g = 1; g <= 3; g++) {
                // With chartH 92, the gridlines fall 23, 46 and 69 px below chartY.
                int gy = chartY + (int)(chartH * (g / 4.0));
                gfx.method_25294(chartX + 1, gy, chartX + chartW - 58, gy + 1, 0xFF141D2B);
                gfx.method_51433(field_22793, cachedScaleLabels[g], chartX + chartW - 52, gy - 4, 0xFF5A6E82, false);
            }

            int count  = history.size();
            // 62 px on the right are kept for the scale labels, and 18 px of height for margins:
            // usableW = 196 and usableH = 74.
            int usableW = chartW - 62;
            int usableH = chartH - 18;

            for (int i = 0; i < count - 1; i++) {
                // Points are spread evenly across usableW: with 5 points, i = 1 lands 49 px past
                // chartX + 4 and the last point lands at 196.
                int x1   = chartX + 4 + (int)((i       / (double)(count - 1)) * usableW);
                int x2   = chartX + 4 + (int)(((i + 1) / (double)(count - 1)) * usableW);
                // Prices map linearly from chartY + 84 for min up to chartY + 10 for max.
                int y1   = chartY + chartH - 8 - (int)(((history.get(i)     - min) / (max - min)) * usableH);
                int y2   = chartY + chartH - 8 - (int)(((history.get(i + 1) - min) / (max - min)) * usableH);
                // Each segment draws a translucent fill from the higher of its two points down to
                // the card bottom, plus a 2 px line at that height.
                int colY = Math.min(y1, y2);
                gfx.method_25294(x1, colY, x2 + 1, chartY + chartH - 1, 0x1A00E5FF);
                gfx.method_25294(x1, colY, x2,     colY + 2,            UIHelper.ACCENT_CYAN);
            }

            // The last point is marked with two nested squares at the right end of the plot.
            int lastX = chartX + 4 + usableW;
            int lastY = chartY + chartH - 8 - (int)(((history.get(count - 1) - min) / (max - min)) * usableH);
            gfx.method_25294(lastX - 2, lastY - 2, lastX + 3, lastY + 3, 0xFFFFFFFF);
            gfx.method_25294(lastX - 1, lastY - 1, lastX + 2, lastY + 2, UIHelper.ACCENT_CYAN);

            gfx.method_44380();
        }

        // ── Instant liquidation hint ──────────────────────────────────────
        gfx.method_51433(field_22793, "§7Instant Liquidation:", contentX, chartY + chartH + 10, UIHelper.TEXT_MUTED, false);
    }

    // ── Tab 1: SHOP CATALOG ───────────────────────────────────────────────────

    private void renderShopTab(class_332 gfx, int left, int top, int mouseX, int mouseY) {
        // Rows start at top + 60 and are 28 px apart, with 26 px cards, matching the row-button
        // positions.
        int    rowY   = top + 60;
        int    rowH   = 28;
        int    listW  = 172;
        // The 28 px row spacing must match the one used for the row buttons in method_25426.
        int    listH  = VISIBLE_SHOP_ROWS * rowH;

        // The clip spans the 172 px cards plus 2 px, and the full 140 px height of five rows.
        gfx.method_44379(left + 100, rowY, left + 274, rowY + listH);

        for (int i = 0; i < VISIBLE_SHOP_ROWS; i++) {
            int idx = scrollOffset + i;
            // Rows stop at the end of filteredShop; their buttons are already hidden by
            // refreshShopButtons.
            if (idx >= filteredShop.size()) break;

            ShopCatalog.Commodity c = filteredShop.get(idx);
            int itemY = rowY + i * rowH;

            // The hover test covers the card's x range left + 100 to left + 272 and its 26 px
            // height.
            boolean isHovered = mouseX >= left + 100 && mouseX <= left + 272
                && mouseY >= itemY && mouseY <= itemY + 26;

            // The accent is white while hovered, otherwise red in sell mode and cyan in buy mode.
            int accent = isHovered ? 0xFFFFFFFF : (isSellMode ? UIHelper.ACCENT_RED : UIHelper.ACCENT_CYAN);
            UIHelper.drawCardWithAccent(gfx, left + 100, itemY, listW, 26,
                isHovered ? UIHelper.BG_CARD_ALT : UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE, accent);
            UIHelper.drawHoverHighlight(gfx, left + 100, itemY, listW, 26, mouseX, mouseY);

            int slotX = left + 104;
            int slotY = itemY + 5;
            UIHelper.drawCard(gfx, slotX, slotY, 16, 16, isHovered ? 0xFF222E42 : 0xFF151C28, UIHelper.BORDER_SUBTLE);

            // Item stacks are looked up in the registry once per item id
            class_1799 stack = itemStackCache.computeIfAbsent(c.itemId(), id -> {
                // An id that method_12829 cannot parse gives null and falls back to
                // class_1802.field_8162. The resulting stack stays cached under that id for the
                // life of the screen.
                class_2960 identifier = class_2960.method_12829(id);
                class_1792 item = identifier != null ? class_7923.field_41178.method_63535(identifier) : class_1802.field_8162;
                return new class_1799(item);
            });
            gfx.method_51427(stack, slotX, slotY);
            gfx.method_51433(field_22793, (isHovered ? "§b" : "§f") + c.name(), left + 124, itemY + 4, UIHelper.TEXT_PRIMARY, false);

            // Prices are whole cents converted for display: 1250 cents shows as "12.50 BCE each".
            String priceText = isSellMode
                ? "§a+" + String.format(Locale.US, "%.2f", c.sellCents() / 100.0) + " BCE §7each"
                : "§e"  + String.format(Locale.US, "%.2f", c.buyCents()  / 100.0) + " BCE §7each";
            gfx.method_51433(field_22793, priceText, left + 124, itemY + 14, UIHelper.TEXT_MUTED, false);
        }

        gfx.method_44380();

        // Scrollbar
        int sbX = left + 360;
        // The track lies beside the list at left + 360 and is as tall as the five rows.
        int sbY = rowY;
        int sbH = listH;
        UIHelper.drawCard(gfx, sbX, sbY, 4, sbH, 0xFF101622, UIHelper.BORDER_SUBTLE);
        // The thumb is proportional but at least 14 px. With 20 matches: thumbH = 5/20 × 140 = 35
        // and maxScroll = 15; offset 6 puts the thumb 6/15 × 105 = 42 px down.
        if (filteredShop.size() > VISIBLE_SHOP_ROWS) {
            int maxScroll = filteredShop.size() - VISIBLE_SHOP_ROWS;
            int thumbH    = Math.max(14, (int)(((double) VISIBLE_SHOP_ROWS / filteredShop.size()) * sbH));
            int thumbY    = sbY + (int)(((double) scrollOffset / maxScroll) * (sbH - thumbH));
            gfx.method_25294(sbX, thumbY, sbX + 4, thumbY + thumbH, UIHelper.ACCENT_CYAN);
        }
    }

    // ── Tab 2: POWER GRID TELEMETRY ──────────────────────────────────────────

    private void renderPowerGridTab(class_332 gfx, int left, int top) {
        // Two stacked cards show the telemetry strings straight from BlockByteClientState; nothing
        // on this tab is cached.
        int cardX = left + 100;
        int cardY = top + 40;
        int cardW = 258;

        // Miner Telemetry Card
        UIHelper.drawCardWithAccent(gfx, cardX, cardY, cardW, 76, UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE, UIHelper.ACCENT_CYAN);
        gfx.method_51433(field_22793, "§b✦ Grid Telemetry", cardX + 8, cardY + 5, UIHelper.ACCENT_CYAN, false);
        gfx.method_25294(cardX + 8, cardY + 15, cardX + cardW - 8, cardY + 16, UIHelper.BORDER_SUBTLE);
        
        gfx.method_51433(field_22793, BlockByteClientState.telemetryMinersStr, cardX + 10, cardY + 20, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.telemetryHashrateStr, cardX + 10, cardY + 34, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.telemetryWattsStr, cardX + 10, cardY + 48, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.telemetryEstYieldStr, cardX + 10, cardY + 62, UIHelper.TEXT_PRIMARY, false);

        gfx.method_51433(field_22793, BlockByteClientState.telemetryPowerFeeStr, cardX + 138, cardY + 20, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.telemetryHalvingsStr, cardX + 138, cardY + 34, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.halvingStr, cardX + 138, cardY + 48, UIHelper.TEXT_PRIMARY, false);

        // Power Grid & Battery Meters Card
        int card2Y = cardY + 80;
        UIHelper.drawCardWithAccent(gfx, cardX, card2Y, cardW, 88, UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE, UIHelper.ACCENT_GOLD);
        gfx.method_51433(field_22793, "§6✦ Power Grid & Batteries", cardX + 8, card2Y + 5, UIHelper.ACCENT_GOLD, false);
        gfx.method_25294(cardX + 8, card2Y + 15, cardX + cardW - 8, card2Y + 16, UIHelper.BORDER_SUBTLE);

        gfx.method_51433(field_22793, BlockByteClientState.telemetryGenWattsStr, cardX + 10, card2Y + 20, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, BlockByteClientState.telemetryBatteryStr, cardX + 138, card2Y + 20, UIHelper.TEXT_PRIMARY, false);

        double watts = BlockByteClientState.watts;
        double gen = BlockByteClientState.generatorWatts;
        double bat = BlockByteClientState.batteryPercent;

        // Battery level bar
        UIHelper.drawProgressBar(gfx, cardX + 138, card2Y + 31, 110, 6, bat / 100.0, 0xFF0D131D, UIHelper.ACCENT_GREEN);

        // The checks run in this order. No draw gives standby; otherwise generators covering the
        // draw gives off-grid, else a battery above 1% gives battery backup, else grid. Example:
        // watts 500, gen 300, bat 40 gives battery backup.
        if (watts <= 0 ) {
            gfx.method_51433(field_22793, "§7Status: §8Standby (No miner draw)", cardX + 10, card2Y + 40, UIHelper.TEXT_MUTED, false);
        } else {
            if (gen >= watts) {
                gfx.method_51433(field_22793, "§a✔ Status: 100% OFF-GRID (Zero fee)", cardX + 10, card2Y + 40, UIHelper.ACCENT_GREEN, false);
            } else if (bat > 1) {
                gfx.method_51433(field_22793, "§b⚡ Status: BATTERY BACKUP (Active)", cardX + 10, card2Y + 40, UIHelper.ACCENT_CYAN, false);
            } else {
                gfx.method_51433(field_22793, "§e⚡ Status: COMMERCIAL GRID (Billing deficit)", cardX + 10, card2Y + 40, UIHelper.ACCENT_AMBER, false);
            }
        }

        gfx.method_51433(field_22793, "§7Priority: §fGenerators §8→ §fBatteries §8→ §fGrid", cardX + 10, card2Y + 54, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, "§8Connect generators and batteries to cable grid.", cardX + 10, card2Y + 68, UIHelper.TEXT_DIM, false);
    }

    // ── Tab 3: RESEARCH NODES ───────────────────────────────────────────────

    private void renderResearchTab(class_332 gfx, int left, int top, int mouseX, int mouseY) {
        // Runs on every frame so the Unlock buttons follow XP and unlock changes arriving in
        // BlockByteClientState without any other trigger.
        updateResearchButtons();
        int contentX = left + 100;
        int headerY = top + 40;

        gfx.method_51433(field_22793, BlockByteClientState.progressionHeaderStr, contentX, headerY, UIHelper.TEXT_PRIMARY, false);

        int resY = top + 52;
        List<ResearchNode> all = ResearchNode.getAll();
        // The clip covers four 38 px rows, 152 px in all, across the 258 px content width.
        gfx.method_44379(contentX, resY, contentX + 258, resY + 38 * VISIBLE_RESEARCH_ROWS);

        for (int i = 0; i < VISIBLE_RESEARCH_ROWS; i++) {
            int idx = researchScroll + i;
            if (idx >= all.size()) break;

            ResearchNode node = all.get(idx);
            int cardY = resY + i * 38;
            boolean unlocked = BlockByteClientState.hasUnlocked(node.getId());
            boolean reqMet = node.getPrerequisiteId() == null || BlockByteClientState.hasUnlocked(node.getPrerequisiteId());

            // Card colours are chosen in this order: unlocked, then prerequisite met, then locked.
            int cardBg = unlocked ? 0xFF0E2218 : (reqMet ? UIHelper.BG_CARD : 0xFF10141D);
            int accent = unlocked ? UIHelper.ACCENT_GREEN : (reqMet ? UIHelper.ACCENT_CYAN : UIHelper.BORDER_SUBTLE);

            UIHelper.drawCardWithAccent(gfx, contentX, cardY, 258, 36, cardBg, UIHelper.BORDER_SUBTLE, accent);
            UIHelper.drawHoverHighlight(gfx, contentX, cardY, 258, 36, mouseX, mouseY);

            // Unknown branch names use up to their first three characters, so a branch named "XY"
            // shows "[XY] ".
            String branchBadge = switch (node.getBranch().name()) {
                case "MINING" -> "[MIN] ";
                case "POWER" -> "[POW] ";
                case "COOLING" -> "[COOL] ";
                case "HARDWARE" -> "[HW] ";
                case "AUTOMATION" -> "[AUTO] ";
                case "ECONOMY" -> "[ECON] ";
                default -> "[" + node.getBranch().name().substring(0, Math.min(3, node.getBranch().name().length())) + "] ";
            };

            String fullTitle = (unlocked ? "§a✔ " : "§e") + branchBadge + "§f" + node.getName();
            // The title and the description are each passed to method_27523 with 180 px, which
            // keeps them clear of the Unlock button at left + 294.
            String title = this.field_22793.method_27523(fullTitle, 180);
            gfx.method_51433(field_22793, title, contentX + 6, cardY + 3, UIHelper.TEXT_PRIMARY, false);

            String desc = this.field_22793.method_27523("§7" + node.getDescription(), 180);
            gfx.method_51433(field_22793, desc, contentX + 6, cardY + 14, UIHelper.TEXT_MUTED, false);

            // Unlocked nodes show "Researched" at the right; locked ones show their XP cost at the
            // left.
            if (unlocked) {
                gfx.method_51433(field_22793, "§aResearched", contentX + 195, cardY + 24, UIHelper.ACCENT_GREEN, false);
            } else {
                gfx.method_51433(field_22793, "§6Cost: §e" + node.getCostXp() + " XP", contentX + 6, cardY + 24, UIHelper.ACCENT_GOLD, false);
            }
        }

        gfx.method_44380();
    }

    // ── Tab 4: CORPORATE CONTRACTS ──────────────────────────────────────────

    private void renderContractsTab(class_332 gfx, int left, int top, int mouseX, int mouseY) {
        // Runs on every frame for the same reason as the research tab, and also clamps
        // contractScroll before the loop below uses it.
        updateContractButtons();
        int contentX = left + 100;
        int headerY = top + 40;

        gfx.method_51433(field_22793, "§6Corporate Bounties & Supply Contracts", contentX, headerY, UIHelper.ACCENT_AMBER, false);

        int contY = top + 54;
        List<SyncContractsPayload.ContractEntry> list = BlockByteClientState.corporateContracts;
        // The clip covers three 53 px rows, 159 px in all.
        gfx.method_44379(contentX, contY, contentX + 258, contY + 53 * VISIBLE_CONTRACT_ROWS);

        for (int i = 0; i < VISIBLE_CONTRACT_ROWS; i++) {
            int idx = contractScroll + i;
            if (idx >= list.size()) break;

            SyncContractsPayload.ContractEntry c = list.get(idx);
            int cardY = contY + i * 53;
            int cardBg = c.completed() ? 0xFF0E2218 : UIHelper.BG_CARD;
            int accent = c.completed() ? UIHelper.ACCENT_GREEN : UIHelper.ACCENT_GOLD;

            UIHelper.drawCardWithAccent(gfx, contentX, cardY, 258, 50, cardBg, UIHelper.BORDER_SUBTLE, accent);
            UIHelper.drawHoverHighlight(gfx, contentX, cardY, 258, 50, mouseX, mouseY);

            // Building this title costs a method_27523 call, so it runs once per id and completion
            // state.
            String title = contractTitleCache.computeIfAbsent(c.id() + "_" + c.completed(), k -> {
                String fullTitle = (c.completed() ? "§a✔ " : "§6") + "[" + c.company() + "] §f" + c.title();
                return this.field_22793.method_27523(fullTitle, 185);
            });
            gfx.method_51433(field_22793, title, contentX + 6, cardY + 5, UIHelper.TEXT_PRIMARY, false);

            // Requirements are joined into one string and split by method_1728 at 185 px, once per
            // contract id.
            List<class_5481> reqLines = contractReqLinesCache.computeIfAbsent(c.id(), k -> {
                StringBuilder sb = new StringBuilder("§7Need: ");
                for (int r = 0; r < c.requirements().size(); r++) {
                    var req = c.requirements().get(r);
                    // Namespace prefixes are stripped and underscores become spaces: a requirement
                    // of 16 "minecraft:iron_ingot" reads "16x iron ingot".
                    String itemShort = req.itemId().replace("blockbyte:", "").replace("minecraft:", "").replace("_", " ");
                    sb.append("§e").append(req.count()).append("x ").append(itemShort);
                    if (r < c.requirements().size() - 1) sb.append("§7, ");
                }
                return this.field_22793.method_1728(class_2561.method_43470(sb.toString()), 185);
            });

            int rY = cardY + 16;
            // At most two wrapped lines are drawn, 9 px apart, so longer requirement lists are cut
            // off.
            for (int l = 0; l < Math.min(2, reqLines.size()); l++) {
                gfx.method_51430(field_22793, reqLines.get(l), contentX + 6, rY, UIHelper.TEXT_MUTED, false);
                rY += 9;
            }

            // Example: 2500 cents and 40 XP give "+25.00 BCE | +40 XP".
            String rewStr = contractRewardCache.computeIfAbsent(c.id(), k -> "§a+" + String.format(Locale.US, "%.2f", c.rewardCashCents() / 100.0) + " BCE §7| §6+" + c.rewardXp() + " XP");
            gfx.method_51433(field_22793, rewStr, contentX + 6, cardY + 36, UIHelper.TEXT_PRIMARY, false);

            if (c.completed()) {
                // Drawn at roughly the spot of the Fulfill button, which updateContractButtons
                // hides for completed contracts.
                gfx.method_51433(field_22793, "§a✔ FULFILLED", left + 298, cardY + 20, UIHelper.ACCENT_GREEN, false);
            }
        }

        gfx.method_44380();
    }

    // ── Tab 5: VOUCHERS & WITHDRAWALS ────────────────────────────────────────

    private void renderVouchersTab(class_332 gfx, int left, int top) {
        // Only the explanation card is drawn here; the four withdrawal buttons come from
        // method_25426.
        int cardX = left + 100;
        int cardY = top  + 40;
        int cardW = 258;

        UIHelper.drawCardWithAccent(gfx, cardX, cardY, cardW, 58, UIHelper.BG_CARD, UIHelper.BORDER_SUBTLE, UIHelper.ACCENT_CYAN);
        
        if (!voucherStack.method_7960()) {
            gfx.method_51427(voucherStack, cardX + 8, cardY + 5);
        }

        gfx.method_51433(field_22793, "§bPaper Banknote Vouchers", cardX + 28, cardY + 8, UIHelper.ACCENT_CYAN, false);
        gfx.method_25294(cardX + 8, cardY + 20, cardX + cardW - 8, cardY + 21, UIHelper.BORDER_SUBTLE);
        gfx.method_51433(field_22793, "§7Convert digital BCE into physical tradeable notes.", cardX + 10, cardY + 26, UIHelper.TEXT_PRIMARY, false);
        gfx.method_51433(field_22793, "§aRight-click note in hand to deposit to account.", cardX + 10, cardY + 38, UIHelper.ACCENT_GREEN, false);
        // The label at top + 104 sits just above the button grid, which starts at top + 118.
        gfx.method_51433(field_22793, "§7Select Denomination to Withdraw:", cardX + 14, top + 104, UIHelper.TEXT_MUTED, false);
    }

    @Override
    public boolean method_25421() { return false; }
}
