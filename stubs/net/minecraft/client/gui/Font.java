// Platzhalter für Minecraft (nicht verfügbar): die Schrift; jedes Zeichen ist 6 Pixel breit.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
