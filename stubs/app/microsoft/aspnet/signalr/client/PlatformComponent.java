// Stands in for microsoft.aspnet.signalr.client.PlatformComponent (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

import com.github.signalr4j.client.LogLevel;

import microsoft.aspnet.signalr.client.http.HttpConnection;

public interface PlatformComponent extends com.github.signalr4j.client.PlatformComponent {
    HttpConnection createHttpConnection(Logger logger);

    String getOSName();

    @Override
    default com.github.signalr4j.client.http.HttpConnection createHttpConnection(
            final com.github.signalr4j.client.Logger logger) {
        return createHttpConnection(logger instanceof Logger ? (Logger) logger : new Logger() {
            @Override
            public void log(String message, LogLevel level) {
                logger.log(message, level);
            }
        });
    }

    /**
     * Proxy use is always off in this stub, because the SignalR Java client's PlatformComponent
     * declares no proxy methods that a component could override.
     */
    @Override
    default boolean useProxy() {
        return false;
    }

    @Override
    default String getProxyHost() {
        return null;
    }

    @Override
    default int getProxyPort() {
        return -1;
    }
}
