/*
 * Runs as a started foreground service that adds or removes a contact described by intent extras.
 * onStartCommand turns the extras into a map, shows a remove or update notification in the
 * foreground, and hands the map to a new background thread that runs handleAction. handleAction
 * picks addMember or deleteMember by the action value. Each of those looks up the trimmed phone
 * number, and addMember deletes any existing matches before adding the contact again. Both end in
 * finishService once their work or a failure is reported, which takes the service out of the
 * foreground and stops it.
 */
package com.melronex.app.modules.vizlog.intercom;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.contact.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntercomContactsService extends Service {

    private static final String TAG = "IntercomContactsService";

    /**
     * Returns null only for a null intent; missing extras become null values, so the map always
     * holds all three keys.
     */
    Map<String, String> parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String action = intent.getStringExtra("action");
        String name = intent.getStringExtra("name");
        String phoneNumber = intent.getStringExtra("phone_number");


        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("name", name);
        params.put("phone_number", phoneNumber);

        return params;
    }

    /**
     * Synchronized on the service instance, so actions from several start commands, each on its
     * own thread, run one after another.
     */
    synchronized void handleAction(Map<String, String> params) {
        ContactsLogger.logParams(TAG, params);
        String action = params.get("action");
        if (action == null || action.trim().isEmpty()) {
            return;
        }
        // The action is compared after trimming, so " intercom_update_contact " with spaces also
        // matches.
        if ("intercom_update_contact".equals(action.trim())) {
            addMember(params);
        } else if ("intercom_remove_contact".equals(action.trim())) {
            deleteMember(params);
        }
    }

    void dispatchInBackground(Map<String, String> params) {
        // Each call starts a new thread, so contact queries stay off the main thread that runs
        // onStartCommand.
        new Thread(() -> dispatchAction(params)).start();
    }

    private void dispatchAction(Map<String, String> params) {
        handleAction(params);
    }

    void finishService() {
        Log.d(TAG, "IntercomContactsService Stopped...");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }


    void addMember(Map<String, String> params) {
        Log.d(TAG, "IntercomContactsService Started...");
        Log.d(TAG, "Adding Member Contact...");

        String name = params.get("name");
        String phoneNumber = params.get("phone_number");

        // Both values are required; if either is missing or blank, the service stops without
        // touching contacts.
        if (name == null || name.trim().isEmpty() || phoneNumber == null || phoneNumber.trim().isEmpty()) {
            finishService();
            return;
        }

        // The trimmed values are used for lookup and insert, so " 555 " and "555" are treated as
        // the same number.
        String cleanName = name.trim();
        String cleanPhoneNumber = phoneNumber.trim();

        try {
            ContactsManager manager = ContactsManager.getInstance();
            List<Contact> contacts = manager.findContacts(getApplicationContext(), cleanPhoneNumber);
            // With no existing match the contact is added at once; otherwise old entries with this
            // number are removed first, then the contact is added again with the new name.
            if (contacts == null || contacts.isEmpty()) {
                Log.d(TAG, "Adding Contact...");
                manager.addContact(getApplicationContext(), cleanName, cleanPhoneNumber);
                Log.d(TAG, "Contact Added...");
                finishService();
            } else {
                Log.d(TAG, "Deleting Contact...");
                // removeContact repeats the lookup, so onNoContacts can still fire if the matches
                // disappeared between the two queries.
                manager.removeContact(getApplicationContext(), cleanPhoneNumber, new ContactsManager.ContactsCallback() {
                    @Override
                    public void onSuccess(List<Contact> deleted) {
                        try {
                            Log.d(TAG, "Contact Deleted...");
                            Log.d(TAG, "Adding Contact...");
                            manager.addContact(getApplicationContext(), cleanName, cleanPhoneNumber);
                            Log.d(TAG, "Contact Added...");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            finishService();
                        }
                    }

                    @Override
                    public void onFailure(Map<Contact, Exception> failures) {
                        Log.e(TAG, "Failed to delete contacts...");
                        finishService();
                    }

                    @Override
                    public void onNoContacts() {
                        try {
                            Log.d(TAG, "No contacts found to delete, Skipping...");
                            Log.d(TAG, "Adding Contact...");
                            manager.addContact(getApplicationContext(), cleanName, cleanPhoneNumber);
                            Log.d(TAG, "Contact Added...");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            finishService();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the lookup, the insert or removeContact, including a missing
            // permission, is printed and stops the service.
            e.printStackTrace();
            finishService();
        }
    }

    void deleteMember(Map<String, String> params) {
        Log.d(TAG, "IntercomContactsService Started...");
        Log.d(TAG, "Deleting Member Contact...");

        String phoneNumber = params.get("phone_number");

        // Only the phone number is needed here; the name extra is ignored.
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            finishService();
            return;
        }

        String cleanPhoneNumber = phoneNumber.trim();

        try {
            ContactsManager manager = ContactsManager.getInstance();
            // Looked up first, so an unknown number ends the service without starting a deletion.
            List<Contact> contacts = manager.findContacts(getApplicationContext(), cleanPhoneNumber);
            if (contacts == null || contacts.isEmpty()) {
                Log.d(TAG, "No contacts found to delete, Skipping...");
                finishService();
            } else {
                Log.d(TAG, "Deleting Contact...");
                manager.removeContact(getApplicationContext(), cleanPhoneNumber, new ContactsManager.ContactsCallback() {
                    @Override
                    public void onSuccess(List<Contact> deleted) {
                        Log.d(TAG, "Contact Deleted...");
                        finishService();
                    }

                    @Override
                    public void onFailure(Map<Contact, Exception> failures) {
                        Log.e(TAG, "Failed to delete contacts...");
                        finishService();
                    }

                    @Override
                    public void onNoContacts() {
                        Log.d(TAG, "No contacts found to delete, Skipping...");
                        finishService();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishService();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before startForeground posts a notification on it on API 26 and
        // later.
        NotificationHelper.createNotificationChannel(getApplicationContext());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> params = parseIntent(intent);

        if (params != null) {

            String action = params.get("action");
            Notification notification;

            // Any other action, including null or an unknown one, gets the update notification.
            if ("intercom_remove_contact".equals(action)) {
                notification = NotificationHelper.buildRemoveNotification(getApplicationContext());
            } else {
                notification = NotificationHelper.buildUpdateNotification(getApplicationContext());
            }

            // Both branches use the same id, 7778, so a later start replaces the notification
            // already shown.
            startForeground(7778, notification);
            dispatchInBackground(params);
        } else {
            startForeground(7778, NotificationHelper.buildUpdateNotification(getApplicationContext()));
        }

        // START_REDELIVER_INTENT has the system restart the service with the last intent if it is
        // killed before stopSelf, so an interrupted add or remove runs again.
        return START_REDELIVER_INTENT;
    }
}
