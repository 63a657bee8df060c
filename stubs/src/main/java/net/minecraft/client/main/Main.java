// Stand-in for the game's launcher: opens a GLFW window (no renderer), makes the client and a small
// world, loads each `client` entrypoint of fabric.mod.json and runs the game loop.
package net.minecraft.client.main;

import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11909;
import net.minecraft.class_1041;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Runs a frame about every 10 ms on one thread, polling input and rendering the open screen, and
 * fires only the end-of-tick event, at 20 a second, unlike the game, which also fires a
 * start-of-tick event.
 */
public final class Main {
    private static final long TICK_NANOS = 50_000_000L;

    public static void main(String[] args) throws Exception {
        class_310 client = start();
        long handle = client.method_22683().getHandle();
        long nextTick = System.nanoTime();
        while (!glfwWindowShouldClose(handle)) {
            frame(client);
            // Catch-up has no cap, unlike the game, which runs at most ten ticks a frame: if
            // nextTick trails the clock by 200 ms, five END_CLIENT_TICK calls fire back to back,
            // at lags of 200, 150, 100, 50 and 0 ms.
            for (; System.nanoTime() - nextTick >= 0; nextTick += TICK_NANOS) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            Thread.sleep(10);
        }
        glfwTerminate();
    }

    /** Opens the window, makes the client and its world, and initialises the client mods. */
    public static class_310 start() throws Exception {
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start (is DISPLAY set?)");
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        long handle = glfwCreateWindow(1024, 768, "Minecraft 1.21.9", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        class_310 client = new class_310(new class_1041(handle, 1024, 768));

        client.field_1724 = new class_746("Player", 0.5, 64, 0.5);
        client.field_1687 = new class_638(List.of(client.field_1724,
                new class_1657("Alex", 3.5, 64, 0.5), new class_1657("Steve", 10.5, 64, -6.5)));
        client.field_1765 = new class_3965(new class_2338(2, 63, 5));
        System.out.println("[world] you are Player at 0 64 0; Alex at 3 64 0, Steve at 10 64 -7;"
                + " the crosshair is on the block 2 63 5");

        glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> onKey(client, key, action));
        glfwSetCharCallback(handle, (window, codePoint) -> {
            if (client.field_1755 != null) client.field_1755.charTyped(codePoint);
        });
        glfwSetMouseButtonCallback(handle, (window, button, action, mods) -> {
            if (action == GLFW_PRESS && client.field_1755 != null) {
                double[] at = cursor(window);
                client.field_1755.method_25402(new class_11909(at[0], at[1], button), false);
            }
        });
        glfwSetScrollCallback(handle, (window, horizontal, vertical) -> {
            double[] at = cursor(window);
            if (client.field_1755 != null) client.field_1755.method_25401(at[0], at[1], horizontal, vertical);
        });

        // Only the client list is read, and each entry must be a plain class name. The real loader
        // also runs main entrypoints first and accepts entry objects that name an adapter.
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entry.getAsString())
                            .getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        return client;
    }

    /** Polls the window's events and renders the current screen at the cursor. */
    public static void frame(class_310 client) {
        glfwPollEvents();
        class_437 screen = client.field_1755;
        if (screen != null) {
            double[] at = cursor(client.method_22683().getHandle());
            screen.method_25394(new class_332(), (int) at[0], (int) at[1], 0f);
        }
    }

    private static double[] cursor(long window) {
        double[] x = new double[1], y = new double[1];
        glfwGetCursorPos(window, x, y);
        return new double[] {x[0], y[0]};
    }

    private static void onKey(class_310 client, int key, int action) {
        class_3675.class_306 bound = new class_3675.class_306(class_3675.class_307.field_1668, key);
        class_437 screen = client.field_1755;
        if (action == GLFW_RELEASE) {
            class_304.setKeyPressed(bound, false);
        } else if (screen == null) {
            if (action == GLFW_PRESS) class_304.method_1420(bound);
            class_304.setKeyPressed(bound, true);
        } else if (key == GLFW_KEY_ESCAPE && screen.method_25422()) {
            client.method_1507(null);
        } else if (key == GLFW_KEY_BACKSPACE) {
            screen.backspace();
        }
    }
}
