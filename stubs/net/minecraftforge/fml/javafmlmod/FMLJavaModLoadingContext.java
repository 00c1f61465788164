// Stand-in for Forge's FMLJavaModLoadingContext, which the loader hands to the mod's constructor.
package net.minecraftforge.fml.javafmlmod;

/**
 * Empty here, while Forge's class provides getModEventBus().
 */
public class FMLJavaModLoadingContext {
}
