/*
 * Static helpers for MQTT 3 UNSUBSCRIBE messages: messageType returns UNSUBSCRIBE without reading
 * its argument, and builder starts an unsubscribe from the client library's default view builder.
 */
package app.mqtt.unsubscribe;

import com.hivemq.client.internal.mqtt.message.unsubscribe.mqtt3.Mqtt3UnsubscribeViewBuilder;
import com.hivemq.client.mqtt.mqtt3.message.Mqtt3MessageType;
import com.hivemq.client.mqtt.mqtt3.message.unsubscribe.Mqtt3Unsubscribe;
import com.hivemq.client.mqtt.mqtt3.message.unsubscribe.Mqtt3UnsubscribeBuilder;

public abstract class Mqtt3UnsubscribeTypes {
    public static Mqtt3MessageType messageType(Mqtt3Unsubscribe unsubscribe) {
        return Mqtt3MessageType.UNSUBSCRIBE;
    }

    public static Mqtt3UnsubscribeBuilder.Start builder() {
        // A new builder on each call, so callers never share one.
        return new Mqtt3UnsubscribeViewBuilder.Default();
    }
}
