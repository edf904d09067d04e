package app

interface ValueSource {

    /**
     * Receives either a ready value or an error, whose message may be null.
     */
    interface Listener {
        /**
         * Gets called when a value is ready.
         *
         * @param value The value.
         */
        fun onValueReady(value: Int)

        /**
         * Gets called when an error occurs.
         *
         * @param errorMessage The error message.
         */
        fun onValueError(errorMessage: String?)
    }
}
