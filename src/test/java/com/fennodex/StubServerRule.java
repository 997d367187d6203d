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
}
