// Stand-in for the game's LocalPlayer.
package net.minecraft.client.player;

public class LocalPlayer {
    private final int id;

    public LocalPlayer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
