package com.jalnetor.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnetor.stubs.iptocountry.IpCountryServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
	private IpCountryServer server;

	@After
	public void tearDown() {
		// A static; cleared so that later tests don't reach this server.
		LocationUtils.lookupServer = null;
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The country of this machine's address: from ipinfodb when the key is taken, else from
	 * ip2country; a reserved address gives no country from either.
	 */
	@Test
	public void countryCodeIsLookedUpThenFallsBack() throws Exception {
		server = new IpCountryServer("127.0.0.0/8 DE\n", "key-1");
		LocationUtils.lookupServer = server.base();
		assertEquals("DE", LocationUtils.getCountryCode("key-1"));
		// A refused or missing key still gives DE, through the fallback.
		assertEquals("DE", LocationUtils.getCountryCode("wrong-key"));
		assertEquals("DE", LocationUtils.getCountryCode(null));
		server.stop();

		server = new IpCountryServer(IpCountryServer.DEFAULT_TABLE, "key-1");
		LocationUtils.lookupServer = server.base();
		assertNull(LocationUtils.getCountryCode("key-1"));
	}
}
