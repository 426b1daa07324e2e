package com.brivatec;

import java.io.IOException;

import backend.BackendServer;

import com.brivatec.cache.AppConfig;

/** Starts the backend stand-in in this test's class loader, once, and points the app at it. */
public final class TestBackend {
	private static BackendServer server;

	private TestBackend() {
	}

	public static synchronized BackendServer start() throws IOException {
		if (server == null) {
			server = BackendServer.start(0);
		}
		AppConfig.baseUrl = AppConfig.serverUrl = AppConfig.SERVER_URL = AppConfig.imageBaseUrl = server.url();
		return server;
	}
}
