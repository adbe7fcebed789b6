/*
 * Opens the results screen on the client once a benchmark finishes. It checks the runner's static
 * running flag on every client tick and reacts when the flag changes from true to false.
 */
package de.brivivex.tntmark;

import de.brivivex.tntmark.benchmark.BenchmarkRunner;
import de.brivivex.tntmark.client.TNTmarkScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class TNTmarkClientMod implements ClientModInitializer {

    private boolean warAktiv = false;

    @Override
    public void onInitializeClient() {
        // Ergebnis-Screen öffnen, sobald ein Benchmark-Lauf endet
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean aktiv = BenchmarkRunner.isRunning();
            // This is true only on the first tick after a run ends, so the screen opens once per
            // run.
            if (warAktiv && !aktiv) {
                client.setScreen(new TNTmarkScreen(client.screen));
            }
            warAktiv = aktiv;
        });
    }
}
