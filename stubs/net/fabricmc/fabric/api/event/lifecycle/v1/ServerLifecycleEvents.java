// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(list -> server -> list.forEach(l -> l.onServerStarted(server)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(list -> server -> list.forEach(l -> l.onServerStopping(server)));
    public static final Event<BeforeSave> BEFORE_SAVE = new Event<>(list -> (server, flush, force) -> list.forEach(l -> l.onBeforeSave(server, flush, force)));

    public interface ServerStarted { void onServerStarted(MinecraftServer server); }
    public interface ServerStopping { void onServerStopping(MinecraftServer server); }
    public interface BeforeSave { void onBeforeSave(MinecraftServer server, boolean flush, boolean force); }
}
