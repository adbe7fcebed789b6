/*
 * Runs a TNT stress benchmark as a tick-driven state machine held entirely in static fields. start
 * saves and lowers the view distance and two game rules, then onTick cycles through spawning,
 * waiting for explosions, cleanup and cooldown. Two unmeasured warmup waves of one TNT come first.
 * After that, each wave repeats three runs, records average and minimum TPS, and then doubles the
 * TNT count. A wave below the threshold, the size cap or a wall-clock timeout ends the run through
 * restoreSettings and finishBenchmark, which prints the summary and passes the results to
 * ResultExporter.
 */
package de.brivivex.tntmark.benchmark;

import de.brivivex.tntmark.TNTmarkMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.GameRules;

public class BenchmarkRunner {

    /**
     * onTick handles exactly one branch per tick, and the timed phases count phaseTimer down to
     * zero before switching.
     */
    private enum Phase {
        IDLE,               // Nicht aktiv
        SPAWNING,           // TNTs werden gespawnt
        WAITING_EXPLOSION,  // Warten bis alle Explosionen fertig sind
        CLEANUP,            // Kurze Pause nach Explosion
        COOLDOWN            // Kurze Pause vor nächster Welle
    }

    private static final int START_TNT           = 1;
    private static final double TPS_THRESHOLD    = 15.0;  // Bei unter 15 TPS abbrechen
    private static final int MAX_TNT             = 100000; // Maximal 100000
    /**
     * Spreads large waves over several ticks: a wave of 65536 TNT needs ceil(65536/500) = 132
     * spawning ticks.
     */
    private static final int TNT_PER_TICK        = 500;    // Maximal gespawnte TNTs pro Tick
    private static final int SPAWN_FUSE          = 60;     // TNT-Zündschnur in Ticks
    private static final int CLEANUP_WAIT        = 40;     // Pause nach Explosion (2 Sekunden)
    private static final int RUNS                = 3;       // 3x gleiche Welle zur Mittelung
    /**
     * This is a wall-clock limit on one waiting phase. That phase normally lasts 70 ticks, so the
     * limit only trips when those ticks average below about 70/30 ≈ 2.3 TPS.
     */
    private static final long EXPLOSION_TIMEOUT_MS = 30_000L;

    private static final int WARMUP_WAVES = 2;
    /**
     * While this is true, runs are timed but never stored. start sets it, and CLEANUP clears it
     * after WARMUP_WAVES waves.
     */
    private static boolean inWarmup = true;
    private static int warmupWavesDone = 0;

    private static int origRenderDistance = 12;
    private static boolean origMobGriefing = true;
    private static boolean origFireTick    = true;

    /**
     * Corner of the spawn grid. start moves it 10 blocks above the first listed player; with no
     * player online it keeps its previous value.
     */
    private static BlockPos spawnCenter = new BlockPos(0, 200, 0);

    private static boolean  running      = false;
    private static int      currentTNT   = START_TNT;
    private static String   abortReason  = "";
    private static int      waveCount    = 0;   // Welle gesamt (z.B. 1,2,3...)
    private static int      runCount     = 0;   // Durchlauf innerhalb der Welle (1-3)
    /**
     * pendingTNT is what this run still has to spawn, and spawnedSoFar is the grid index where the
     * next batch continues. Both are reset at the start of every run.
     */
    private static int      pendingTNT    = 0;
    private static int      spawnedSoFar  = 0;
    private static int      phaseTimer    = 0;
    private static Phase    phase         = Phase.IDLE;
    private static long explosionStartTime = 0;

    private static final List<BenchmarkResult.WaveResult> results    = new ArrayList<>();
    private static final List<Double> runTPS    = new ArrayList<>(); // TPS für 3 Läufe

    private static long tpsMeasureStart = 0;
    private static long tpsMeasureEnd   = 0;
    private static int  ticksDuringExplosion = 0;

    // Tick-Listener darf nur einmal registriert werden
    private static boolean tickRegistered = false;

    public static boolean isRunning() { return running; }

    /**
     * Saves the current settings, resets every counter and puts the first warmup wave into
     * SPAWNING. The tick listener is added only on the first start, because tickRegistered is
     * never set back to false.
     */
    public static void start(MinecraftServer server) {
        // Render-Distanz auslesen
        origRenderDistance = server.getPlayerList().getViewDistance();
        // Spawn-Position bestimmen
        var players = server.getPlayerList().getPlayers();
        // Without an online player, the spawn grid and the view distance stay as they were.
        if (!players.isEmpty()) {
            var p = players.get(0);
            // The integer casts truncate toward zero, so for example an x of -3.7 becomes -3.
            spawnCenter = new BlockPos((int) p.getX(), (int) p.getY() + 10, (int) p.getZ());
            // Render-Distanz auf 2 setzen
            server.getPlayerList().setViewDistance(2);
            broadcast(server, "§6[TNTmark] §fRender-Distanz auf 2 gesetzt (war " + origRenderDistance + ")");
        }

        // GameRules auslesen und sicherstellen
        origMobGriefing = server.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
        origFireTick    = server.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK);
        executeCommand(server, "gamerule mobGriefing false");
        executeCommand(server, "gamerule doFireTick false");
        broadcast(server, "§6[TNTmark] §fGameRules angepasst: §7mobGriefing=false, doFireTick=false");

        running     = true;
        inWarmup    = true;
        warmupWavesDone = 0;
        currentTNT  = START_TNT;
        waveCount   = 0;
        runCount    = 1;
        pendingTNT  = currentTNT;
        spawnedSoFar = 0;
        phaseTimer  = 0;
        phase       = Phase.SPAWNING;
        abortReason = "";
        results.clear();
        runTPS.clear();
        waveCount++;
        broadcast(server, String.format("§6[TNTmark] §7[Aufwärmen %d/%d] §fWelle %d: §e%d TNTs",
                warmupWavesDone + 1, WARMUP_WAVES, waveCount, currentTNT));

        TNTmarkMod.LOGGER.info("TNTmark Benchmark gestartet.");

        if (!tickRegistered) {
            tickRegistered = true;
            ServerTickHelper.registerOnce(server, BenchmarkRunner::onTick);
        }
    }

    /**
     * Restores settings only if a run was active, so repeated stop calls do not reapply the
     * snapshot. The results list is left untouched.
     */
    public static void stop(MinecraftServer server) {
        if (running) restoreSettings(server);
        running    = false;
        pendingTNT = 0;
        phase      = Phase.IDLE;
    }

    /**
     * Runs at the end of every server tick once registered, and returns at once while no run is
     * active.
     */
    private static void onTick(MinecraftServer server) {
        if (!running) return;

        switch (phase) {

            // ===== TNTs pro Tick spawnen =====
            case SPAWNING -> {
                // Spawns one batch per tick. The tick that finds nothing pending starts the
                // measurement instead, so spawn cost is not timed.
                if (pendingTNT > 0) {
                    int toSpawn = Math.min(pendingTNT, TNT_PER_TICK);
                    spawnTNTBatch(server, toSpawn, spawnedSoFar);
                    spawnedSoFar += toSpawn;
                    pendingTNT   -= toSpawn;
                } else {
                    tpsMeasureStart      = System.nanoTime();
                    ticksDuringExplosion = 0;
                    explosionStartTime   = System.currentTimeMillis();
                    // 70 ticks covers the last batch's 60-tick fuse plus a 10-tick margin; earlier
                    // batches explode sooner.
                    phaseTimer           = SPAWN_FUSE + 10;
                    phase                = Phase.WAITING_EXPLOSION;
                }
            }

            // ===== AUF EXPLOSIONEN WARTEN =====
            case WAITING_EXPLOSION -> {
                ticksDuringExplosion++;
                tpsMeasureEnd = System.nanoTime();

                long elapsed = System.currentTimeMillis() - explosionStartTime;
                // A timeout ends the whole benchmark, and only waves that already finished stay in
                // the results.
                if (elapsed > EXPLOSION_TIMEOUT_MS) {
                    broadcast(server, "§c[TNTmark] Timeout! Explosionen dauerten zu lange.");
                    abortReason = "Timeout – CPU zu langsam";
                    restoreSettings(server);
                    finishBenchmark(server, abortReason);
                    return;
                }

                phaseTimer--;
                if (phaseTimer <= 0) {
                    // For example, 70 ticks over 3.5 s give 20 TPS, while 70 ticks over 7 s give
                    // 10 TPS. The cap keeps the value at most 20 even when ticks ran faster than
                    // the nominal rate.
                    double elapsedSeconds = (tpsMeasureEnd - tpsMeasureStart) / 1_000_000_000.0;
                    double tps = Math.min(20.0, ticksDuringExplosion / elapsedSeconds);

                    // Warmup runs are timed but dropped, so runTPS only holds measured runs.
                    if (!inWarmup) {
                        runTPS.add(tps);
                        broadcast(server, String.format("§6[TNTmark] §fDurchlauf %d/%d: §e%d TNTs §f| TPS: %s%.1f",
                                runCount, RUNS, currentTNT,
                                tps >= 18 ? "§a" : tps >= TPS_THRESHOLD ? "§e" : "§c", tps));
                    }
                    phase      = Phase.CLEANUP;
                    phaseTimer = CLEANUP_WAIT;
                }
            }

            // ===== KURZE PAUSE NACH EXPLOSION =====
            case CLEANUP -> {
                phaseTimer--;
                if (phaseTimer <= 0) {
                    var world = server.getLevel(net.minecraft.world.level.Level.OVERWORLD);
                    if (world != null) {
                        // Discards every TNT entity in the Overworld, not only the ones spawned
                        // here, so no leftover fuse carries into the next run.
                        world.getEntities(EntityType.TNT, e -> true).forEach(e -> e.discard());
                    }

                    // Aufwärmphase abgeschlossen?
                    if (inWarmup) {
                        warmupWavesDone++;
                        // After the second warmup wave the count is set to 1, so the first
                        // measured wave also uses one TNT.
                        if (warmupWavesDone >= WARMUP_WAVES) {
                            inWarmup = false;
                            broadcast(server, "§6[TNTmark] §aAufwärmen abgeschlossen – Benchmark startet!");
                            currentTNT = START_TNT; // Welle 1: 1 TNT
                        }
                        // Nächste Welle vorbereiten
                        spawnedSoFar = 0;
                        pendingTNT   = currentTNT;
                        waveCount++;
                        runCount     = 1;
                        phase        = Phase.SPAWNING;
                        if (inWarmup) {
                            broadcast(server, String.format("§6[TNTmark] §7[Aufwärmen %d/%d] §fWelle %d: §e%d TNTs",
                                    warmupWavesDone + 1, WARMUP_WAVES, waveCount, currentTNT));
                        } else {
                            // waveCount had been counting warmup waves, so it restarts for the
                            // measured series.
                            waveCount = 1; // Zählung beginnt bei 1
                            broadcast(server, String.format("§6[TNTmark] §fWelle %d, Durchlauf %d/%d: §e%d TNTs",
                                    waveCount, runCount, RUNS, currentTNT));
                        }
                        return;
                    }

                    // Runs 2 and 3 respawn the same count straight away, without a cooldown.
                    if (runCount < RUNS) {
                        // Noch weitere Durchläufe für diese Welle
                        runCount++;
                        spawnedSoFar = 0;
                        pendingTNT   = currentTNT;
                        phase        = Phase.SPAWNING;
                        broadcast(server, String.format("§6[TNTmark] §fWelle %d, Durchlauf %d/%d: §e%d TNTs",
                                waveCount, runCount, RUNS, currentTNT));
                    } else {
                        // Alle 3 Läufe fertig – Durchschnitt berechnen
                        double avgTPS = runTPS.stream().mapToDouble(Double::doubleValue).average().orElse(0);
                        double minTPS = runTPS.stream().mapToDouble(Double::doubleValue).min().orElse(0);

                        // For example, runs of 19.0, 17.5 and 16.0 TPS give a record with an
                        // average of 17.5 and a minimum of 16.0.
                        results.add(new BenchmarkResult.WaveResult(currentTNT, avgTPS, minTPS));
                        runTPS.clear();

                        broadcast(server, String.format(
                                "§6[TNTmark] §fWelle %d abgeschlossen: §e%d TNTs §f| Ø TPS: %s%.1f §f| Min: %.1f",
                                waveCount, currentTNT,
                                avgTPS >= 18 ? "§a" : avgTPS >= TPS_THRESHOLD ? "§e" : "§c", avgTPS, minTPS
                        ));

                        // The failing wave is still stored, but finishBenchmark's filter leaves it
                        // out of the score.
                        if (avgTPS < TPS_THRESHOLD) {
                            abortReason = "TPS unter " + TPS_THRESHOLD;
                            restoreSettings(server);
                            finishBenchmark(server, abortReason);
                        } else if (currentTNT * 2 > MAX_TNT) {
                            // Starting from 1, doubling reaches 65536; the next step, 131072,
                            // would exceed 100000, so at most 17 measured waves run.
                            abortReason = "Maximum von " + MAX_TNT + " TNTs erreicht";
                            restoreSettings(server);
                            finishBenchmark(server, abortReason);
                        } else {
                            // Nächste Welle: 2x so viele TNTs, Durchläufe + Zähler zurücksetzen
                            currentTNT *= 2;
                            runCount    = 1;
                            waveCount++;
                            spawnedSoFar = 0;
                            pendingTNT   = currentTNT;
                            // The next wave passes through a 20-tick COOLDOWN before spawning, and
                            // its announcement waits until that cooldown ends.
                            phase        = Phase.COOLDOWN;
                            phaseTimer   = 20;
                        }
                    }
                }
            }

            // ===== KURZE PAUSE VOR NÄCHSTER WELLE =====
            case COOLDOWN -> {
                phaseTimer--;
                if (phaseTimer <= 0) {
                    phase = Phase.SPAWNING;
                    broadcast(server, String.format("§6[TNTmark] §fWelle %d, Durchlauf %d/%d: §e%d TNTs",
                            waveCount, runCount, RUNS, currentTNT));
                }
            }

            case IDLE -> { }
        }
    }

    /**
     * Lays TNT on a 64-column grid with 2-block spacing, all at one height. The offset lets each
     * batch continue the grid, so index 130 lands at +4 in x and +4 in z from spawnCenter, and a
     * 65536 wave fills 1024 rows.
     */
    private static void spawnTNTBatch(MinecraftServer server, int count, int offset) {
        var world = server.getLevel(net.minecraft.world.level.Level.OVERWORLD);
        if (world == null) return;

        int cols = 64;
        for (int i = 0; i < count; i++) {
            int idx = offset + i;
            int x = spawnCenter.getX() + (idx % cols) * 2;
            int z = spawnCenter.getZ() + (idx / cols) * 2;
            PrimedTnt tnt = new PrimedTnt(world, x, spawnCenter.getY(), z, null);
            // All entities get the same 60-tick fuse, so batches spawned on different ticks also
            // explode on different ticks.
            tnt.setFuse(SPAWN_FUSE);
            world.addFreshEntity(tnt);
        }
    }

    /**
     * Writes back the snapshot taken in start. It is called before finishBenchmark on every
     * automatic end, and from stop.
     */
    private static void restoreSettings(MinecraftServer server) {
        server.getPlayerList().setViewDistance(origRenderDistance);
        executeCommand(server, "gamerule mobGriefing " + origMobGriefing);
        executeCommand(server, "gamerule doFireTick " + origFireTick);
        broadcast(server, "§6[TNTmark] §fEinstellungen wiederhergestellt.");
    }

    private static void executeCommand(MinecraftServer server, String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /**
     * Uses the largest stable wave together with the average TPS of the last stable wave. Because
     * a run ends at the first wave below the threshold, both values come from the same wave.
     */
    private static void finishBenchmark(MinecraftServer server, String reason) {
        running    = false;
        pendingTNT = 0;
        phase      = Phase.IDLE;

        // Score: TNTs * (avgTps / 20) * 100
        // Nimm die Gesamtwertung – höchste gemessene Stufe mit gutem TPS
        int  maxStableTNT = results.stream()
                .filter(r -> r.avgTps() >= TPS_THRESHOLD)
                .mapToInt(BenchmarkResult.WaveResult::tntCount)
                .max().orElse(0);
        // reduce((a, b) -> b) keeps the last stable wave. For example, 4096 TNT at 16.0 TPS give a
        // factor of 0.8 and a score of 4096 × 0.8 × 100 = 327680; with no stable wave the score is
        // 0.
        double lastStableTPS = results.stream()
                .filter(r -> r.avgTps() >= TPS_THRESHOLD)
                .mapToDouble(BenchmarkResult.WaveResult::avgTps)
                .reduce((a, b) -> b).orElse(0);
        double tpsFactor  = lastStableTPS / 20.0;
        int score = (int)(maxStableTNT * tpsFactor * 100);

        broadcast(server, "§6================================");
        broadcast(server, "§6[TNTmark] §fBenchmark abgeschlossen!");
        broadcast(server, "§fGrund: §7" + reason);
        broadcast(server, "§fWellen gesamt: §e" + results.size());
        broadcast(server, "§fDurchläufe pro Welle: §e" + RUNS);
        broadcast(server, "§6--------------------------------");
        broadcast(server, "§fErgebnisse:");
        for (var r : results) {
            String col = r.avgTps() >= 18 ? "§a" : r.avgTps() >= TPS_THRESHOLD ? "§e" : "§c";
            broadcast(server, String.format("  §7%6d TNTs → %sØ TPS: %.1f §7(Min: %.1f)",
                    r.tntCount(), col, r.avgTps(), r.minTps()));
        }
        broadcast(server, "§6--------------------------------");
        broadcast(server, String.format("§6TNTmark Score: §e§l%d", score));
        broadcast(server, "§6================================");

        // Ergebnis als TXT speichern
        ResultExporter.save(results, score, results.size(), RUNS, reason);
    }

    private static void broadcast(MinecraftServer server, String msg) {
        server.getPlayerList().broadcastSystemMessage(
                net.minecraft.network.chat.Component.literal(msg), false);
    }
}
