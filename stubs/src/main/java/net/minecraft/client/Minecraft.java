// Stand-in for the Minecraft client: opens the Multiplayer screen in the game folder and, instead of a window, reads one
// command a line from standard input and prints the screen as text after each one.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;

public class Minecraft {
    public final Font font = new Font();
    public final Path gameDirectory;
    public Screen screen;
    /**
     * A fixed GUI size that changes only through the resize command, whereas the game takes its
     * size from the window's scaled dimensions.
     */
    private int width = 400;
    private int height = 240;

    private Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = new Minecraft(Launcher.gameDir);
        minecraft.setScreen(new JoinMultiplayerScreen(null));
        minecraft.tickAndPrint();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; minecraft.screen != null && (line = in.readLine()) != null; ) {
            try {
                minecraft.run(line.trim().split(" ", 3));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (minecraft.screen != null) minecraft.tickAndPrint();
        }
    }

    public void setScreen(Screen screen) {
        // Passing null here just leaves no screen, which ends main's loop; the game's setScreen
        // also calls removed() on the old screen and opens the title screen when given null
        // outside a world.
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }

    private void run(String[] command) {
        switch (command[0]) {
            case "click" -> widget(command[1]).onClick();
            case "type" -> ((EditBox) widget(command[1])).setValue(command.length > 2 ? command[2] : "");
            case "select" -> list().setSelected(entry(command[1]));
            // Each arrow is clicked where the entry draws it: up in the icon's top half, down in its bottom half.
            case "up", "down" -> entry(command[1]).mouseClicked(list().getX() + 16,
                    list().getRowTop(Integer.parseInt(command[1]) - 1) + (command[0].equals("up") ? 8 : 24), 0);
            case "resize" -> {
                width = Integer.parseInt(command[1]);
                height = Integer.parseInt(command[2]);
                screen.resize(width, height);
            }
            case "mods" -> {
                for (Object entrypoint : Launcher.modMenuEntrypoints) {
                    setScreen(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(screen));
                }
            }
            case "quit" -> screen = null;
            default -> System.out.println("unknown command: " + String.join(" ", command));
        }
    }

    private AbstractWidget widget(String number) {
        return screen.renderables.get(Integer.parseInt(number) - 1);
    }

    private ServerSelectionList list() {
        for (AbstractWidget widget : screen.renderables) {
            if (widget instanceof ServerSelectionList list) return list;
        }
        throw new IllegalStateException("no server list on this screen");
    }

    private ServerSelectionList.OnlineServerEntry entry(String number) {
        return list().children().get(Integer.parseInt(number) - 1);
    }

    private void tickAndPrint() {
        screen.tick();
        GuiGraphicsExtractor extractor = new GuiGraphicsExtractor();
        screen.extractRenderState(extractor, 0, 0, 0);
        StringBuilder out = new StringBuilder("== " + screen.getTitle().getString() + " (" + width + "x" + height + ")\n");
        for (String drawn : extractor.drawn) out.append(drawn).append('\n');
        List<AbstractWidget> widgets = screen.renderables;
        for (int i = 0; i < widgets.size(); i++) out.append('[').append(i + 1).append("] ").append(widgets.get(i)).append('\n');
        System.out.print(out.append("--\n"));
        System.out.flush();
    }
}
