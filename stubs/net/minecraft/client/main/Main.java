// Stand-in for the game's launcher with Fabric Loader: loads the mod as Fabric does and plays one short session.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Main {
    private static final List<Method> SUBMIT_TAIL_INJECTIONS = new ArrayList<>();

    /**
     * Ignores args, unlike the game's main, which starts the client. Instead it registers four
     * damaged diamond pieces, opens the settings with one R press, clicks three controls and
     * renders another player once, printing each result.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        Minecraft client = Minecraft.getInstance();
        client.player = new LocalPlayer(1);
        client.level = new ClientLevel();

        String[] names = {"diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots"};
        int[] durabilities = {363, 528, 495, 429};
        int[] damage = {340, 132, 0, 50};
        ItemStack[] armor = new ItemStack[names.length];
        for (int i = 0; i < names.length; i++) {
            Identifier id = Identifier.fromNamespaceAndPath("minecraft", names[i]);
            armor[i] = new ItemStack(Registry.register(BuiltInRegistries.ITEM, id, new Item(durabilities[i])));
            armor[i].setDamageValue(damage[i]);
            client.getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS).stitch(Identifier.fromNamespaceAndPath("minecraft", "item/" + names[i]));
        }

        System.out.println("\n== R pressed, one client tick, the screen drawn");
        KeyMapping.click(GLFW.GLFW_KEY_R);
        client.tick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, 0, 0, 0.0f);
        graphics.texts.forEach(System.out::println);

        System.out.println("\n== Display clicked, Scale slider moved to its right end, Done");
        for (String label : new String[] {"Display", "Scale", "Done"}) {
            for (AbstractWidget widget : List.copyOf(client.screen.children())) {
                if (widget.getMessage().getString().startsWith(label)) {
                    widget.onClick(Double.MAX_VALUE, 0.0);
                    System.out.println(widget.getMessage().getString());
                }
            }
        }
        System.out.println("Screen: " + client.screen);
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("fancyarmorviewer.json")));

        System.out.println("\n== Another player 10 blocks away, with a name tag and three damaged pieces");
        AvatarRenderState state = new AvatarRenderState();
        state.id = 2;
        state.distanceToCameraSq = 100.0;
        state.boundingBoxHeight = 1.8f;
        state.nameTag = Component.literal("Steve");
        state.headEquipment = armor[0];
        state.chestEquipment = armor[1];
        state.feetEquipment = armor[3];
        SubmitNodeStorage storage = new SubmitNodeStorage();
        submitAvatar(state, new PoseStack(), storage, new CameraRenderState());
        storage.flush();
        storage.quads.forEach(quad -> System.out.println(quad.renderType().name() + " " + quad.vertices()));
        storage.texts.forEach(text -> System.out.printf("\"%s\" at (%.3f, %.3f, %.3f) #%08X shadow=%b%n", text.text(),
                text.position().x, text.position().y, text.position().z, text.color(), text.shadow()));
    }

    // Fabric Loader's part: keeps the mixins' injections at the tail of submit (Mixin itself does not run here,
    // and @Mixin is not kept at run time) and runs each client entrypoint that fabric.mod.json names.
    public static void loadMods() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        System.out.println("Loading " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
        SUBMIT_TAIL_INJECTIONS.clear();
        for (JsonElement mixinsFile : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = readJson(mixinsFile.getAsString());
            for (JsonElement mixin : mixins.getAsJsonArray("client")) {
                // Only plain string entries in each config's client list are read. Fabric also
                // accepts object entries in the mod's mixins list, and Mixin also applies a
                // config's common mixins list.
                for (Method method : Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString()).getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject != null && inject.method()[0].equals("submit") && inject.at()[0].value().equals("TAIL")) {
                        method.setAccessible(true);
                        SUBMIT_TAIL_INJECTIONS.add(method);
                    }
                }
            }
        }
        // Entrypoints are read only as class-name strings and built with their no-argument
        // constructor; Fabric also accepts object entries naming a language adapter.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    // AvatarRenderer.submit as Mixin leaves it: the game's own submit, then each injection at its tail.
    public static void submitAvatar(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                                    CameraRenderState camera) throws Exception {
        new AvatarRenderer().submit(state, poseStack, collector, camera);
        for (Method injection : SUBMIT_TAIL_INJECTIONS) {
            // Each call runs on a new instance of the mixin class; with Mixin itself the handler
            // is merged into AvatarRenderer and runs on the renderer doing the submit.
            injection.invoke(injection.getDeclaringClass().getDeclaredConstructor().newInstance(),
                    state, poseStack, collector, camera, new CallbackInfo("submit", false));
        }
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(Main.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
