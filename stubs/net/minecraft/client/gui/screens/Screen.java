// Platzhalter für Minecraft (nicht verfügbar): ein Bildschirm mit Knöpfen; gibt beim Zeichnen Titel und
// Knöpfe aus und reicht einen Klick an den Knopf darunter weiter.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Font font, int width, int height) {
        this.font = font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() { }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // This stub prints the title on every draw, while Minecraft's Screen draws only its
        // widgets and leaves the title to subclasses.
        System.out.printf("[Bildschirm] %s (%dx%d)%n", title.getString(), width, height);
        widgets.forEach(Button::extractRenderState);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return widgets.stream().anyMatch(widget -> widget.mouseClicked(mouseX, mouseY));
    }

    public boolean isPauseScreen() { return true; }
}
