/*
 * Builds a settings screen that edits the shared client config in place. It shows a column of
 * toggle buttons, cycling buttons and sliders, and each one writes its field and calls save
 * straight away, so the renderer sees the change on its next call and nothing depends on how the
 * screen is closed. Sliders map their 0–1 position linearly onto each setting's range and back.
 * Done and closing both return to the screen it was opened from.
 */
package com.eltavia.fancyarmorviewer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ArmorViewerConfigScreen extends Screen {
    private final Screen parent;
    /**
     * The same object as the static client config, so edits here are what the renderer reads.
     */
    private final ArmorViewerConfig config;

    public ArmorViewerConfigScreen(Screen parent) {
        super(Component.literal("FancyArmorViewer Config"));
        this.parent = parent;
        this.config = FancyArmorViewerClient.config;
    }

    @Override
    protected void init() {
        // Widgets stack in one 200-wide column centered horizontally, starting a quarter of the
        // way down the screen, 24 pixels apart.
        int centerX = this.width / 2;
        int startY = this.height / 4;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 24;

        this.addRenderableWidget(Button.builder(
                Component.literal("Enabled: " + (config.enabled ? "ON" : "OFF")),
                button -> {
                    config.enabled = !config.enabled;
                    button.setMessage(Component.literal("Enabled: " + (config.enabled ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Display: " + getDisplayModeName(config.displayMode)),
                button -> {
                    // Cycles bars, numbers, percentage and back to bars; any unrecognized value
                    // also becomes bars.
                    if (config.displayMode.equals("bars")) {
                        config.displayMode = "numbers";
                    } else if (config.displayMode.equals("numbers")) {
                        config.displayMode = "percentage";
                    } else {
                        config.displayMode = "bars";
                    }
                    button.setMessage(Component.literal("Display: " + getDisplayModeName(config.displayMode)));
                    config.save();
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing, buttonWidth, buttonHeight).build());

        // Maps 0–1 to a scale of 0.3–1.5, so a scale of 1.0 starts the slider at (1.0 - 0.3) / 1.2
        // ≈ 0.58. updateMessage relabels from the slider value and applyValue stores the same
        // mapped value.
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - buttonWidth / 2, startY + spacing * 2, buttonWidth, buttonHeight,
                Component.literal("Scale: " + String.format("%.1f", config.displayScale)),
                (config.displayScale - 0.3f) / 1.2f
        ) {
            @Override
            protected void updateMessage() {
                float val = (float) (value * 1.2) + 0.3f;
                setMessage(Component.literal("Scale: " + String.format("%.1f", val)));
            }

            @Override
            protected void applyValue() {
                config.displayScale = (float) (value * 1.2) + 0.3f;
                config.save();
            }
        });

        // Maps 0–1 to a Y offset of -0.5 to 1.5 blocks; an offset of 0 starts the slider at 0.25.
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - buttonWidth / 2, startY + spacing * 3, buttonWidth, buttonHeight,
                Component.literal("Y Offset: " + String.format("%.2f", config.yOffset)),
                (config.yOffset + 0.5f) / 2.0f
        ) {
            @Override
            protected void updateMessage() {
                float val = (float) (value * 2.0) - 0.5f;
                setMessage(Component.literal("Y Offset: " + String.format("%.2f", val)));
            }

            @Override
            protected void applyValue() {
                config.yOffset = (float) (value * 2.0) - 0.5f;
                config.save();
            }
        });

        // Maps 0–1 to a spacing of 0 to 8 panel units; the label rounds to a whole number while
        // the stored value keeps its fraction.
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - buttonWidth / 2, startY + spacing * 4, buttonWidth, buttonHeight,
                Component.literal("Spacing: " + String.format("%.0f", config.slotSpacing)),
                config.slotSpacing / 8.0
        ) {
            @Override
            protected void updateMessage() {
                float val = (float) (value * 8.0);
                setMessage(Component.literal("Spacing: " + String.format("%.0f", val)));
            }

            @Override
            protected void applyValue() {
                config.slotSpacing = (float) (value * 8.0);
                config.save();
            }
        });

        // Maps 0–1 to 8–64 blocks, truncated to an int: 0.5 gives 28 + 8 = 36, and 64 is reached
        // only at the very end.
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - buttonWidth / 2, startY + spacing * 5, buttonWidth, buttonHeight,
                Component.literal("Max Distance: " + config.maxDistance),
                (config.maxDistance - 8) / 56.0
        ) {
            @Override
            protected void updateMessage() {
                int val = (int) (value * 56.0) + 8;
                setMessage(Component.literal("Max Distance: " + val));
            }

            @Override
            protected void applyValue() {
                config.maxDistance = (int) (value * 56.0) + 8;
                config.save();
            }
        });

        this.addRenderableWidget(Button.builder(
                Component.literal("Info Position: " + capitalize(config.infoPosition)),
                button -> {
                    // Cycles above, below, right, left and back; any unrecognized value goes to
                    // above.
                    if (config.infoPosition.equals("above")) {
                        config.infoPosition = "below";
                    } else if (config.infoPosition.equals("below")) {
                        config.infoPosition = "right";
                    } else if (config.infoPosition.equals("right")) {
                        config.infoPosition = "left";
                    } else {
                        config.infoPosition = "above";
                    }
                    button.setMessage(Component.literal("Info Position: " + capitalize(config.infoPosition)));
                    config.save();
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing * 6, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Text Shadow: " + (config.textShadow ? "ON" : "OFF")),
                button -> {
                    config.textShadow = !config.textShadow;
                    button.setMessage(Component.literal("Text Shadow: " + (config.textShadow ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing * 7, buttonWidth, buttonHeight).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Background: " + (config.showBackground ? "ON" : "OFF")),
                button -> {
                    config.showBackground = !config.showBackground;
                    button.setMessage(Component.literal("Background: " + (config.showBackground ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - buttonWidth / 2, startY + spacing * 8, buttonWidth, buttonHeight).build());

        // Placed at spacing * 10, leaving one empty row under the last setting.
        this.addRenderableWidget(Button.builder(
                Component.literal("Done"),
                button -> this.onClose()
        ).bounds(centerX - buttonWidth / 2, startY + spacing * 10, buttonWidth, buttonHeight).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        // The title is centered 20 pixels above the first button.
        context.centeredText(this.font, this.title, this.width / 2, this.height / 4 - 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Restores the screen this was opened from; with a null parent, as from the key binding,
        // this closes back to the game.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    /**
     * Any unknown value shows as Bars.
     */
    private static String getDisplayModeName(String mode) {
        return switch (mode) {
            case "bars" -> "Bars";
            case "numbers" -> "Numbers";
            case "percentage" -> "Percentage";
            default -> "Bars";
        };
    }

    /**
     * Upper-cases only the first character, so "right" becomes "Right"; null and empty strings are
     * returned as they are.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
