/*
 * Saves a ContactPart through ContactSaver unless the active event's user has doNotTrack set. It
 * then launches the system contact insert screen for a result, prefilled from the function
 * parameters. The doNotTrack check reads the active event only after confirming it is initialized;
 * otherwise saving goes ahead.
 */
package com.prirero.android.functions

import android.content.Intent
import android.provider.ContactsContract

import androidx.fragment.app.Fragment

import core.ContactPart
import core.ContactSaver
import o.Injection

internal open class AddContactFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        // The save step runs before the insert intent and independently of it, so the insert
        // screen opens even when saving is skipped.
        val contactSaver = ContactSaver.get()
        val contact = ContactPart()
        if (ContactSaver.canSave(contact)) {
            val doNotTrack = if (Injection.repository().isActiveEventInitialized()) {
                Injection.repository().activeEvent.user?.doNotTrack == true
            } else {
                false
            }
            if (!doNotTrack) {
                contactSaver.save(contact)
            }
        }

        // Each missing parameter becomes an empty string, so every extra is always present in the
        // intent.
        val fname = parameters[firstNameKey]?.toString() ?: ""
        val lname = parameters[lastNameKey]?.toString() ?: ""
        val company = parameters[companyKey]?.toString() ?: ""
        val position = parameters[positionKey]?.toString() ?: ""
        val phone = parameters[phoneKey]?.toString() ?: ""
        val email = parameters[emailKey]?.toString() ?: ""
        val notes = parameters[notesKey]?.toString() ?: ""
        // The name joins first and last name with a space; for example, fname "Ann" with no lname
        // gives "Ann " with a trailing space.
        fragment.startActivityForResult(
                Intent(Intent.ACTION_INSERT)
                        .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.NAME, "$fname $lname")
                        .putExtra(ContactsContract.Intents.Insert.COMPANY, company)
                        .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, position)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                        .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                        .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .putExtra(ContactsContract.Intents.Insert.NOTES, notes)
                        .putExtra("finishActivityOnSaveCompleted", true),
                27083)
    }

    /**
     * Keys looked up in the parameters map to fill the contact fields.
     */
    companion object {
        private const val phoneKey = "phone"
        private const val emailKey = "email"
        private const val companyKey = "company"
        private const val firstNameKey = "fname"
        private const val lastNameKey = "lname"
        private const val positionKey = "position"
        private const val notesKey = "notes"
    }
}
