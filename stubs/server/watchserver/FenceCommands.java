/* Stand-in watch server (see WatchServer): electronic fences. */
package watchserver;

class FenceCommands {

	static void register(WatchServer server) {
	}
}
