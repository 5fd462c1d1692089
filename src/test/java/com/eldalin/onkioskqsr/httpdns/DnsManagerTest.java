package com.eldalin.onkioskqsr.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldalin.onkioskqsr.common.TestShop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.BackendServer;

/** A host is resolved once through the HTTP-DNS server and then answered from the cache. */
@RunWith(RobolectricTestRunner.class)
public class DnsManagerTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hostResolvedByHttpDnsThenFromItsCache() throws Exception {
        server = TestShop.start();
        DnsManager dns = DnsManager.getInstance();
        dns.init(RuntimeEnvironment.getApplication());
        DnsCache.getInstance().clear();

        // the first look-up starts the resolution and answers nothing yet
        assertNull(dns.findIpByHost("localhost"));
        TestShop.awaitMain(() -> DnsCache.getInstance().getDns(NetManager.getInstance().getSPID() + "_localhost") != null);
        int resolutions = Collections.frequency(server.requests(), "/d");

        assertEquals("127.0.0.9", dns.findIpByHost("localhost"));
        assertEquals("127.0.0.9", dns.findIpByHost("localhost"));
        // answered from the cache while the answer's time to live lasts
        assertEquals(resolutions, Collections.frequency(server.requests(), "/d"));
        // an IP address is not looked up
        assertNull(dns.findIpByHost("127.0.0.1"));
    }
}
