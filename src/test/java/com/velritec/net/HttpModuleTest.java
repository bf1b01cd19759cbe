/*
 * HttpModule.HttpGet is checked against a real HttpServer on the loopback address. A call against
 * the running server resolves the response body. The same call, made after the server stops,
 * rejects with code -1 and "net err".
 */
package com.velritec.net;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import host.RecordingPromise;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpModuleTest {
    @Test
    public void httpGetResolvesTheBodyAndRejectsWhenTheHostIsDown() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            // The handler echoes the query, so "?x=1" comes back as "hi x=1".
            byte[] body = ("hi " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello?x=1";
        HttpModule module = new HttpModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        RecordingPromise ok = new RecordingPromise();
        module.HttpGet(url, ok);
        assertEquals("resolve hi x=1", ok.toString());

        // stop(0) closes at once, so the second call fails to connect instead of getting a
        // response.
        server.stop(0);
        RecordingPromise down = new RecordingPromise();
        module.HttpGet(url, down);
        assertEquals("reject -1 net err", down.toString());
    }
}
