/*
 * Groups the entered PIN digits with a temporary PIN token and submitted form values.
 */
package com.prirero.android.activation.data

data class EmailPinRequestData(var pinDigits: String,
                               val temporaryPinToken: String,
                               val formValues: HashMap<String, String>)
