package me.telmerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.telmerio.client.CategoryFilterState;
import me.telmerio.config.ModConfig;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
    private static List<String> names(ModConfig config) {
        return config.categories.stream().map(c -> c.name).toList();
    }

    @Test
    void categoryNamesStayUnique() {
        ModConfig config = new ModConfig();
        assertTrue(config.addCategory("Fav"));
        assertTrue(config.addCategory("Other"));
        assertFalse(config.addCategory("Fav"));
        assertFalse(config.renameCategory("Other", "Fav"));
        assertTrue(config.renameCategory("Fav", "Fav"));
        assertFalse(config.renameCategory("Missing", "New"));
        assertEquals(List.of("Fav", "Other"), names(config));
    }

    @Test
    void moveStaysInRange() {
        ModConfig config = new ModConfig();
        config.addCategory("One");
        config.addCategory("Two");
        assertFalse(config.moveCategory("One", -1));
        assertFalse(config.moveCategory("Two", 1));
        assertFalse(config.moveCategory("Missing", 1));
        assertTrue(config.moveCategory("Two", -1));
        assertEquals(List.of("Two", "One"), names(config));
    }

    @Test
    void serversAreAssignedOnceAndOnlyToExistingCategories() {
        ModConfig config = new ModConfig();
        config.addCategory("Fav");
        config.assignServer("Fav", "a");
        config.assignServer("Fav", "a");
        config.assignServer("Missing", "a");
        config.unassignServer("Missing", "a");
        assertEquals(List.of("a"), config.getCategory("Fav").servers);
        assertEquals(1, config.categories.size());
    }

    @Test
    void refreshRequestIsSeenOnce() {
        assertFalse(CategoryFilterState.consumeRefreshRequest());
        CategoryFilterState.requestRefresh();
        assertTrue(CategoryFilterState.consumeRefreshRequest());
        assertFalse(CategoryFilterState.consumeRefreshRequest());
    }
}
