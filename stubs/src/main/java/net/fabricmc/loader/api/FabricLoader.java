// Stand-in for Fabric Loader's FabricLoader: the seat's game folder and its config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("run");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	/**
	 * Unlike Fabric Loader, never creates it.
	 */
	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
