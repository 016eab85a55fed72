/* Stand-in watch server (see WatchServer): positions and tracks. */
package watchserver;

class TrackCommands {

	static void register(WatchServer server) {
	}
}
