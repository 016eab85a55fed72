/* Stand-in watch server (see WatchServer): the watch's device settings. */
package watchserver;

class SettingCommands {

	static void register(WatchServer server) {
	}
}
