// Starts the replacement server of stubs/ (com.fennodex.stubs.server.StubServer) once per JVM for a test class:
// @Rule public final StubServerRule server = new StubServerRule();
package com.fennodex;

import com.fennodex.stubs.server.StubServer;

import org.junit.rules.ExternalResource;

public class StubServerRule extends ExternalResource {

	@Override
	protected void before() throws Exception {
		StubServer.start();
	}

	/** Lets the replies still on their way reach the test that asked for them, not the next one. */
	@Override
	protected void after() {
		try {
			Device.settle();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
