package o

/** A Compose lazy-list items() signature that stood in LockContract (library code, not built). */
interface LockContractItems {
    fun items(count: Int, keyProvider: (Int) -> Any, content: (ItemScope, Int, ComposerContext, Int) -> Unit)
}
