// Stands in for microsoft.aspnet.signalr.client.Logger (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

public interface Logger extends com.github.signalr4j.client.Logger {
}
