/*
 * Runs a Spring HTTP invoker client against a local JDK HttpServer. It checks that
 * LoggingCommonsHttpInvokerRequestExecutor sends the calling thread's trace info as a request
 * header, and that no header is sent after the thread's trace info is unset. The server handler
 * records the header, then passes the exchange to an exporter for a one-method service.
 */
package com.obvoza.util.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import com.obvoza.util.ThreadLocalTraceInfoHolder;
import com.obvoza.util.TraceInfo;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.HttpClients;
import org.junit.Test;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

public class LoggingCommonsHttpInvokerRequestExecutorTest {

    public interface CardService {
        String authorize(String pan);
    }

    @Test
    public void sendsTraceInfoHeader() throws Exception {
        SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
        exporter.setService((CardService) pan -> "approved " + pan);
        exporter.setServiceInterface(CardService.class);
        exporter.afterPropertiesSet();

        AtomicReference<String> header = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which getAddress reports for the service URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card", exchange -> {
            // getFirst gives null when the header is absent. That overwrites the value from the
            // first call, so the last assertion sees null.
            header.set(exchange.getRequestHeaders().getFirst("X_TORVETO_TRACE_INFO"));
            exporter.handle(exchange);
        });
        server.start();
        try {
            HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
            proxy.setServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/card");
            proxy.setServiceInterface(CardService.class);
            // The executor under test replaces the proxy's default one, so every call goes out
            // through it using the given HttpClient.
            proxy.setHttpInvokerRequestExecutor(new LoggingCommonsHttpInvokerRequestExecutor(HttpClients.createDefault()));
            proxy.afterPropertiesSet();
            CardService service = (CardService) proxy.getObject();

            // The trace info is held per thread, so it must be set on the calling thread before
            // the proxy call.
            ThreadLocalTraceInfoHolder.set(new TraceInfo("trace-42"));
            assertEquals("approved 1234", service.authorize("1234"));
            assertEquals("trace-42", header.get());

            ThreadLocalTraceInfoHolder.unset();
            assertEquals("approved 5678", service.authorize("5678"));
            assertNull(header.get());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
