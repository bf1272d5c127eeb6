/*
 * Holds a host name, resolves it to raw address bytes, and exposes fixed integer constants and a
 * byte array derived from seed bytes.
 */
import java.net.InetAddress;

class HostAddressResolver {
    String hostName;
    int keyA = 0xfffff8c0;
    int keyB = 0x7ad;
    byte[] seedBytes = new byte[8];
    byte seedOffset = 10;
    int keyC = 0xfffff197;
    byte[] keyBytes = new byte[24];

    HostAddressResolver(String host) {
        hostName = host;
    }

    byte[] resolveAddress() {
        byte[] ip = null;
        try {
            ip = InetAddress.getByName(hostName).getAddress();
        } catch (Exception e) {
        }
        // Any lookup failure is swallowed, so callers receive null instead of an exception.
        return ip;
    }

    int getKeyA() {
        return keyA;
    }

    int getKeyB() {
        return keyB;
    }

    byte[] deriveKey() {
        byte[] result = new byte[20];
        int j = 0;
        // Only the first seedBytes.length (8) of the 20 result bytes are set, each to a seed byte
        // plus seedOffset wrapped to a byte; the rest stay zero.
        for (int i = 0; i < seedBytes.length; i++, j++)
            result[i] = (byte) (seedBytes[j] + seedOffset);
        return result;
    }

    int getKeyC() {
        return keyC;
    }
}
