/*
 * Holds client-wide static UI state: the active category filter (null means none), the selected
 * tab index and a one-shot refresh flag. requestRefresh raises the flag, and consumeRefreshRequest
 * returns it and clears it, so only the first caller after a request sees true.
 */
package me.telmerio.client;

public final class CategoryFilterState {
    private static String currentFilter = null;
    private static int selectedTabIndex = 0;
    private static boolean refreshRequested = false;

    public static void setFilter(String categoryName) {
        currentFilter = categoryName;
    }

    public static String getFilter() {
        return currentFilter;
    }

    public static void clearFilter() {
        currentFilter = null;
    }

    public static void setSelectedTab(int index) {
        selectedTabIndex = index;
    }

    public static int getSelectedTab() {
        return selectedTabIndex;
    }

    public static void requestRefresh() {
        refreshRequested = true;
    }

    public static boolean consumeRefreshRequest() {
        boolean requested = refreshRequested;
        refreshRequested = false;
        return requested;
    }
}
