// Stand-in for Fabric Loader's client entrypoint, named in fabric.mod.json under entrypoints.client.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
