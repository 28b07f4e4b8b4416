// Stands in for microsoft.aspnet.signalr.client.Action (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

public interface Action<E> extends com.github.signalr4j.client.Action<E> {
}
