/*
 * Writes a finished benchmark's wave table and score as a plain-text report. The file goes into a
 * folder relative to the working directory and is named by the local time to the second. Each wave
 * becomes one fixed-width row under a header with the abort reason and the counts.
 */
package de.brivivex.tntmark.benchmark;

import de.brivivex.tntmark.TNTmarkMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class ResultExporter {

    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    public static Path getResultsFolder() {
        return Path.of("tntmark-results");
    }

    public static void save(List<BenchmarkResult.WaveResult> results, int score,
                            int totalWaves, int runs, String reason) {
        try {
            Path folder = getResultsFolder();
            // createDirectories also succeeds when the folder already exists, so repeated runs
            // reuse it.
            Files.createDirectories(folder);

            String timestamp = LocalDateTime.now().format(FORMATTER);
            // Two saves within the same second get the same name, and writeString then replaces
            // the earlier file.
            String filename = timestamp + "_TNTmark_result.txt";
            Path file = folder.resolve(filename);

            StringBuilder sb = new StringBuilder();
            sb.append("========================================\n");
            sb.append("           TNTmark Benchmark Result     \n");
            sb.append("========================================\n");
            // The underscore becomes a space only in the text; the file name keeps the underscore
            // form.
            sb.append("Datum/Uhrzeit : ").append(timestamp.replace("_", " ")).append("\n");
            sb.append("Mod           : TNTmark\n");
            sb.append("Abbruchgrund  : ").append(reason).append("\n");
            sb.append("Wellen gesamt : ").append(totalWaves).append("\n");
            sb.append("Durchläufe    : ").append(runs).append("\n");
            sb.append("----------------------------------------\n");
            // Left-aligned widths of 10, 12 and 10 match the row format below, so headers and
            // values line up.
            sb.append(String.format("%-10s %-12s %-10s%n", "TNTs", "Ø TPS", "Min TPS"));
            sb.append("----------------------------------------\n");

            for (BenchmarkResult.WaveResult r : results) {
                sb.append(String.format("%-10d %-12.1f %-10.1f%n",
                        r.tntCount(), r.avgTps(), r.minTps()));
            }

            sb.append("========================================\n");
            sb.append(String.format("TNTmark Score: %d%n", score));
            sb.append("========================================\n");

            Files.writeString(file, sb.toString());
            TNTmarkMod.LOGGER.info("TNTmark Ergebnis gespeichert: {}", file);

        } catch (IOException e) {
            // Failures are only logged, so the in-game summary still finishes when no file is
            // saved.
            TNTmarkMod.LOGGER.error("Fehler beim Speichern der Ergebnisse: {}", e.getMessage());
        }
    }
}
