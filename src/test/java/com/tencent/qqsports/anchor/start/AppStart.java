package com.tencent.qqsports.anchor.start;

import com.tencent.livebackend.LiveBackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import apiserver.ApiServer;

/**
 * The start: runs the app in Robolectric as Android starts it (the manifest's application, then its
 * launcher activity), prints the visible texts of the screen shown and writes it to target/start.png.
 * Starts the API server replacement and the live backend replacement first and points the app at them.
 * Arguments: [activity class name [key=value extras ...]] to open next, as another app's intent would.
 * Run: mvn -q -B -o test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:exec -Dexec.executable=java
 * -Dexec.classpathScope=test -Dexec.args="-cp %classpath com.tencent.qqsports.anchor.start.AppStart [ARGS]"
 */
public final class AppStart {
    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        int apiPort = ApiServer.start(0);
        System.setProperty("qqsports.api.server", ApiServer.baseUrl());
        LiveBackendServer backend = new LiveBackendServer();
        int backendPort = backend.start(0);
        System.setProperty("live.backend.port", String.valueOf(backendPort));
        String backendHttp = "http://127.0.0.1:" + backend.startHttp(0);
        for (String setting : new String[]{"live.cover.server", "live.music.server", "live.config.server"}) {
            System.setProperty(setting, backendHttp);
        }
        System.out.println("API server on 127.0.0.1:" + apiPort + ", live backend on 127.0.0.1:" + backendPort);
        // Robolectric loads AppStartRun anew in its sandbox, so the arguments go over as a system property
        System.setProperty("appstart.args", String.join("\n", args));
        Result result = new JUnitCore().run(AppStartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        ApiServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
