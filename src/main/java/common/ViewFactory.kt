package common

/** Makes an item's view; the holder keeps the views it made. */
interface ViewFactory {
    interface Holder
}
