// Stands in for microsoft.aspnet.signalr.client.Platform (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

import com.github.signalr4j.client.http.HttpConnectionFuture;
import com.github.signalr4j.client.http.Request;

import microsoft.aspnet.signalr.client.http.HttpConnection;

public class Platform {
    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        com.github.signalr4j.client.Platform.loadPlatformComponent(platformComponent);
    }

    public static HttpConnection createDefaultHttpConnection(Logger logger) {
        final com.github.signalr4j.client.http.HttpConnection connection =
                com.github.signalr4j.client.Platform.createDefaultHttpConnection(logger);
        return new HttpConnection() {
            @Override
            public HttpConnectionFuture execute(Request request, HttpConnectionFuture.ResponseCallback callback) {
                return connection.execute(request, callback);
            }
        };
    }
}
