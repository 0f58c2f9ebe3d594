/*
 * Tests NinoNetStateUtil, NinoResUtil and NinoStringJoiner directly, without the bridge. The
 * network tests shape Robolectric's ConnectivityManager: transports() puts a chosen set of
 * transport types on the current active network. The net helper is built once per test on the
 * application context and reads that state each time it is asked, so later changes show up in its
 * answers.
 */
package com.cylevik.tulpa.google;

import static android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH;
import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_ETHERNET;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.cylevik.tulpa.google.NinoNetStateUtil.NetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The network state, string resource and joiner helpers that the bridge relies on. */
@RunWith(RobolectricTestRunner.class)
public class NinoUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    private final NinoNetStateUtil net = new NinoNetStateUtil(context);

    private void transports(int... types) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int type : types) {
            shadowOf(capabilities).addTransportType(type);
        }
        // Each call replaces the capabilities of the active network, so it fully sets which
        // transports the network has.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        transports(TRANSPORT_CELLULAR);
        assertTrue(net.isConnected());
        assertEquals(NetworkType.CELLULAR, net.getNetworkType());
        // Clearing the active network info makes both checks report no network, even though
        // capabilities were set above.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(net.isConnected());
        assertEquals(NetworkType.NONE, net.getNetworkType());
    }

    @Test
    public void networkTypePrefersWifiThenCellularThenEthernet() {
        transports(TRANSPORT_ETHERNET, TRANSPORT_CELLULAR, TRANSPORT_WIFI);
        // With all three present, Wi-Fi wins; each following call removes the previous winner to
        // expose the order.
        assertEquals(NetworkType.WIFI, net.getNetworkType());
        transports(TRANSPORT_ETHERNET, TRANSPORT_CELLULAR);
        assertEquals(NetworkType.CELLULAR, net.getNetworkType());
        transports(TRANSPORT_ETHERNET);
        assertEquals(NetworkType.ETHERNET, net.getNetworkType());
        transports(TRANSPORT_BLUETOOTH);
        // A network whose only transport is Bluetooth counts as NONE, and isConnected follows that
        // type: it reports false even though a network is active.
        assertEquals(NetworkType.NONE, net.getNetworkType());
        assertFalse(net.isConnected());
    }

    @Test
    public void stringByNameIsEmptyWhenNotFound() {
        // The resource type's name is hidden, so with the non-decoding stand-in no lookup finds one.
        assertEquals("", NinoResUtil.getStr(context, "google_save_ui_title"));
        // A null context yields an empty string instead of throwing.
        assertEquals("", NinoResUtil.getStr(null, "google_save_ui_title"));
    }

    @Test
    public void joinerGivesEmptyForNoElementsAndRefusesNoDelimiter() {
        // An empty array joins to an empty string, not null.
        assertEquals("", NinoStringJoiner.join(",", new String[0]));
        // A null delimiter throws NullPointerException even when a single element would need no
        // delimiter.
        assertThrows(NullPointerException.class, () -> NinoStringJoiner.join(null, new String[] {"a"}));
    }
}
