// Stand-in for the game's VertexConsumer, recording each vertex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.transformPosition(x, y, z, new Vector3f())));
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) {
        last().color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    /**
     * Overlay, light and normal are dropped here, while the game's consumers write them into each
     * vertex; only position, colour and UV are recorded.
     */
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    public VertexConsumer setLight(int light) {
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public static class Vertex {
        public final Vector3f position;
        public int color;
        public float u;
        public float v;

        Vertex(Vector3f position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f) #%08X uv(%.4f, %.4f)", position.x, position.y, position.z, color, u, v);
        }
    }
}
