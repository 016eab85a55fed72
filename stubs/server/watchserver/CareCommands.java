/* Stand-in watch server (see WatchServer): weather, clock sync and schedule reminders. */
package watchserver;

class CareCommands {

	static void register(WatchServer server) {
	}
}
