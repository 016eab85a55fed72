/* Stand-in watch server (see WatchServer): health readings and monitors. */
package watchserver;

class HealthCommands {

	static void register(WatchServer server) {
	}
}
