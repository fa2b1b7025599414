/*
 * Holds the mod's saved settings through AutoConfig: a page size bounded from 1 to 4, a toggle
 * flag, and an ordered list of named categories that each hold server addresses. The methods find
 * categories by exact, case-sensitive name with a linear scan and edit the list in place.
 * addCategory and renameCategory refuse names already in use. None of the methods save the config
 * to disk.
 */
package me.telmerio.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "multiplayer-tabs")
public class ModConfig implements ConfigData {

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 1, max = 4)
    public int maxCategoriesPerPage = 4;

    @ConfigEntry.Gui.Tooltip
    public boolean toggleCategoryTab = true;

    /**
     * Excluded from the generated settings screen, so this list is changed through the methods
     * below rather than by a GUI widget.
     */
    @ConfigEntry.Gui.Excluded
    public List<CategoryEntry> categories = new ArrayList<>();

    public static class CategoryEntry {
        public String name = "";
        public List<String> servers = new ArrayList<>();

        public CategoryEntry() {}

        public CategoryEntry(String name) {
            this.name = name;
        }
    }

    public CategoryEntry getCategory(String name) {
        for (CategoryEntry cat : categories) {
            if (cat.name.equals(name)) {
                return cat;
            }
        }
        return null;
    }

    public boolean addCategory(String name) {
        if (getCategory(name) != null) {
            return false;
        }
        categories.add(new CategoryEntry(name));
        return true;
    }

    public boolean removeCategory(String name) {
        return categories.removeIf(c -> c.name.equals(name));
    }

    /**
     * direction is added to the found index and the two entries are swapped; e.g. index 2 with
     * direction -1 swaps with index 1, while moving past either end returns false and leaves the
     * order unchanged.
     */
    public boolean moveCategory(String name, int direction) {
        int from = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).name.equals(name)) {
                from = i;
                break;
            }
        }
        if (from < 0) return false;

        int to = from + direction;
        if (to < 0 || to >= categories.size()) return false;

        Collections.swap(categories, from, to);
        return true;
    }

    public boolean renameCategory(String oldName, String newName) {
        // Refuse if another category already uses the new name
        CategoryEntry cat = getCategory(newName);
        // Renaming a category to its own name passes this check and succeeds as a no-op.
        if (cat != null && !oldName.equals(newName)) {
            return false;
        }
        cat = getCategory(oldName);
        if (cat == null) return false;
        cat.name = newName;
        return true;
    }

    public void assignServer(String categoryName, String serverIp) {
        CategoryEntry cat = getCategory(categoryName);
        if (cat == null) return;
        // Each address appears at most once per category, though the same address may sit in
        // several categories.
        if (!cat.servers.contains(serverIp)) {
            cat.servers.add(serverIp);
        }
    }

    public void unassignServer(String categoryName, String serverIp) {
        CategoryEntry cat = getCategory(categoryName);
        if (cat == null) return;
        // An address not in the list is ignored without error.
        cat.servers.remove(serverIp);
    }
}
