/*
 * Screen for editing categories in the shared config and the server addresses assigned to them.
 * The left panel lists every category with select, move and delete buttons. The right panel
 * appears once a category is selected and shows a rename field, the assigned servers, an
 * add-address field and quick-add buttons for saved servers not yet in the category. Each edit
 * changes the config object in place, rebuilds the affected widgets and saves through the
 * AutoConfig holder. Closing saves again, raises the CategoryFilterState refresh flag, reloads the
 * parent's server list and returns to the parent.
 */
package me.telmerio.client.gui;

import java.util.ArrayList;
import java.util.List;

import me.telmerio.Multiplayertabs;
import me.telmerio.client.CategoryFilterState;
import me.telmerio.config.ModConfig;
import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class CategoryManagementScreen extends Screen {

    private final Screen parent;
    /**
     * Taken from Multiplayertabs.CONFIG at construction. Edits mutate this object, so saveConfig
     * writes them as long as it is still the holder's instance.
     */
    private final ModConfig config;

    private EditBox newCategoryField;
    private Button   addCategoryButton;

    private EditBox renameField;
    private Button   renameButton;

    private EditBox serverIpField;
    private Button   addServerButton;

    private Button doneButton;

    /**
     * Categories are tracked by name, so renames and deletes must update or clear this value. When
     * it is null the right panel stays empty.
     */
    @Nullable private String selectedCategory = null;

    @Nullable private Component statusMessage = null;
    private int statusColor = 0xAAAAAA;

    private final List<CategoryRow> categoryRows = new ArrayList<>();
    private final List<Button> rightPanelButtons = new ArrayList<>();
    private final List<Button> quickAddButtons = new ArrayList<>();

    /**
     * The game's saved server list, reloaded on every init. Quick-add buttons are built from it,
     * and newly assigned addresses are appended to it.
     */
    private ServerList knownServers;

    private static final int LEFT_X   = 10;
    private static final int RIGHT_X_OFFSET = 10;
    private static final int ROW_H    = 24;
    private static final int LIST_TOP = 50;

    public CategoryManagementScreen(Screen parent) {
        super(Component.translatable("gui.multiplayer-tabs.manage_categories"));
        this.parent = parent;
        this.config = Multiplayertabs.CONFIG;
    }

    @Override
    protected void init() {
        super.init();

        int midX = this.width / 2;
        // Baseline for the bottom row: the new-category field, its Add button and Done.
        int contentBottomY = this.height - 32;

        // rebuildAll re-enters init, so this runs after every change and picks up servers written
        // to disk by addToKnownServersIfMissing.
        if (this.minecraft != null) {
            this.knownServers = new ServerList(this.minecraft);
            this.knownServers.load();
        }

        // Keeps the field inside the left half. Example: at width 427, midX is 213, so the width
        // is max(110, 213 - 10 - 76) = 127 and the Add button sits at x 143.
        int newCategoryFieldWidth = Math.max(110, midX - LEFT_X - 76);
        this.newCategoryField = new EditBox(this.getFont(), LEFT_X, contentBottomY, newCategoryFieldWidth, 20,
            Component.literal(""));
        // Matches the 16-character limit that createCategory also checks on the trimmed value.
        this.newCategoryField.setMaxLength(16);
        this.newCategoryField.setHint(Component.literal("New category...").withStyle(ChatFormatting.DARK_GRAY));
        this.addRenderableWidget(this.newCategoryField);

        this.addCategoryButton = Button.builder(Component.literal("Add"), this::createCategory)
            .pos(LEFT_X + newCategoryFieldWidth + 6, contentBottomY)
            .size(50, 20)
            .build();
        this.addRenderableWidget(this.addCategoryButton);

        this.doneButton = Button.builder(CommonComponents.GUI_DONE, this::onDone)
            .pos(this.width - 90, contentBottomY)
            .size(80, 20)
            .build();
        this.addRenderableWidget(this.doneButton);

        // The rows come first; the right panel then depends on selectedCategory and config.
        rebuildCategoryRows();
        rebuildRightPanel();
    }

    // Left panel
    private void rebuildCategoryRows() {
        // These removals matter when rows are rebuilt outside rebuildAll. After clearWidgets the
        // buttons are already gone, and removing them again does nothing.
        for (CategoryRow row : categoryRows) {
            if (row.selectBtn != null) this.removeWidget(row.selectBtn);
            if (row.upBtn != null) this.removeWidget(row.upBtn);
            if (row.downBtn != null) this.removeWidget(row.downBtn);
            if (row.deleteBtn != null) this.removeWidget(row.deleteBtn);
        }
        categoryRows.clear();
        if (config == null) return;

        int y = LIST_TOP;
        int midX = this.width / 2;
        for (ModConfig.CategoryEntry entry : config.categories) {
            // Selection is by exact name match, and the selected row's label is drawn green.
            boolean selected = entry.name.equals(selectedCategory);

            CategoryRow row = new CategoryRow();
            row.categoryName = entry.name;

            Component label = selected
                ? Component.literal(entry.name).withStyle(ChatFormatting.GREEN)
                : Component.literal(entry.name).withStyle(ChatFormatting.WHITE);

            // The up, down and delete buttons fill the last 88 px before the divider. The select
            // button takes the rest: at midX 213 it starts at x 10 and is 125 - 10 - 4 = 111 px
            // wide.
            int controlsStartX = midX - 88;
            // Each callback captures the entry's name rather than its index, so it acts on that
            // category even after reordering.
            row.selectBtn = Button.builder(label, btn -> selectCategory(entry.name))
                .pos(LEFT_X, y)
                .size(controlsStartX - LEFT_X - 4, 20)
                .build();
            this.addRenderableWidget(row.selectBtn);

            row.upBtn = Button.builder(Component.literal("↑"), btn -> moveCategoryUp(entry.name))
                .pos(controlsStartX, y)
                .size(20, 20)
                .build();
            this.addRenderableWidget(row.upBtn);

            row.downBtn = Button.builder(Component.literal("↓"), btn -> moveCategoryDown(entry.name))
                .pos(controlsStartX + 22, y)
                .size(20, 20)
                .build();
            this.addRenderableWidget(row.downBtn);

            row.deleteBtn = Button.builder(Component.literal("Delete").withStyle(ChatFormatting.RED),
                    btn -> deleteCategory(entry.name))
                .pos(controlsStartX + 44, y)
                .size(46, 20)
                .build();
            this.addRenderableWidget(row.deleteBtn);

            categoryRows.add(row);
            // Rows stack 24 px apart, starting at y 50.
            y += ROW_H;
        }
    }

    // Right panel
    private void rebuildRightPanel() {
        for (Button btn : rightPanelButtons) this.removeWidget(btn);
        rightPanelButtons.clear();
        for (Button btn : quickAddButtons) this.removeWidget(btn);
        quickAddButtons.clear();
        // Nulling these fields makes renameCategory and addServer return early while no category
        // is shown.
        if (renameField != null) { this.removeWidget(renameField); renameField = null; }
        if (renameButton != null) { this.removeWidget(renameButton); renameButton = null; }
        if (serverIpField != null) { this.removeWidget(serverIpField); serverIpField = null; }
        if (addServerButton != null) { this.removeWidget(addServerButton); addServerButton = null; }

        if (selectedCategory == null || config == null) return;
        ModConfig.CategoryEntry cat = config.getCategory(selectedCategory);
        // If the selected name no longer matches any category, the panel stays empty.
        if (cat == null) return;

        int rightX = this.width / 2 + RIGHT_X_OFFSET;
        // Example at width 427: rightX is 223 and the panel width is max(160, 427 - 223 - 10) =
        // 194. That makes the rename field 126 px, so the Rename button ends at 417, 10 px from
        // the edge.
        int rightPanelWidth = Math.max(160, this.width - rightX - 10);
        int y = LIST_TOP;

        int renameFieldWidth = Math.max(100, rightPanelWidth - 68);
        this.renameField = new EditBox(this.getFont(), rightX, y, renameFieldWidth, 20, Component.literal(""));
        this.renameField.setMaxLength(16);
        this.renameField.setHint(Component.literal("Rename...").withStyle(ChatFormatting.DARK_GRAY));
        // Prefilled with the current name, so the user edits it rather than retyping it.
        this.renameField.setValue(cat.name);
        this.addRenderableWidget(this.renameField);

        // cat.name is captured when the panel is built, so renameCategory receives the name as it
        // was before the edit.
        this.renameButton = Button.builder(Component.literal("Rename"), btn -> renameCategory(cat.name))
            .pos(rightX + renameFieldWidth + 4, y)
            .size(64, 20)
            .build();
        this.addRenderableWidget(this.renameButton);
        y += 28;

        // Iterates a copy, so the buttons reflect the servers as they were when the panel was
        // built.
        for (String serverIp : new ArrayList<>(cat.servers)) {
            Button removeBtn = Button.builder(Component.literal("✕").withStyle(ChatFormatting.RED),
                    btn -> removeServer(cat.name, serverIp))
                .pos(rightX, y)
                .size(20, 20)
                .build();
            this.addRenderableWidget(removeBtn);
            rightPanelButtons.add(removeBtn);

            int serverBtnWidth = Math.max(90, rightPanelWidth - 24);
            // Clicking the address itself also removes it, just like the ✕ button beside it. The
            // label is cropped 8 px narrower than the button.
            Button serverBtn = Button.builder(Component.literal(cropText(serverIp, serverBtnWidth - 8)),
                    btn -> removeServer(cat.name, serverIp))
                .pos(rightX + 24, y)
                .size(serverBtnWidth, 20)
                .build();
            this.addRenderableWidget(serverBtn);
            rightPanelButtons.add(serverBtn);
            y += ROW_H;
        }

        y += 2;
        // At panel width 194 this gives max(100, 100) = 100 px, with the 60 px Add button 4 px to
        // the right.
        int addServerFieldWidth = Math.max(100, rightPanelWidth - 94);
        this.serverIpField = new EditBox(this.getFont(), rightX, y, addServerFieldWidth, 20, Component.literal(""));
        this.serverIpField.setHint(Component.literal("Server IP...").withStyle(ChatFormatting.DARK_GRAY));
        this.addRenderableWidget(this.serverIpField);

        this.addServerButton = Button.builder(Component.literal("Add"), btn -> addServer(cat.name))
            .pos(rightX + addServerFieldWidth + 4, y)
            .size(60, 20)
            .build();
        this.addRenderableWidget(this.addServerButton);
        y += 26;

        // Offers only saved servers whose address string is not already in the category. The
        // comparison is exact, so the same host written differently still appears.
        if (knownServers != null && knownServers.size() > 0) {
            for (int i = 0; i < knownServers.size(); i++) {
                ServerData data = knownServers.get(i);
                if (data == null) continue;
                if (cat.servers.contains(data.ip)) continue;

                String ip = data.ip;
                int nameWidth = Math.max(60, rightPanelWidth - 4);
                // Name and address are separated by two spaces, and a gray formatting code greys
                // the address. The code's characters count in the cropped string.
                String label = cropText(data.name + "  " + ChatFormatting.DARK_GRAY + data.ip, nameWidth - 4);
                Button infoBtn = Button.builder(Component.literal(label),
                        btn -> quickAddServer(cat.name, ip))
                    .pos(rightX, y)
                    .size(nameWidth, 20)
                    .build();
                this.addRenderableWidget(infoBtn);
                quickAddButtons.add(infoBtn);
                y += ROW_H;

                // The first entry is always placed. After that, entries are added only while their
                // top is at or above height - 60, which keeps the list clear of the bottom row.
                if (y > this.height - 60) break;
            }
        }
    }

    /**
     * Assigns the address, makes sure it is in the saved server list, reloads that list and the
     * parent's, then rebuilds only the right panel and saves.
     */
    private void quickAddServer(String categoryName, String ip) {
        if (config == null) return;
        config.assignServer(categoryName, ip);
        addToKnownServersIfMissing(ip);
        knownServers.load();
        refreshParentServerList();
        rebuildRightPanel();
        saveConfig();
        setStatus(Component.literal("Server added to category."), 0x55FF55);
    }

    /**
     * Drops one character at a time until the text plus "..." fits. It stops at one character, so
     * the result can still be wider than maxWidth when even that does not fit.
     */
    private String cropText(String text, int maxWidth) {
        if (this.getFont().width(text) <= maxWidth) return text;
        String trimmed = text;
        while (this.getFont().width(trimmed + "...") > maxWidth && trimmed.length() > 1) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + "...";
    }

    // Rendering
    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // Labels are drawn first and widgets last through super, so buttons and fields appear on
        // top. The headers sit 14 px above the lists, and a faint 1 px divider runs down the
        // center.
        extractor.centeredText(this.getFont(), this.getTitle(), this.width / 2, 8, 0xFFFFFF);

        int rightX = this.width / 2 + RIGHT_X_OFFSET;
        extractor.text(this.getFont(), Component.literal("Categories").withStyle(ChatFormatting.GRAY),
            LEFT_X, LIST_TOP - 14, 0xAAAAAA);
        extractor.text(this.getFont(), Component.literal("Edit Category").withStyle(ChatFormatting.GRAY),
            rightX, LIST_TOP - 14, 0xAAAAAA);

        extractor.fill(this.width / 2, LIST_TOP - 4, this.width / 2 + 1, this.height - 40, 0x44FFFFFF);

        if (statusMessage != null) {
            // Drawn just above the bottom row, which starts at height - 32. The color comes from
            // the last setStatus call.
            extractor.text(this.getFont(), statusMessage, LEFT_X, this.height - 42, statusColor);
        }

        super.extractRenderState(extractor, mouseX, mouseY, delta);
    }

    // Logic
    @Override
    public void onClose() {
        // Reached through Done, among other paths. The selected panel's edits were already saved,
        // and this save and refresh make sure the parent screen and filter state pick up the final
        // config.
        Multiplayertabs.CONFIG = config;
        AutoConfig.getConfigHolder(ModConfig.class).save();
        CategoryFilterState.requestRefresh();
        refreshParentServerList();
        if (this.minecraft != null) this.minecraft.setScreen(parent);
    }

    /**
     * Rejects empty or over-long names after trimming. A false result from addCategory is reported
     * as a duplicate.
     */
    private void createCategory(Button btn) {
        String name = newCategoryField.getValue().trim();
        if (name.isEmpty()) { setStatus(Component.literal("Category name cannot be empty."), 0xFF5555); return; }
        if (name.length() > 16) { setStatus(Component.literal("Category name max 16 characters."), 0xFF5555); return; }
        if (config != null && config.addCategory(name)) {
            newCategoryField.setValue("");
            // The new category becomes selected, so its right panel opens right away.
            selectedCategory = name;
            rebuildAll();
            saveConfig();
            setStatus(Component.literal("Category created."), 0x55FF55);
        } else {
            setStatus(Component.literal("Category already exists."), 0xFFAA00);
        }
    }

    private void deleteCategory(String name) {
        if (config == null) return;
        if (config.removeCategory(name)) {
            // Clears the selection when the shown category is deleted, so the right panel is not
            // rebuilt for a missing name.
            if (name.equals(selectedCategory)) selectedCategory = null;
            rebuildAll();
            saveConfig();
            setStatus(Component.literal("Category deleted."), 0x55FF55);
        }
    }

    private void selectCategory(String name) {
        // Clicking the selected row again deselects it and hides the right panel.
        selectedCategory = (selectedCategory != null && selectedCategory.equals(name)) ? null : name;
        rebuildAll();
    }

    private void moveCategoryUp(String name) {
        if (config == null) return;
        // A delta of -1 moves the category up. Rebuild, save and status happen only when
        // moveCategory reports a change.
        if (config.moveCategory(name, -1)) {
            rebuildAll();
            saveConfig();
            setStatus(Component.literal("Category moved up."), 0x55FF55);
        }
    }

    private void moveCategoryDown(String name) {
        if (config == null) return;
        // A delta of +1 moves the category down; otherwise this works like moveCategoryUp.
        if (config.moveCategory(name, 1)) {
            rebuildAll();
            saveConfig();
            setStatus(Component.literal("Category moved down."), 0x55FF55);
        }
    }

    private void renameCategory(String oldName) {
        if (renameField == null || config == null) return;
        String newName = renameField.getValue().trim();
        if (newName.isEmpty()) {
            setStatus(Component.literal("New category name cannot be empty."), 0xFF5555);
            return;
        }
        if (newName.length() > 16) {
            setStatus(Component.literal("Category name max 16 characters."), 0xFF5555);
            return;
        }
        if (config.renameCategory(oldName, newName)) {
            // Moves the selection to the new name so that the right panel keeps showing the
            // renamed category.
            if (oldName.equals(selectedCategory)) {
                selectedCategory = newName;
            }
            rebuildAll();
            saveConfig();
            setStatus(Component.literal("Category renamed."), 0x55FF55);
        } else {
            setStatus(Component.literal("Cannot rename category."), 0xFFAA00);
        }
    }

    /**
     * Like quickAddServer, but the address comes from the text field, which is cleared after a
     * successful add.
     */
    private void addServer(String categoryName) {
        if (serverIpField == null || config == null) return;
        String ip = serverIpField.getValue().trim();
        if (ip.isEmpty()) { setStatus(Component.literal("Server IP cannot be empty."), 0xFF5555); return; }
        config.assignServer(categoryName, ip);
        addToKnownServersIfMissing(ip);
        knownServers.load();
        refreshParentServerList();
        serverIpField.setValue("");
        rebuildRightPanel();
        saveConfig();
        setStatus(Component.literal("Server added to category."), 0x55FF55);
    }

    /**
     * Only removes the assignment in the config. The entry in the game's saved server list stays.
     */
    private void removeServer(String categoryName, String serverIp) {
        if (config == null) return;
        config.unassignServer(categoryName, serverIp);
        rebuildRightPanel();
        saveConfig();
        setStatus(Component.literal("Server removed from category."), 0x55FF55);
    }

    /**
     * Appends the address to the saved server list under the translated default name unless an
     * entry with the same address exists, then writes the list to disk.
     */
    private void addToKnownServersIfMissing(String ip) {
        if (knownServers == null) return;
        for (int i = 0; i < knownServers.size(); i++) {
            ServerData data = knownServers.get(i);
            if (data != null && ip.equals(data.ip)) return;
        }
        String defaultName = Component.translatable("selectServer.defaultName").getString();
        // Falls back to a literal name when the translation lookup yields a blank string.
        if (defaultName == null || defaultName.isBlank()) defaultName = "Minecraft Server";
        ServerData newServer = new ServerData(defaultName, ip, ServerData.Type.OTHER);
        knownServers.add(newServer, false);
        knownServers.save();
    }

    private void refreshParentServerList() {
        // Only a JoinMultiplayerScreen parent is reloaded, so servers added here appear there when
        // this screen closes.
        if (parent instanceof JoinMultiplayerScreen joinMultiplayerScreen) {
            joinMultiplayerScreen.getServers().load();
        }
    }

    /**
     * Discards every widget and runs init again, so any text typed but not submitted in other
     * fields is lost.
     */
    private void rebuildAll() {
        this.clearWidgets();
        rightPanelButtons.clear();
        quickAddButtons.clear();
        this.init();
    }

    /**
     * Writes the holder's current config, which is the same object this screen edits.
     */
    private void saveConfig() {
        AutoConfig.getConfigHolder(ModConfig.class).save();
    }

    private void setStatus(Component message, int color) {
        this.statusMessage = message;
        this.statusColor = color;
    }

    private void onDone(Button btn) {
        onClose();
    }

    /**
     * Holds one row's buttons so that rebuildCategoryRows can remove them before building new
     * rows.
     */
    private static class CategoryRow {
        String categoryName;
        Button selectBtn;
        Button upBtn;
        Button downBtn;
        Button deleteBtn;
    }
}
