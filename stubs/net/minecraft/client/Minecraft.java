// Platzhalter für Minecraft (nicht verfügbar): der Client mit seinem offenen Bildschirm; ein Tick feuert
// END_CLIENT_TICK.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public Screen screen;
    private final Font font = new Font();

    /** Öffnet den Bildschirm in der Größe des Fensters (400x240) und zeichnet ihn einmal. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(font, 400, 240);
            screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
        }
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
}
