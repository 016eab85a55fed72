/* Stand-in watch server (see WatchServer): the guardians of a watch. */
package watchserver;

class GuardianCommands {

	static void register(WatchServer server) {
	}
}
