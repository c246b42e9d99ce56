// Stand-in for the VPN client library: keeps the set of connected profiles.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class VpnManager {
    private static final VpnManager INSTANCE = new VpnManager();
    private final Set<String> connected = new HashSet<>();

    public static VpnManager getInstance() { return INSTANCE; }

    public synchronized void connect(String profile) { connected.add(profile); }

    public synchronized void disconnect(String profile) { connected.remove(profile); }

    public synchronized boolean isConnected(String profile) { return connected.contains(profile); }
}
