package me.telmerio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game started with the mod as the README does, in a game folder of its own, driven one command at a time. */
final class Game implements AutoCloseable {
    private final Path dir;
    private final Process process;
    private final Writer in;
    private final BufferedReader out;
    String screen;

    /** Starts the game on the given saved servers ("[...]" JSON or null) and config ("{...}" JSON or null). */
    Game(Path dir, String servers, String config) throws IOException {
        this.dir = dir;
        if (servers != null) Files.writeString(dir.resolve("servers.dat"), servers);
        if (config != null) Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("multiplayer-tabs.json"), config);
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes" + File.pathSeparator + "target/lib/*", "net.fabricmc.loader.Launcher", "--gameDir", dir.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        in = process.outputWriter();
        out = process.inputReader();
        screen = read();
    }

    /** Sends one command and returns the screen printed after it. */
    String send(String command) throws IOException {
        in.write(command + "\n");
        in.flush();
        return screen = read();
    }

    /** Clicks the widget whose printed line starts with the given text, such as "Button Manage". */
    String click(String widget) throws IOException {
        return send("click " + number(widget));
    }

    String type(String widget, String text) throws IOException {
        return send("type " + number(widget) + " " + text);
    }

    int number(String widget) {
        Matcher m = Pattern.compile("(?m)^\\[(\\d+)\\] " + Pattern.quote(widget)).matcher(screen);
        assertTrue(m.find(), widget + " not on\n" + screen);
        return Integer.parseInt(m.group(1));
    }

    /** The server list's entries as printed, "name  ip" each, joined by "|". */
    String servers() {
        return String.join("|", Pattern.compile("(?m)^    \\d+\\. (.*?)(  \\(selected\\))?$").matcher(screen).results().map(r -> r.group(1)).toList());
    }

    /** A saved file of the game folder with its white space dropped. */
    String file(String name) throws IOException {
        return Files.readString(dir.resolve(name)).replaceAll("\\s", "");
    }

    private String read() throws IOException {
        StringBuilder screen = new StringBuilder();
        for (String line; (line = out.readLine()) != null && !line.equals("--"); ) screen.append(line).append('\n');
        return screen.toString();
    }

    @Override
    public void close() throws Exception {
        in.close();
        if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly();
    }
}
