// Platzhalter für Fabric Loader (nicht verfügbar): Einstiegspunkt "main" eines Mods.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
