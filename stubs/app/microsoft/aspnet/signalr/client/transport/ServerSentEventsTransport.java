// Stands in for microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport (SignalR Java client, not served), handing on to signalr4j.
package microsoft.aspnet.signalr.client.transport;

import com.github.signalr4j.client.Logger;

public class ServerSentEventsTransport extends com.github.signalr4j.client.transport.ServerSentEventsTransport {
    public ServerSentEventsTransport(Logger logger) {
        super(logger);
    }
}
