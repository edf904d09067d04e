package o

/**
 * Holds one Handler, exposed to Java as a plain field.
 */
private class HandlerHolder(@JvmField val handler: Handler)
