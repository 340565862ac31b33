// Stand-in for the game's SubmitNodeStorage: keeps each submit with a copy of its pose and draws it, recorded, at flush.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<Quad> quads = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        PoseStack.Pose pose = poseStack.last().copy();
        pending.add(() -> {
            VertexConsumer buffer = new VertexConsumer();
            renderer.render(pose, buffer);
            for (int i = 0; i + 4 <= buffer.vertices.size(); i += 4) {
                quads.add(new Quad(renderType, buffer.vertices.subList(i, i + 4)));
            }
        });
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                           Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        Vector3f position = poseStack.last().pose().transformPosition(x, y, 0.0f, new Vector3f());
        // Only the text, transformed position, color and shadow flag are kept; display mode,
        // light, background and outline colors are ignored.
        pending.add(() -> texts.add(new Text(text.text(), position, color, dropShadow)));
    }

    public void flush() {
        pending.forEach(Runnable::run);
        pending.clear();
    }

    public record Quad(RenderType renderType, List<VertexConsumer.Vertex> vertices) {
    }

    public record Text(String text, Vector3f position, int color, boolean shadow) {
    }
}
