package eventbus

import org.greenrobot.eventbus.EventBus

/**
 * The app's message bus over the default greenrobot EventBus. Subscribers receive MessageEvent.
 */
object EventBusUtils {

    /** Registers once; a second call for the same subscriber does nothing. */
    @JvmStatic
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }

    /** Posts a MessageEvent with this tag and payload to every registered subscriber. */
    @JvmStatic
    fun <T> post(tag: String?, data: T?) {
        EventBus.getDefault().post(MessageEvent(tag, data))
    }
}
