package app.assets;

/** The server-corrected clock under the name that the config store and the NTP client use; PayCore keeps it. */
public class ServerTimeSync extends PayCore {
}
