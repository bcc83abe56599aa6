// Stand-in for the in-house SDK's splash timeouts (config.TimeoutConfig), in milliseconds.
package config

object TimeoutConfig {
    const val default: Long = 10000L
    const val long: Long = 15000L
    const val consent: Long = 10000L
}
