/*
 * Adds a paged row of category tabs above the multiplayer server list and narrows the list so it
 * sits below them. After init, the tab stored in CategoryFilterState is checked against the
 * category count, then the list geometry is set, the buttons are built and the filter is applied.
 * On reposition only the geometry and buttons are redone, and a tick rebuilds and refilters only
 * when CategoryFilterState has a pending refresh request. Tab 0 means All and tab n means category
 * n-1. applyFilter hands the category name to CategoryFilterState and then calls
 * updateOnlineServers, whose return hook in ServerSelectionListMixin narrows the entries.
 */
package me.telmerio.client.mixin;

import java.util.ArrayList;
import java.util.List;

import me.telmerio.Multiplayertabs;
import me.telmerio.client.CategoryFilterState;
import me.telmerio.client.gui.CategoryManagementScreen;
import me.telmerio.config.ModConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects the horizontal category tab bar into JoinMultiplayerScreen and shrinks
 * the ServerSelectionList so it never overlaps the tab buttons.
 *
 * Layout (Y coordinates):
 *   tabBarTop    = 34
 *   tabH         = 20
 *   listTop      = 60   (tabBarTop + tabH + 6)
 *   listBottom   = h-68
 */
@Mixin(JoinMultiplayerScreen.class)
public abstract class JoinMultiplayerScreenMixin extends Screen {

    /**
     * Vanilla list widget whose position, height, entries and scroll position this mixin drives.
     */
    @Shadow @Final private ServerSelectionList serverSelectionList;
    /**
     * Full saved server list, passed to updateOnlineServers on every refilter.
     */
    @Shadow @Final private ServerList servers;

    // 0 = All, 1..n = categories
    @Unique private int selectedTab = 0;
    /**
     * Zero-based page of category tabs being shown; it is clamped in rebuildTabButtons and moved
     * by the arrows or by selectTab.
     */
    @Unique private int currentCategoryPage = 0;
    /**
     * Holds only the All and category buttons so a rebuild can remove them; the arrows and the
     * Manage button are tracked in their own fields.
     */
    @Unique private final List<Button> tabButtons = new ArrayList<>();
    @Unique private Button manageButton;
    @Unique private Button leftArrow;
    @Unique private Button rightArrow;

    @Unique private static final int TAB_H          = 20;
    @Unique private static final int TAB_BAR_MARGIN = 12;
    @Unique private static final int MANAGE_BUTTON_WIDTH = 68;
    @Unique private static final int PAGE_ARROW_WIDTH = 20;
    @Unique private static final int MAX_CATEGORY_LABEL_CHARS = 16;
    @Unique private static final int MIN_CATEGORY_BUTTON_WIDTH = 28;
    @Unique private static final int MAX_CATEGORY_BUTTON_WIDTH = 180;
    /**
     * With these values the list top is 34 + 20 + 6 = 60, and its bottom is the screen height
     * minus 68.
     */
    @Unique private static final int TAB_BAR_Y  = 34;
    @Unique private static final int LIST_TOP_PADDING    = 6;
    @Unique private static final int LIST_BOTTOM_PADDING = 68;

    /**
     * Exists only so the class compiles as a Screen subclass.
     */
    protected JoinMultiplayerScreenMixin(Component title) { super(title); }

    @Inject(method = "init", at = @At("RETURN"))
    private void afterInit(CallbackInfo ci) {
        selectedTab = CategoryFilterState.getSelectedTab();
        ModConfig config = Multiplayertabs.CONFIG;
        int count = config == null ? 0 : config.categories.size();
        // The tab is kept in CategoryFilterState so it survives reopening the screen; a stored 5
        // after the categories shrink to 3 falls back to All.
        if (selectedTab < 0 || selectedTab > count) selectedTab = 0;
        updateServerListGeometry();
        rebuildTabButtons();
        applyFilter();
    }

    /**
     * require = 0 lets the mixin apply even if this target is not found; only the layout is redone
     * here and the filter is left as it was.
     */
    @Inject(method = "repositionElements", at = @At("RETURN"), require = 0)
    private void afterReposition(CallbackInfo ci) {
        updateServerListGeometry();
        rebuildTabButtons();
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Nothing happens until a refresh has been requested, for example by ServerListMixin after
        // a delete inside a category; the request is consumed so it is acted on once.
        if (!CategoryFilterState.consumeRefreshRequest()) return;
        ModConfig config = Multiplayertabs.CONFIG;
        int cnt = config == null ? 0 : config.categories.size();
        // A removed category can leave the selected index past the end, so both the field and the
        // stored value are reset to All.
        if (selectedTab < 0 || selectedTab > cnt) {
            selectedTab = 0;
            CategoryFilterState.setSelectedTab(0);
        }
        rebuildTabButtons();
        applyFilter();
    }

    // ── Server-list geometry ──────────────────────────────────────────────────

    /** Places the server list between the tab bar and the bottom buttons. */
    @Unique
    private void updateServerListGeometry() {
        int top    = TAB_BAR_Y + TAB_H + LIST_TOP_PADDING;
        int bottom = height - LIST_BOTTOM_PADDING;
        // Keeps the list at least 21 pixels tall: with height 100 the bottom would be 32, above
        // the top of 60, so it becomes 81.
        if (bottom <= top + 20) bottom = top + 21;
        serverSelectionList.setY(top);
        serverSelectionList.setHeight(bottom - top);
    }

    // ── Tab buttons ───────────────────────────────────────────────────────────

    @Unique
    private void rebuildTabButtons() {
        // Old widgets are removed before new ones are added; otherwise every rebuild would stack
        // another copy on the screen.
        for (Button b : tabButtons) {
            removeWidget(b);
        }
        tabButtons.clear();
        if (manageButton != null) {
            removeWidget(manageButton);
            manageButton = null;
        }
        if (leftArrow != null) {
            removeWidget(leftArrow);
            leftArrow = null;
        }
        if (rightArrow != null) {
            removeWidget(rightArrow);
            rightArrow = null;
        }

        ModConfig config = Multiplayertabs.CONFIG;
        int x = TAB_BAR_MARGIN;
        int y = TAB_BAR_Y;
        int rowRight = width - TAB_BAR_MARGIN;
        int availableRowWidth = rowRight - x;
        Component allLabel = Component.translatable("gui.multiplayer-tabs.all");
        int allWidth = getTabButtonWidth(allLabel);
        int categoryStart = 0;
        int visibleCategories = 0;
        boolean roomForLeftArrow = false;
        boolean roomForRightArrow = false;
        // With no config or no categories, only All and Manage are placed.
        if (config != null && !config.categories.isEmpty()) {
            int categoryCount = config.categories.size();
            int naturalMaxOnSinglePage = getMaxCategoriesPerPage(config);
            List<Integer> pageStarts = buildCategoryPageStarts(config, naturalMaxOnSinglePage);
            int pages = Math.max(1, pageStarts.size());
            if (currentCategoryPage < 0) currentCategoryPage = 0;
            // The page can fall out of range after categories are removed, so it is clamped to the
            // last page.
            if (currentCategoryPage >= pages) currentCategoryPage = pages - 1;

            // Seven categories at three per page give starts [0, 3, 6], so page 2 shows only index
            // 6, with a left arrow and no right arrow.
            categoryStart = pageStarts.get(currentCategoryPage);
            int categoryEnd = currentCategoryPage + 1 < pageStarts.size()
                    ? pageStarts.get(currentCategoryPage + 1)
                    : categoryCount;
            visibleCategories = Math.max(0, categoryEnd - categoryStart);
            roomForLeftArrow = currentCategoryPage > 0;
            roomForRightArrow = currentCategoryPage + 1 < pages;
        }

        int fixedCategoryWidth;
        if (visibleCategories > 0) {
            // Counts All, Manage, the visible categories and any arrows, with a 2-pixel gap
            // between neighbours.
            int elements = 2 + visibleCategories
                    + (roomForLeftArrow ? 1 : 0)
                    + (roomForRightArrow ? 1 : 0);
            int gaps = Math.max(0, elements - 1) * 2;
            int arrows = (roomForLeftArrow ? PAGE_ARROW_WIDTH : 0)
                    + (roomForRightArrow ? PAGE_ARROW_WIDTH : 0);
            int availableCategoryWidth = availableRowWidth - allWidth - MANAGE_BUTTON_WIDTH - arrows - gaps;
            // Example: width 427 with All 40 wide, three categories and no arrows leaves 403 - 40
            // - 68 - 8 = 287, and (287 - 4) / 3 = 94 per button, which is inside the 28..180
            // clamp.
            fixedCategoryWidth = (availableCategoryWidth - Math.max(0, visibleCategories - 1) * 2) / visibleCategories;
            fixedCategoryWidth = clampCategoryButtonWidth(fixedCategoryWidth);
        } else {
            fixedCategoryWidth = MIN_CATEGORY_BUTTON_WIDTH;
        }

        int rowContentWidth = allWidth + MANAGE_BUTTON_WIDTH;
        if (visibleCategories > 0) {
            rowContentWidth += visibleCategories * fixedCategoryWidth + Math.max(0, visibleCategories - 1) * 2;
        }
        if (roomForLeftArrow) rowContentWidth += PAGE_ARROW_WIDTH;
        if (roomForRightArrow) rowContentWidth += PAGE_ARROW_WIDTH;
        rowContentWidth += 2;
        rowContentWidth += visibleCategories * 2;
        if (roomForLeftArrow) rowContentWidth += 2;
        if (roomForRightArrow) rowContentWidth += 2;

        // Centres the row between the margins; if the content is wider than the space, the row
        // starts at the left margin.
        x += Math.max(0, (availableRowWidth - rowContentWidth) / 2);
        // "All" button
        Button allBtn = makeTabButton(x, y, allLabel, 0, allWidth);
        tabButtons.add(allBtn);
        addRenderableWidget(allBtn);
        x += allWidth + 2;

        if (roomForLeftArrow) {
            // The arrows change only the page, not the selected tab or the filter.
            leftArrow = Button.builder(Component.literal("◀"), btn -> {
                currentCategoryPage = Math.max(0, currentCategoryPage - 1);
                rebuildTabButtons();
            }).pos(x, y).size(PAGE_ARROW_WIDTH, TAB_H).build();
            addRenderableWidget(leftArrow);
            x += PAGE_ARROW_WIDTH + 2;
        }

        // Category buttons
        for (int i = 0; i < visibleCategories; i++) {
            int actualIndex = categoryStart + i;
            // The tab index is the category index plus one because 0 is reserved for All.
            Button b = makeTabButton(x, y, Component.literal(formatCategoryLabel(config.categories.get(actualIndex).name)), actualIndex + 1, fixedCategoryWidth);
            tabButtons.add(b);
            addRenderableWidget(b);
            x += fixedCategoryWidth + 2;
        }

        if (roomForRightArrow) {
            rightArrow = Button.builder(Component.literal("▶"), btn -> {
                // The page count is recomputed at click time from the config captured when this
                // row was built, and the page is capped at the last one.
                currentCategoryPage = Math.min(currentCategoryPage + 1, Math.max(0, buildCategoryPageStarts(config, getMaxCategoriesPerPage(config)).size() - 1));
                rebuildTabButtons();
            }).pos(x, y).size(PAGE_ARROW_WIDTH, TAB_H).build();
            addRenderableWidget(rightArrow);
            x += PAGE_ARROW_WIDTH + 2;
        }

        // Manage button
        manageButton = Button.builder(Component.literal("Manage"), this::onManage)
            .pos(x, y).size(MANAGE_BUTTON_WIDTH, TAB_H).build();
        addRenderableWidget(manageButton);
    }

    @Unique
    private Button makeTabButton(int x, int y, Component label, int tabIndex) {
        return makeTabButton(x, y, label, tabIndex, getTabButtonWidth(label));
    }

    @Unique
    private int getTabButtonWidth(Component label) {
        // Label width plus 16 pixels of padding, never under 28.
        return Math.max(font.width(label) + 16, 28);
    }

    @Unique
    private Button makeTabButton(int x, int y, Component label, int tabIndex, int width) {
        // The selected tab is drawn green and the rest white; the label is copied so the styling
        // does not alter the component passed in.
        boolean active = selectedTab == tabIndex;
        Component styled = active
                ? label.copy().withStyle(ChatFormatting.GREEN)
                : label.copy().withStyle(ChatFormatting.WHITE);
        return Button.builder(styled, btn -> selectTab(tabIndex))
                     .pos(x, y).size(width, TAB_H)
                     .build();
    }

    @Unique
    private void selectTab(int tabIndex) {
        ModConfig config = Multiplayertabs.CONFIG;
        // With toggleCategoryTab on, clicking the category tab that is already selected goes back
        // to All.
        if (tabIndex > 0 && config != null && config.toggleCategoryTab && selectedTab == tabIndex) {
            tabIndex = 0;
        }
        selectedTab = tabIndex;
        CategoryFilterState.setSelectedTab(tabIndex);
        if (tabIndex > 0 && config != null) {
            int maxPerPage = getMaxCategoriesPerPage(config);
            // Jumps to the page holding the chosen tab: tab 5 with three per page is category
            // index 4, which is page 4 / 3 = 1.
            currentCategoryPage = (tabIndex - 1) / maxPerPage;
        }
        rebuildTabButtons();
        applyFilter();
    }

    @Unique
    private List<Integer> buildCategoryPageStarts(ModConfig config, int naturalMaxOnSinglePage) {
        List<Integer> starts = new ArrayList<>();
        starts.add(0);

        // maxPerPage is at least 1, so the loop always advances and ends.
        int maxPerPage = Math.max(1, naturalMaxOnSinglePage);
        int index = maxPerPage;
        while (index < config.categories.size()) {
            starts.add(index);
            index += maxPerPage;
        }
        return starts;
    }

    @Unique
    private int clampCategoryButtonWidth(int width) {
        return Math.max(MIN_CATEGORY_BUTTON_WIDTH, Math.min(width, MAX_CATEGORY_BUTTON_WIDTH));
    }

    @Unique
    private int getFixedCategoryButtonWidth(int availableWidth, int spacing, int maxCategoriesPerPage) {
        int slots = Math.max(1, maxCategoriesPerPage);
        int width = (availableWidth - Math.max(0, slots - 1) * spacing) / slots;
        return clampCategoryButtonWidth(width);
    }

    @Unique
    private int getMaxCategoriesPerPage(ModConfig config) {
        // A config value of zero or less is treated as one per page, which also keeps the division
        // in selectTab away from zero.
        return Math.max(1, config.maxCategoriesPerPage);
    }

    @Unique
    private String formatCategoryLabel(String name) {
        if (name.length() <= MAX_CATEGORY_LABEL_CHARS) {
            return name;
        }

        // Names over 16 characters keep their first 15 and gain an ellipsis, so every label is at
        // most 16 characters.
        return name.substring(0, MAX_CATEGORY_LABEL_CHARS - 1) + "\u2026";
    }

    @Unique
    private void applyFilter() {
        if (selectedTab == 0) {
            CategoryFilterState.clearFilter();
        } else {
            ModConfig config = Multiplayertabs.CONFIG;
            // A selected index beyond the category list clears the filter instead of failing on
            // the lookup.
            if (config != null && selectedTab - 1 < config.categories.size()) {
                CategoryFilterState.setFilter(config.categories.get(selectedTab - 1).name);
            } else {
                CategoryFilterState.clearFilter();
            }
        }
        // Rebuilding the entries lets the ServerSelectionListMixin hook apply the new filter; the
        // scroll returns to the top because the new list may be shorter.
        serverSelectionList.updateOnlineServers(servers);
        serverSelectionList.setScrollAmount(0);
    }

    @Unique
    private void onManage(Button button) {
        if (minecraft != null) {
            // This screen is passed to the CategoryManagementScreen constructor.
            minecraft.setScreen(new CategoryManagementScreen(this));
        }
    }
}
