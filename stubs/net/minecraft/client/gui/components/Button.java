// Platzhalter für Minecraft (nicht verfügbar): ein Knopf; ein Klick in seine Fläche drückt ihn.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Builder builder) {
        message = builder.message;
        onPress = builder.onPress;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void extractRenderState() {
        System.out.printf("[Bildschirm] Knopf \"%s\" bei x=%d y=%d, %dx%d%n", message.getString(), x, y, width, height);
    }

    /**
     * In this stub, any point inside the rectangle presses the button. Minecraft's widgets also
     * check the mouse button and whether the widget is active and visible.
     */
    public boolean mouseClicked(double mouseX, double mouseY) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (inside) onPress.onPress(this);
        return inside;
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(this); }
    }
}
