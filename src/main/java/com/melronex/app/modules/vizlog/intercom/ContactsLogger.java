/*
 * Writes permission-denied messages for reading and writing contacts to the Android error log,
 * under the tag the caller passes, so entries show under the caller's name.
 */
package com.melronex.app.modules.vizlog.intercom;

import android.util.Log;

import app.contact.Contact;

import java.util.List;
import java.util.Map;

public class ContactsLogger {
    static void logWriteError(String TAG) {
        Log.e(TAG, "Write Contacts Permission not granted");
    }
    static void logReadError(String TAG) {
        Log.e(TAG, "Read Contacts Permission not granted");
    }
    static void logParams(String TAG, Map<String, String> params) {
    }
    static void logContacts(String TAG, List<Contact> contacts) {
    }
}
