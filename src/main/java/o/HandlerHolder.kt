/*
 * Private wrapper holding one Android Handler in a plain JVM field.
 */
package o

import android.os.Handler

private class HandlerHolder(@JvmField val handler: Handler)
