package common

interface Policy : BasePolicy {

    // Default implementation, holding a config built with the builder's defaults.
    class Default :
        Policy {

        /**
         * Built once per Default instance, not on each use of the policy.
         */
        private val models = Config.Builder()
            .build()

        }
    }
