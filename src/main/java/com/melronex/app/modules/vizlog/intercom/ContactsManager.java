/*
 * Adds, looks up and deletes device contacts by phone number through a contacts library, after
 * checking the matching Android contacts permission. getInstance hands out one lazily created
 * shared instance. removeContact first looks the number up with findContacts, then either reports
 * onNoContacts or passes the matches to deleteContacts. The deletion outcome reaches the
 * ContactsCallback through the library's listeners. Each method that checks permission throws a
 * plain Exception when it is missing, and IllegalArgumentException for a null or blank argument.
 */
package com.melronex.app.modules.vizlog.intercom;

import android.content.Context;

import app.contact.Contact;
import app.contact.PhoneItem;
import app.contact.StructuredName;
import contacts.manager.android.core.operations.ContactFactory;
import contacts.manager.android.core.operations.ContactField;
import contacts.manager.android.core.operations.delete.ContactDeleter;
import contacts.manager.android.core.operations.insert.ContactInserter;
import contacts.manager.android.core.operations.query.ContactQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class ContactsManager {

    private static final String TAG = "IntercomContactsManager";

    private static ContactsManager instance;

    private ContactsManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    public int addContact(Context context, String name, String phoneNumber) throws Exception {

        // Check Write Permission of Contact
        if (!PermissionChecker.hasWritePermission(context)) {
            ContactsLogger.logWriteError(TAG);
            throw new Exception("Write Contacts Permission not granted");
        }

        // Checked after the permission, so a missing permission is reported first even when the
        // input is also bad.
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Name must not be null or empty");
        }

        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            throw new IllegalArgumentException("Phone Number must not be null or empty");
        }

        Contact data = ContactFactory.newContact();

        StructuredName structuredName = new StructuredName();
        // The whole name goes into the given-name field as passed; it is not split into parts.
        structuredName.setGivenName(name);

        data.setStructuredName(structuredName);

        List<PhoneItem> phones = new ArrayList<>();
        phones.add(new PhoneItem(context, phoneNumber));

        data.setPhones(phones);

        return new ContactInserter(context).insert(data);
    }

    public List<Contact> findContacts(Context context, String phoneNumber) throws Exception {

        // Check Read Permission of Contact
        if (!PermissionChecker.hasReadPermission(context)) {
            ContactsLogger.logReadError(TAG);
            throw new Exception("Read Contacts Permission not granted");
        }

        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            throw new IllegalArgumentException("Phone Number must not be null or empty");
        }

        ContactQuery reader = new ContactQuery(context);
        // Limits the loaded data of each match to name and phone numbers.
        reader.include(ContactField.NAME_DATA, ContactField.PHONE_NUMBERS);
        reader.withPhoneNumber(phoneNumber);

        List<Contact> contacts = reader.find();
        ContactsLogger.logContacts(TAG, contacts);

        return contacts;
    }

    public void removeContact(Context context, String phoneNumber, ContactsCallback callback) throws Exception {
        // Check Write Permission of Contact
        if (!PermissionChecker.hasWritePermission(context)) {
            ContactsLogger.logWriteError(TAG);
            throw new Exception("Write Contacts Permission not granted");
        }
        // findContacts checks read permission too, so removal needs both permissions; without read
        // permission it throws before any callback runs.
        List<Contact> contacts = findContacts(context, phoneNumber);
        // A null callback is allowed; an empty result then ends with nothing reported.
        if (contacts == null || contacts.isEmpty()) {
            if (callback != null) {
                callback.onNoContacts();
            }
        } else {
            deleteContacts(context, contacts, callback);
        }
    }


    private void deleteContacts(Context context, List<Contact> contacts, ContactsCallback callback) throws Exception {

        // Check Write Permission of Contact
        if (!PermissionChecker.hasWritePermission(context)) {
            ContactsLogger.logWriteError(TAG);
            throw new Exception("Write Contacts Permission not granted");
        }

        if (contacts == null || contacts.isEmpty()) {
            throw new IllegalArgumentException("Contact Data List must not be null or empty");
        }

        // Deletes the given contacts and reports the outcome to the callback
        ContactDeleter.Companion.getInstance(context).delete(contacts, listeners -> {
            // Each listener is a Kotlin function, so every lambda returns Unit.INSTANCE; onDeleted
            // passes the deleted contacts on to onSuccess.
            listeners.onDeleted(deleted -> {
                if (callback != null) {
                    callback.onSuccess(deleted);
                }
                return Unit.INSTANCE;
            });
            // Start and cancel events are accepted but ignored, so a cancelled deletion reaches
            // neither onSuccess nor onFailure.
            listeners.onStarted(() -> Unit.INSTANCE);
            listeners.onCancelled(() -> Unit.INSTANCE);
            // Failures arrive as a map from each contact to its exception and are passed to
            // onFailure unchanged.
            listeners.onFailed(failures -> {
                if (callback != null) {
                    callback.onFailure(failures);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Receives the outcome of removeContact: onNoContacts comes from removeContact itself, while
     * onSuccess and onFailure come from the deleter's listeners.
     */
    interface ContactsCallback {
        void onSuccess(List<Contact> deleted);

        void onFailure(Map<Contact, Exception> failures);

        void onNoContacts();
    }
}
