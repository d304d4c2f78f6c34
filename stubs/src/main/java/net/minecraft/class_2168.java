// Stand-in for Minecraft's ServerCommandSource: who runs a command, where, and at what permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;

public record class_2168(class_1297 entity, class_1937 world, class_243 pos, boolean silent, int level) {
    public class_2168 method_9232(class_1297 entity) { return new class_2168(entity, world, pos, silent, level); }
    public class_2168 method_9227(class_3218 world) { return new class_2168(entity, world, pos, silent, level); }
    public class_2168 method_9208(class_243 pos) { return new class_2168(entity, world, pos, silent, level); }
    public class_2168 method_9217() { return new class_2168(entity, world, pos, true, level); }
    public boolean method_9259(int level) { return this.level >= level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required here");
    }

    /**
     * broadcastToOps is ignored; Minecraft also sends such feedback to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { send(feedback.get()); }

    public void method_9213(class_2561 error) { send(class_2561.method_43470("").method_10852(error).method_27692(class_124.method_544('c'))); }

    private void send(class_2561 text) {
        if (silent) return;
        if (entity instanceof class_3222 player) player.method_64398(text);
        else System.out.println("[Server] " + text);
    }
}
