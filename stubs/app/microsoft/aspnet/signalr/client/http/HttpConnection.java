// Stands in for microsoft.aspnet.signalr.client.http.HttpConnection (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client.http;

public interface HttpConnection extends com.github.signalr4j.client.http.HttpConnection {
}
