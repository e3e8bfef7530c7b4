package com.android.ws;

import standin.StandInServer;

/** Starts the stand-in server once per test JVM on a free port and points the app at it (system property ws.server). */
public final class StandIn {

	private static StandInServer server;

	private StandIn() {
	}

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("ws.server", server.baseUrl());
		}
		return server;
	}
}
