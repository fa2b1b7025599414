package me.telmerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, each driving the game as the README starts it. */
class JobsTest {
    private static final String SERVERS = "[{\"name\":\"A\",\"ip\":\"a\"},{\"name\":\"B\",\"ip\":\"b\"},{\"name\":\"C\",\"ip\":\"c\"}]";

    @TempDir
    Path dir;

    private static String config(int perPage, boolean toggle, String... categories) {
        return "{\"maxCategoriesPerPage\":" + perPage + ",\"toggleCategoryTab\":" + toggle + ",\"categories\":["
                + String.join(",", categories) + "]}";
    }

    private static String category(String name, String... ips) {
        return "{\"name\":\"" + name + "\",\"servers\":[" + Arrays.stream(ips).map(ip -> "\"" + ip + "\"").collect(Collectors.joining(",")) + "]}";
    }

    @Test
    void loadAppliesTheMixinsAndWritesTheDefaultConfig() throws Exception {
        try (Game game = new Game(dir, null, null)) {
            assertTrue(game.screen.startsWith("== Play Multiplayer"), game.screen);
            game.number("Button All {GREEN} @148,34");
            game.number("Button Manage @184,34");
            game.number("List @0,60 400x112");
            assertEquals(config(4, true), game.file("config/multiplayer-tabs.json"));
        }
    }

    @Test
    void categoryTabShowsItsServersInItsOrderAndIsRemembered() throws Exception {
        try (Game game = new Game(dir, SERVERS, config(4, true, category("Fav", "c", "x", "a"), category("Other", "b")))) {
            game.click("Button Fav");
            assertEquals("C  c|A  a", game.servers());
            game.number("Button Fav {GREEN}");
            game.number("Button All {WHITE}");
            game.click("Button Manage");
            game.click("Button Done");
            assertEquals("C  c|A  a", game.servers());
            game.click("Button Fav {GREEN}");
            assertEquals("A  a|B  b|C  c", game.servers());
            game.number("Button All {GREEN}");

            // A remembered tab whose category is deleted falls back to All.
            game.click("Button Other");
            game.click("Button Manage");
            game.click("Button Delete {RED} @156,74");
            game.click("Button Done");
            game.number("Button All {GREEN}");
            assertEquals("A  a|B  b|C  c", game.servers());
        }
    }

    @Test
    void tabBarPagesThroughCategories() throws Exception {
        try (Game game = new Game(dir, null, config(2, false, category("One"), category("Two"), category("A very long category name"),
                category("Four"), category("Five")))) {
            assertFalse(game.screen.contains("◀") || game.screen.contains("Four"), game.screen);
            game.click("Button ▶");
            game.number("Button ◀");
            game.number("Button A very long cat… {WHITE}");
            game.click("Button Four");
            game.click("Button Four {GREEN}");
            game.number("Button Four {GREEN}");
            game.click("Button ▶");
            assertFalse(game.screen.contains("▶") || game.screen.contains("Four"), game.screen);
            game.send("resize 200 150");
            game.number("List @0,60 200x22");
            game.number("Button Manage @120,34");
        }
    }

    @Test
    void manageScreenCreatesRenamesMovesAndDeletesCategories() throws Exception {
        try (Game game = new Game(dir, null, null)) {
            game.click("Button Manage");
            assertTrue(game.click("Button Add").contains("text Category name cannot be empty."), game.screen);
            game.type("EditBox \"\" hint New", "Sixteen_chars_ok!");
            game.click("Button Add");
            game.type("EditBox \"\" hint New", "Fav");
            game.click("Button Add");
            game.type("EditBox \"\" hint New", "Fav");
            assertTrue(game.click("Button Add").contains("text Category already exists."), game.screen);
            game.type("EditBox \"Fav\" hint Rename", "Sixteen_chars_ok");
            assertTrue(game.click("Button Rename").contains("text Cannot rename category."), game.screen);
            game.type("EditBox \"Sixteen_chars_ok\" hint Rename", "Best");
            game.click("Button Rename");
            game.click("Button ↑ @112,74");
            assertEquals(config(4, true, category("Best"), category("Sixteen_chars_ok")), game.file("config/multiplayer-tabs.json"));
            game.click("Button Best {GREEN}");
            assertFalse(game.screen.contains("Rename"), game.screen);
            game.click("Button ↓ @134,50");
            game.click("Button Delete {RED} @156,50");
            assertEquals(config(4, true, category("Best")), game.file("config/multiplayer-tabs.json"));
            game.click("Button Done");
            game.number("Button Best {WHITE}");
        }
    }

    @Test
    void manageScreenAddsAndRemovesServersOfACategory() throws Exception {
        try (Game game = new Game(dir, "[{\"name\":\"A\",\"ip\":\"a\"}]", config(4, true, category("Fav")))) {
            game.click("Button Manage");
            game.click("Button Fav");
            assertTrue(game.click("Button Add @314").contains("text Server IP cannot be empty."), game.screen);
            game.type("EditBox \"\" hint Server IP", "new.net");
            game.click("Button Add @314");
            game.click("Button A  §8a");
            assertEquals(config(4, true, category("Fav", "new.net", "a")), game.file("config/multiplayer-tabs.json"));
            game.click("Button ✕");
            assertEquals(config(4, true, category("Fav", "a")), game.file("config/multiplayer-tabs.json"));
            game.click("Button Done");
            assertEquals("A  a|Minecraft Server  new.net", game.servers());
        }
    }

    @Test
    void deleteOnACategoryTabOnlyLeavesTheCategory() throws Exception {
        try (Game game = new Game(dir, SERVERS, config(4, true, category("Fav", "a", "c"), category("Other", "a")))) {
            game.click("Button Fav");
            game.send("select 1");
            game.click("Button Delete");
            assertEquals("C  c", game.servers());
            assertEquals(config(4, true, category("Fav", "c"), category("Other", "a")), game.file("config/multiplayer-tabs.json"));
            game.click("Button All");
            assertEquals("A  a|B  b|C  c", game.servers());
            game.send("select 1");
            game.click("Button Delete");
            assertEquals("B  b|C  c", game.servers());
            assertEquals(config(4, true, category("Fav", "c"), category("Other")), game.file("config/multiplayer-tabs.json"));
            assertFalse(game.file("servers.dat").contains("\"a\""));
        }
    }

    @Test
    void moveArrowsReorderTheCategoryOnly() throws Exception {
        try (Game game = new Game(dir, SERVERS, config(4, true, category("Fav", "c", "a")))) {
            game.click("Button Fav");
            game.send("down 1");
            assertEquals("A  a|C  c", game.servers());
            assertEquals(config(4, true, category("Fav", "a", "c")), game.file("config/multiplayer-tabs.json"));
            game.send("down 2");
            assertEquals("A  a|C  c", game.servers());
            game.send("up 2");
            assertEquals("C  c|A  a", game.servers());
            assertEquals(SERVERS.replace(" ", ""), game.file("servers.dat"));
            game.click("Button All");
            game.send("down 1");
            assertEquals("B  b|A  a|C  c", game.servers());
            assertTrue(game.file("servers.dat").startsWith("[{\"name\":\"B\""));
        }
    }

    @Test
    void settingsFromModMenuAreSavedAndFollowed() throws Exception {
        try (Game game = new Game(dir, null, config(4, true, category("One"), category("Two"), category("Three")))) {
            game.send("mods");
            assertTrue(game.screen.contains("text Categories per page") && game.screen.contains("text Clicking the active category tab goes back to All."), game.screen);
            assertFalse(game.screen.contains("One"), game.screen);
            game.type("EditBox \"4\"", "1");
            game.click("Button Cancel");
            assertEquals(config(4, true, category("One"), category("Two"), category("Three")), game.file("config/multiplayer-tabs.json"));
            game.send("mods");
            game.type("EditBox \"4\"", "9");
            game.click("Button Save");
            assertEquals(config(4, true, category("One"), category("Two"), category("Three")), game.file("config/multiplayer-tabs.json"));
            game.send("mods");
            game.type("EditBox \"4\"", "2");
            game.click("Button true");
            game.click("Button Save");
            assertEquals(config(2, false, category("One"), category("Two"), category("Three")), game.file("config/multiplayer-tabs.json"));
            game.number("Button ▶");
        }
    }
}
