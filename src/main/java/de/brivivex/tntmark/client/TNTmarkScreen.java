/*
 * A screen shown after a benchmark run. It draws a gold title and a grey line with the results
 * folder path, centred horizontally, above one centred button. Pressing the button creates the
 * results folder if needed and opens it on a new thread, either through the AWT desktop API or
 * through a system file-opener command chosen from the OS name.
 */
package de.brivivex.tntmark.client;

import de.brivivex.tntmark.benchmark.ResultExporter;

import java.awt.Desktop;
import java.io.File;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Ergebnis-Screen nach einem Benchmark-Lauf.
 * Öffnet den Ergebnisordner in einem separaten Thread.
 */
public class TNTmarkScreen extends Screen {

    // Pixel-Abstand für Texte
    private static final int TEXT_ZWEI = 26;

    private final Screen parent;

    public TNTmarkScreen(Screen parent) {
        super(Component.literal("TNTmark Ergebnisse"));
        this.parent = parent;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Buttons / Interaktionselemente
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // The button is 200 by 20 px and placed at cx - 100, cy - 10, so it is centred; with a
        // width of 400 it spans x 100 to 300.
        int cx = this.width / 2;
        int cy = this.height / 2;

        // Ergebnisordner öffnen
        this.addRenderableWidget(Button.builder(
                Component.literal("Ergebnisordner öffnen"),
                btn -> {
                    File ordner = ResultExporter.getResultsFolder().toFile();
                    // The folder is created before opening it, so the open call never gets a
                    // missing path.
                    ordner.mkdirs();
                    // Desktop().open() in eigenem Thread
                    new Thread(() -> {
                        // Any failure from open or exec is only printed, so the background thread
                        // simply ends.
                        try {
                            if (Desktop.isDesktopSupported()) {
                                Desktop.getDesktop().open(ordner);
                            } else {
                                // Ohne Desktop-Unterstützung den Dateimanager des Systems starten
                                String os = System.getProperty("os.name").toLowerCase();
                                // This matches lowercase substrings: "Windows 11" gives
                                // explorer.exe, "Mac OS X" gives open, and anything else gives
                                // xdg-open.
                                String oeffner = os.contains("win") ? "explorer.exe" : os.contains("mac") ? "open" : "xdg-open";
                                Runtime.getRuntime().exec(new String[] {oeffner, ordner.getAbsolutePath()});
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }).start();
                }
        ).pos(cx - 100, cy - 10).size(200, 20).build());

    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        String titel = "TNTmark – Ergebnisse";
        // The width is measured on the text without the colour code, so centring uses only the
        // visible characters.
        graphics.text(this.font, Component.literal("§6" + titel),
                this.width / 2 - this.font.width(titel) / 2, this.height / 2 - 40, 0xFFFFFFFF, false);

        String pfad = "Gespeichert in: " + ResultExporter.getResultsFolder();
        // This line sits 14 px below the title, at height/2 - 26 versus height/2 - 40.
        graphics.text(this.font, Component.literal("§7" + pfad),
                this.width / 2 - this.font.width(pfad) / 2, this.height / 2 - TEXT_ZWEI, 0xFFAAAAAA, false);

    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
