package de.brivivex.tntmark;

import net.fabricmc.api.ClientModInitializer;

public class TNTmarkClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
