package eventbus

/**
 * One bus message: a tag naming what happened and an optional payload.
 */
class MessageEvent<T>(val tag: String?, val data: T?) {
    override fun toString(): String = "MessageEvent(tag=$tag, data=$data)"
}
