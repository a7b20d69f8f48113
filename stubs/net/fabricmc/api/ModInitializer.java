// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer.
package net.fabricmc.api;

/** A "main" entrypoint: onInitialize runs once at start, before any world exists. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
