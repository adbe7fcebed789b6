// Platzhalter für Minecraft (nicht verfügbar): statt zu zeichnen gibt er jeden Text mit Position und Farbe aus.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        System.out.printf("[Bildschirm] Text \"%s\" bei x=%d y=%d, Farbe %08X%n", text.getString(), x, y, color);
    }
}
