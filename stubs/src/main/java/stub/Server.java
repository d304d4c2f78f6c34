// Stand-in server console: does the host's part (loads the mod, runs a server, an op player Dev) and reads verbs from standard input.
package stub;

import com.google.common.collect.LinkedHashMultimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Server {
    public final MinecraftServer server;
    public final class_3222 dev;

    public static void main(String[] args) throws Exception {
        Server console = new Server(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do line = in.readLine(); while (console.run(line == null ? "stop" : line.strip()));
        System.exit(0);
    }

    // Setup: the mod loaded through fabric.mod.json, the server started, Dev joined at 0 64 0.
    public Server(Path gameDir) throws Exception {
        String profiles = ProfileService.start();
        System.setProperty("mannequins.profileApi", profiles);
        System.setProperty("mannequins.sessionServer", profiles);
        FabricLoader.getInstance().gameDir = gameDir;
        Event.clearAll();
        try (Reader json = new InputStreamReader(Server.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only main entrypoints written as plain class names run; Fabric Loader also takes
            // object entries and server entrypoints.
            for (JsonElement main : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
        server = new MinecraftServer(gameDir.resolve("world"), "overworld", "the_nether");
        // Registry access and environment go in as null, where Fabric passes real values.
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().dispatcher, null, null);
        // SERVER_STARTING is never fired here, though Fabric fires it before SERVER_STARTED.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev", new PropertyMap(LinkedHashMultimap.create()));
        dev = new class_3222(server, server.worlds.values().iterator().next(), profile, class_8791.method_53821());
        dev.field_13987 = new class_3244(server, new class_2535(class_2598.field_11942), dev, class_8792.method_53824(profile, false));
        dev.method_5814(0, 64, 0);
        run("join");
    }

    // One typed line, then one server tick; false once the server has stopped.
    public boolean run(String line) {
        String[] words = line.split(" +");
        class_3218 world = dev.method_51469();
        List<class_3222> online = server.method_3760().method_14571();
        try {
            switch (words[0]) {
                case "" -> { }
                case "tick" -> { for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) tick(); }
                case "goto" -> {
                    dev.world = words.length > 4 ? Objects.requireNonNull(server.worlds.get(class_2960.method_60654(words[4])), "no such dimension") : world;
                    dev.method_5814(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    load();
                }
                case "use" -> {
                    // The game fires the callback twice for one click: interact-at, then interact.
                    class_1297 target = world.entities.stream().filter(e -> e instanceof class_8150)
                            .min(Comparator.comparingDouble(e -> e.method_73189().distanceSq(dev.method_73189()))).orElseThrow();
                    // Both calls pass a null hit result, where the game gives the first one the
                    // hit point.
                    for (int i = 0; i < 2; i++) UseEntityCallback.EVENT.invoker().interact(dev, world, class_1268.field_5808, target, null);
                }
                case "entities" -> world.entities.forEach(System.out::println);
                case "load" -> load();
                case "unload" -> {
                    if (world.loadedChunks.remove(chunkOf(dev))) {
                        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world, new class_2818(chunkOf(dev)));
                        // Entities in the chunk are dropped for good; the game keeps saved
                        // entities and brings them back when the chunk loads again.
                        world.entities.removeIf(e -> chunkOf(e).equals(chunkOf(dev)));
                    }
                }
                case "join" -> {
                    if (!online.contains(dev)) online.add(dev);
                    load();
                }
                case "leave" -> { if (online.remove(dev)) ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(dev.field_13987, server); }
                case "stop" -> {
                    // Players are not disconnected and SERVER_STOPPED never fires, unlike a real
                    // shutdown.
                    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                    return false;
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown verb");
                    server.method_3734().method_44252(server.method_3739().method_9232(dev).method_9227(world).method_9208(dev.method_73189()), line);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Can't do that: " + e);
        }
        tick();
        return true;
    }

    // A tick takes 50 ms, as in the game.
    private void tick() {
        server.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void load() {
        if (dev.method_51469().loadedChunks.add(chunkOf(dev))) {
            ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(dev.method_51469(), new class_2818(chunkOf(dev)));
        }
    }

    private static class_1923 chunkOf(class_1297 e) {
        return new class_1923(class_2338.method_49637(e.method_23317(), e.method_23318(), e.method_23321()));
    }
}
