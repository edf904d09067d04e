package o

/**
 * Wraps [block] so that the scope it receives is closed once [controller] completes.
 */
fun closingOnCompletion(
    controller: CompletionSource,
    block: suspend (ChannelScope) -> Unit
): suspend (ChannelScope) -> Unit = { scope ->
    controller.onCompletion { (scope as ClosableChannel).close(null) }
    block(scope)
}
