// Stand-in for Forge's FMLPaths: config/ under the folder the server runs in.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        // Resolved against the working directory; Forge uses the game directory.
        return Path.of("config").toAbsolutePath();
    }
}
