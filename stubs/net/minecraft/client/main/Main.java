// Platzhalter für das Spiel und Fabric Loader (nicht verfügbar): der Start. Lädt die Mods nach ihrer
// fabric.mod.json, legt den integrierten Server mit einem Spieler an, tickt Server und Client 20-mal je
// Sekunde und führt jede Zeile der Standardeingabe im Tick-Thread aus: einen Befehl (mit oder ohne "/") von
// der Konsole, "spieler <Befehl>" von einem Spieler ohne Operator-Rechte, "click X Y" auf den offenen
// Bildschirm oder "stop".
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = new Minecraft();
    private boolean running = true;

    public Main() throws Exception {
        String modJson;
        try (InputStream in = Main.class.getResourceAsStream("/fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String name : entrypoints(modJson, "main")) ((ModInitializer) create(name)).onInitialize();
        for (String name : entrypoints(modJson, "client")) ((ClientModInitializer) create(name)).onInitializeClient();
        server.getPlayerList().getPlayers().add(new ServerPlayer(0, 64, 0));
        CommandRegistrationCallback.EVENT.invoker()
                .register(server.getCommands().getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
    }

    private static List<String> entrypoints(String modJson, String kind) {
        List<String> names = new ArrayList<>();
        // Entrypoints are found by a regex over the raw text, so only plain string lists are read.
        // Fabric Loader also accepts entries written as objects with a value field, which this
        // stub skips.
        Matcher list = Pattern.compile("\"" + kind + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(modJson);
        if (list.find()) {
            Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(list.group(1));
            while (name.find()) names.add(name.group(1));
        }
        return names;
    }

    private static Object create(String name) throws Exception {
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }

    /**
     * Here the server and the client tick one after the other on the calling thread, while the
     * game runs the integrated server on a thread of its own.
     */
    public void tick() {
        server.tick();
        client.tick();
    }

    public void type(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("stop")) {
            running = false;
        } else if (words[0].equals("click") && words.length == 3) {
            if (client.screen != null) client.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
        } else if (words[0].equals("spieler") && words.length > 1) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, 0), line.trim().substring(7).trim());
        } else if (!words[0].isEmpty()) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        Queue<String> input = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add));
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (game.running) {
            for (String line; game.running && (line = input.poll()) != null; ) game.type(line);
            game.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000); else next = System.nanoTime();
        }
        System.exit(0);
    }
}
