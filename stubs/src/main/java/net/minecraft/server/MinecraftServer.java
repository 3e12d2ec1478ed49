// Stand-in for Minecraft's MinecraftServer: the integrated server of seat A, with its worlds, players, commands and tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer {
	public final Map<String, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324(this);
	private final class_2170 commandManager = new class_2170();
	private int ticks;

	public MinecraftServer() {
		// Build height is low (y=64, one block on the ground) so the rules that read it can be reached from the flat ground:
		// the top face of a block at the build height must lie below the eyes (y=65.62).
		worlds.put("overworld", new class_3218(this, "overworld", 64));
		worlds.put("nether", new class_3218(this, "nether", 127));
	}

	public void start() {
		CommandRegistrationCallback.EVENT.invoker().register(commandManager.getDispatcher(), new class_7157(), class_2170.class_5364.field_25421);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_2170 getCommandManager() {
		return commandManager;
	}

	public int method_3780() {
		return ticks;
	}

	public void execute(Runnable task) {
		task.run();
	}

	public void tick() {
		ticks++;
		List<class_3222> players = new ArrayList<>(playerManager.getPlayerList());
		for (class_3222 player : players) {
			player.field_13974.update();
			player.tickLiving();
		}
		for (class_3222 player : players) {
			for (class_3222 other : players) {
				if (other != player && other.method_73183() == player.method_73183() && other.method_5829().intersects(player.method_5829())
						&& other.method_5810() && player.method_30949(other)) {
					other.method_5697(player);
				}
			}
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
