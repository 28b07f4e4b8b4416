// Stands in for microsoft.aspnet.signalr.client.hubs.HubProxy (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client.hubs;

/** Hands subscriptions to the proxy signalr4j registered on the connection. */
public class HubProxy extends com.github.signalr4j.client.hubs.HubProxy {
    private final com.github.signalr4j.client.hubs.HubProxy mProxy;

    HubProxy(HubConnection connection, String hubName, com.github.signalr4j.client.hubs.HubProxy proxy) {
        super(connection, hubName, connection.getLogger());
        mProxy = proxy;
    }

    @Override
    public void subscribe(Object handler) {
        mProxy.subscribe(handler);
    }
}
