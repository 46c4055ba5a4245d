/*
 * Always returns SUBACK as the MQTT 3 message type, never reading its argument, even null.
 */
package app.mqtt.suback;

import com.hivemq.client.mqtt.mqtt3.message.Mqtt3MessageType;
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAck;

public abstract class Mqtt3SubAckTypes {
    public static Mqtt3MessageType messageType(Mqtt3SubAck ack) {
        return Mqtt3MessageType.SUBACK;
    }
}
