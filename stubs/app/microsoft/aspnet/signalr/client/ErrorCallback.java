// Stands in for microsoft.aspnet.signalr.client.ErrorCallback (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback extends com.github.signalr4j.client.ErrorCallback {
}
