package cn.misatix.file.manager.wifi.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network address of the device, for the Wi-Fi import page's URL.
 */
public class NetUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback, Wi-Fi ("wlan")
     * interfaces first; "127.0.0.1" when there is none.
     */
    public static String getLocalIPAddress() {
        String fallback = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        if (nif.getName().startsWith("wlan")) {
                            return address.getHostAddress();
                        }
                        if (fallback == null) {
                            fallback = address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no readable interface: fall through
        }
        return fallback == null ? "127.0.0.1" : fallback;
    }
}
