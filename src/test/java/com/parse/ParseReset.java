/*
 * Called at the start of each test, before MainActivity is built. The retry delay of 1 keeps
 * failing requests from stalling, and the server is created only on the first call.
 */
package com.parse;

import java.io.IOException;

import parse.ParseServer;

/**
 * Clears Parse's static state, so that each test's MainActivity can initialize it again, and
 * starts the Parse server stand-in once.
 */
public class ParseReset {
    public static ParseServer server;

    public static ParseServer reset() throws IOException {
        Parse.destroy();
        Parse.disableLocalDatastore();
        ParseRequest.setDefaultInitialRetryDelay(1);
        if (server == null) server = new ParseServer(ParseServer.PORT);
        return server;
    }
}
