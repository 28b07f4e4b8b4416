// Stands in for microsoft.aspnet.signalr.client.MessageReceivedHandler (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client;

/** Gets each raw hub message ({"H":..,"M":..,"A":[..]}) as signalr4j receives it. */
public interface MessageReceivedHandler extends com.github.signalr4j.client.MessageReceivedHandler {
}
