package common

/** The code format the event lock code editor checks against. */
enum class LockCodeFormats {
    DEFAULT
}
