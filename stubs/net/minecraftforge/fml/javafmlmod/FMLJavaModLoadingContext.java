// Stand-in for Forge's FMLJavaModLoadingContext: what the loader hands a mod, its own event bus among it.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;

public class FMLJavaModLoadingContext {
    private final EventBus modEventBus = new EventBus();

    public EventBus getModEventBus() {
        return modEventBus;
    }
}
