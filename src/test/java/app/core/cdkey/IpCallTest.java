/*
 * Checks that the game's getIp call, answered from the ad SDK's device parameters, returns one of
 * the machine's IPv4 addresses. The test first collects every IPv4 address on all network
 * interfaces, so the check holds whichever interface the answer comes from.
 */
package app.core.cdkey;

import static org.junit.Assert.assertTrue;

import com.game.unity.UnityGameActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's IP call, answered by the ad SDK's device parameters. */
@RunWith(RobolectricTestRunner.class)
public class IpCallTest {

    @Test
    public void theGameGetsAnIpv4AddressOfTheDevice() throws Exception {
        Set<String> addresses = new HashSet<>();
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                // Only IPv4 addresses are collected, because the answer is expected to be one.
                if (address instanceof Inet4Address) {
                    addresses.add(address.getHostAddress());
                }
            }
        }
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        String ip = game.getIp();
        // The failure message lists the collected addresses, so a mismatch shows what was
        // available.
        assertTrue(ip + " in " + addresses, addresses.contains(ip));
    }
}
