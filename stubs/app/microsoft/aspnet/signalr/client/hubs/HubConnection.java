// Stands in for microsoft.aspnet.signalr.client.hubs.HubConnection (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client.hubs;

/** signalr4j's hub connection (same protocol); useDefaultUrl appends "signalr" to the URL. */
public class HubConnection extends com.github.signalr4j.client.hubs.HubConnection {
    public HubConnection(String url, boolean useDefaultUrl) {
        super(url, useDefaultUrl);
    }

    @Override
    public HubProxy createHubProxy(String hubName) {
        return new HubProxy(this, hubName, super.createHubProxy(hubName));
    }
}
