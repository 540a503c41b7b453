package transfer

/**
 * One file received over the Wi-Fi transfer, as the transfer list shows it: display name, time
 * and size already formatted, the lower-case extension as type, and the path on this device.
 */
data class TransferFile(
    val name: String?,
    val time: String?,
    val size: String?,
    val type: String?,
    val path: String?
)
