/* Stand-in watch server (see WatchServer): chat, voice dialing and recording. */
package watchserver;

class TalkCommands {

	static void register(WatchServer server) {
	}
}
