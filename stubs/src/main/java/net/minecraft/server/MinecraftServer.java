// Stand-in for Minecraft's MinecraftServer: worlds, players, scoreboard, commands, and tasks run on its tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.*;

public class MinecraftServer {
    public final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final Path worldDir;
    private final class_3324 players = new class_3324();
    private final class_269 scoreboard = new class_269();
    private final class_2170 commands = new class_2170();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public MinecraftServer(Path worldDir, String... dimensions) {
        this.worldDir = worldDir;
        for (String d : dimensions) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(d));
            worlds.put(key.method_29177(), new class_3218(key));
        }
    }

    public Path method_27050(class_5218 path) { return worldDir.resolve(path.relativePath()).normalize(); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key.method_29177()); }
    public class_3324 method_3760() { return players; }
    public class_269 method_3845() { return scoreboard; }
    public class_2170 method_3734() { return commands; }
    public class_2168 method_3739() { return new class_2168(null, worlds.values().iterator().next(), new class_243(0, 0, 0), false, 4); }
    public int method_3780() { return ticks; }
    /**
     * Always queues until the next tick; Minecraft's server can run a task at once when called
     * from its own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
