/* Stand-in watch server (see WatchServer): anti-harassment groups. */
package watchserver;

class GroupCommands {

	static void register(WatchServer server) {
	}
}
