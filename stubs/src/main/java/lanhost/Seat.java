// One game process of the LAN host, as the console drives it; implemented inside each seat's class loader.
package lanhost;

import java.nio.file.Path;

public interface Seat {
	void start(Path gameDir, boolean hostsServer);

	void join(String name, boolean op, boolean ownClient);

	void leave(String name);

	void serverLine(String name, String[] words);

	void clientLine(String[] words);

	void serverTick();

	void clientTick();

	void deliverToServer(String player, String id, byte[] bytes);

	void deliverToClient(String id, byte[] bytes);

	void selectedSlot(int slot);

	String who(String name);

	String show();
}
