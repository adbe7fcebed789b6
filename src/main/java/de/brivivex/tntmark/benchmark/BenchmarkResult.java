/*
 * Holds the per-wave record of TNT count with average and minimum TPS.
 */
package de.brivivex.tntmark.benchmark;

public class BenchmarkResult {

    public record WaveResult(int tntCount, double avgTps, double minTps) {}
}
