/*
 * Runs the mod end to end inside one game that startGame builds once, loading the mod from
 * fabric.mod.json the way Main.main does. Each test types console lines, ticks the game by hand
 * instead of 20 times a second, and checks the text printed in between. Standard output and error
 * fill one shared buffer, and output() returns and empties it. All tests share this game, its
 * settings and the results folder, so tests clear the folder before counting files and put back
 * any rule they change.
 */
package de.brivivex.tntmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brivivex.tntmark.benchmark.BenchmarkRunner;
import de.brivivex.tntmark.benchmark.ResultExporter;
import de.brivivex.tntmark.client.TNTmarkScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Spielt das Spiel wie der Start (Mod aus fabric.mod.json, getippte Zeilen, Ticks), nur ohne auf die Uhr zu warten. */
class TNTmarkTest {

    /**
     * Receives all printed text from startGame on, including the [Chat], [Konsole] and
     * [Bildschirm] lines the tests search.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static Main game;
    /**
     * Kept apart because startGame empties the buffer right after loading, so no test could read
     * the load message through output().
     */
    private static String loadLog;
    /**
     * Switches the tick delay of aSlowServerEndsTheRunUnderFifteenTps on and off. Event offers no
     * way to remove a listener, so that listener stays registered and only this flag keeps later
     * runs at full speed.
     */
    private static volatile boolean lag = false;

    @BeforeAll
    static void startGame() throws Exception {
        // Autoflush sends each println to the buffer at once, and error shares the buffer, so
        // lines keep the order they were printed in.
        PrintStream capture = new PrintStream(console, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        game = new Main();
        loadLog = output();
    }

    private static String output() {
        String text = console.toString(StandardCharsets.UTF_8);
        console.reset();
        return text;
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) game.tick();
    }

    private static void tickUntilIdle() {
        // Stops as soon as the run ends, and ticks nothing if no run is active. The 100,000-tick
        // cap keeps a run that never ends from looping forever.
        for (int i = 0; i < 100_000 && BenchmarkRunner.isRunning(); i++) game.tick();
    }

    private static void clearResults() throws IOException {
        Path folder = ResultExporter.getResultsFolder();
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                // Reverse order puts every path ahead of its parent directory, so each directory
                // is already empty when its delete comes.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    private static List<String> resultFile() throws IOException {
        try (Stream<Path> files = Files.list(ResultExporter.getResultsFolder())) {
            List<Path> all = files.toList();
            // Exactly one file is expected, which holds only if the caller cleared the folder
            // before its run.
            assertEquals(1, all.size());
            assertTrue(all.get(0).getFileName().toString().endsWith("_TNTmark_result.txt"));
            return Files.readAllLines(all.get(0));
        }
    }

    @Test
    void loadingLogsAndRegistersTheCommandForOperatorsOnly() {
        assertTrue(loadLog.contains("TNTmark geladen!"));
        game.type("/tntmark stop");
        assertTrue(output().contains("Benchmark abgebrochen."));
        // The spieler prefix runs the line at permission level 0, and the dispatcher then treats
        // the operator-only tntmark word as unknown.
        game.type("spieler /tntmark start");
        assertTrue(output().contains("Unbekannter Befehl"));
        assertFalse(BenchmarkRunner.isRunning());
    }

    @Test
    void startRunsDoublingWavesUpToTheMaximumAndSavesTheScore() throws IOException {
        clearResults();
        game.type("/tntmark start");
        assertEquals(2, game.server.getPlayerList().getViewDistance());
        assertFalse(game.server.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING));
        assertFalse(game.server.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK));
        tickUntilIdle();

        String log = output();
        assertTrue(log.contains("Render-Distanz auf 2 gesetzt (war 10)"));
        assertTrue(log.contains("[Aufwärmen 2/2] §fWelle 2: §e1 TNTs"));
        // Waves double from 1 to 65536 TNTs, 17 waves in all, the count the file reports. The next
        // wave, 131072, would exceed the 100000 maximum and never starts.
        for (int tnt = 1; tnt <= 65536; tnt *= 2) {
            assertTrue(log.contains("Durchlauf 3/3: §e" + tnt + " TNTs §f| TPS: §a20.0"), "Welle mit " + tnt);
        }
        assertFalse(log.contains("131072 TNTs"));
        assertTrue(log.contains("Grund: §7Maximum von 100000 TNTs erreicht"));
        // Both expected scores equal 100 times the TNT count of the last wave at 20 TPS: 65536 ×
        // 100 = 6553600 here, and 1 × 100 = 100 in the slow-server test.
        assertTrue(log.contains("TNTmark Score: §e§l6553600"));
        // 10 is the view distance PlayerList starts with, so the run has put back the value it
        // found.
        assertEquals(10, game.server.getPlayerList().getViewDistance());
        assertTrue(game.server.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING));
        assertTrue(game.server.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK));

        List<String> file = resultFile();
        assertTrue(file.contains("Wellen gesamt : 17"));
        assertTrue(file.stream().anyMatch(line -> line.matches("65536 +20\\.0 +20\\.0 *")));
        assertTrue(file.contains("TNTmark Score: 6553600"));
    }

    @Test
    void startWhileRunningIsRefusedAndTheRunGoesOn() {
        game.type("/tntmark start");
        tick(300);
        output();
        game.type("/tntmark start");
        assertTrue(output().contains("Benchmark läuft bereits!"));
        tickUntilIdle();
        assertTrue(output().contains("Maximum von 100000 TNTs erreicht"));
        assertEquals(10, game.server.getPlayerList().getViewDistance());
    }

    @Test
    void stopEndsTheRunWithoutAResultFileAndRestoresTheSettings() throws IOException {
        clearResults();
        // Starting with doFireTick off shows that stop restores the value found before the start
        // rather than setting it to true.
        game.type("gamerule doFireTick false");
        game.type("/tntmark start");
        tick(300);
        game.type("/tntmark stop");
        assertFalse(BenchmarkRunner.isRunning());
        tick(300);
        String log = output();
        assertTrue(log.contains("Benchmark abgebrochen."));
        assertFalse(log.contains("Benchmark abgeschlossen!"));
        assertFalse(Files.exists(ResultExporter.getResultsFolder()));
        assertEquals(10, game.server.getPlayerList().getViewDistance());
        assertTrue(game.server.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING));
        assertFalse(game.server.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK));
        game.type("gamerule doFireTick true");
    }

    @Test
    void aSlowServerEndsTheRunUnderFifteenTps() throws IOException {
        // Ab zwei TNTs braucht jeder Tick 80 ms: höchstens 70 Ticks in 4,8 s, also unter 15 TPS
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (lag && server.getLevel(Level.OVERWORLD).getEntities(EntityType.TNT, e -> true).size() >= 2) {
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        clearResults();
        lag = true;
        try {
            game.type("/tntmark start");
            tickUntilIdle();
        } finally {
            lag = false;
        }
        String log = output();
        assertTrue(log.contains("Welle 1 abgeschlossen: §e1 TNTs §f| Ø TPS: §a20.0"));
        assertTrue(log.contains("Welle 2 abgeschlossen: §e2 TNTs §f| Ø TPS: §c"));
        assertTrue(log.contains("Grund: §7TPS unter 15.0"));
        assertTrue(log.contains("TNTmark Score: §e§l100"));
        assertTrue(resultFile().contains("TNTmark Score: 100"));
    }

    @Test
    void theEndOfARunOpensTheResultScreenWhoseButtonCreatesTheFolder() throws IOException {
        // Closing any screen an earlier test left open makes the instanceof check below depend on
        // this run alone.
        game.client.setScreen(null);
        game.type("/tntmark start");
        tickUntilIdle();
        assertTrue(game.client.screen instanceof TNTmarkScreen);
        String screen = output();
        assertTrue(screen.contains("TNTmark – Ergebnisse"));
        assertTrue(screen.contains("Gespeichert in: tntmark-results"));
        assertTrue(screen.contains("Knopf \"Ergebnisordner öffnen\" bei x=100 y=110, 200x20"));

        // Clearing after the run deletes the folder the run saved into, so the directory check
        // passes only if the button press creates the folder again.
        clearResults();
        // The point 200,120 falls inside the button, whose area spans x 100 to 299 and y 110 to
        // 129.
        game.type("click 200 120");
        assertTrue(Files.isDirectory(ResultExporter.getResultsFolder()));
    }
}
