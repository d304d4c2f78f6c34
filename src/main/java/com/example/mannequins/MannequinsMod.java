/*
 * Connects server events to a MannequinManager. A new manager is made and started each time a
 * server starts. Stop, tick, chunk, entity-use, disconnect and command-registration events are
 * then forwarded to whichever manager is current.
 */
package com.example.mannequins;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;

/** The mod's entrypoint: one MannequinManager per running server, fed by the server's events. */
public final class MannequinsMod implements ModInitializer {

    /**
     * Static so Commands can reach it; it is null until the first server has started.
     */
    static MannequinManager manager;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            manager = new MannequinManager(server);
            manager.onStart();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> manager.onStop());
        ServerTickEvents.END_SERVER_TICK.register(server -> manager.tick());
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk) -> manager.onChunkLoad(level, chunk.method_12004()));
        ServerChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> manager.onChunkUnload(level, chunk.method_12004()));
        // A true result answers field_5812, which ends the listener loop so later listeners never
        // see this use; false passes on with field_5811.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) ->
                manager.handleInteract(player, hand, entity) ? class_1269.field_5812 : class_1269.field_5811);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> manager.onDisconnect(handler.field_14140));
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                Commands.register(dispatcher));
    }
}
