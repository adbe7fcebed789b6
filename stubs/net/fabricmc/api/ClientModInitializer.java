// Platzhalter für Fabric Loader (nicht verfügbar): Einstiegspunkt "client" eines Mods.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
