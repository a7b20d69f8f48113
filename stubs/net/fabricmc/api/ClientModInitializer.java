// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer.
package net.fabricmc.api;

/** A "client" entrypoint: onInitializeClient runs after all main entrypoints. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
