package common

/** Hands out the view factory of an item and the holder it made. */
interface ItemProvider {
    fun provideView(): ViewFactory
    fun provideHolder(): ViewFactory.Holder
}
