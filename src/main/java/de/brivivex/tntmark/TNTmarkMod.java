/*
 * Mod entry point. It hooks command registration so the /tntmark command is added whenever the
 * server builds its dispatcher, then logs that the mod has loaded.
 */
package de.brivivex.tntmark;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TNTmarkMod implements ModInitializer {

    public static final String MOD_ID = "tntmark";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                BenchmarkCommand.register(dispatcher)
        );
        LOGGER.info("TNTmark geladen!");
    }
}
