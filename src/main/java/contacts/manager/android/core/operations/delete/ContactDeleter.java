package contacts.manager.android.core.operations.delete;

import android.content.Context;
import android.provider.ContactsContract.RawContacts;

import app.contact.Contact;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Deletes device contacts with all their raw contacts, reporting through the listeners that the
 * caller's block registers; runs on the calling thread.
 */
public class ContactDeleter {

    public static final Companion Companion = new Companion();

    private final Context context;

    private ContactDeleter(Context context) {
        this.context = context;
    }

    /**
     * Reports the start, then exactly one of onDeleted, with every contact, or onFailed, with each
     * contact whose delete threw.
     */
    public void delete(List<Contact> contacts, Function1<? super Listeners, Unit> block) {
        Listeners listeners = new Listeners();
        // The block runs before any event fires, so its listeners are in place when onStarted is
        // called.
        block.invoke(listeners);
        listeners.started.invoke();

        Map<Contact, Exception> failures = new LinkedHashMap<>();
        for (Contact contact : contacts) {
            try {
                // Selecting by CONTACT_ID removes every raw contact joined into that contact. A
                // delete that matches no rows does not throw, so it is not reported as a failure.
                context.getContentResolver().delete(RawContacts.CONTENT_URI,
                        RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(contact.getContactId())});
            } catch (Exception e) {
                // One failure does not stop the loop, and later contacts are still deleted.
                // Contacts that compare equal share one entry, which keeps the last exception.
                failures.put(contact, e);
            }
        }

        // An empty list reports onDeleted with that empty list. If any delete fails, onDeleted
        // never fires, even for the contacts that were deleted.
        if (failures.isEmpty()) {
            listeners.deleted.invoke(contacts);
        } else {
            listeners.failed.invoke(failures);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Each call builds a new deleter, and none is kept.
         */
        public ContactDeleter getInstance(Context context) {
            return new ContactDeleter(context);
        }
    }

    /**
     * Events of one delete; a listener not registered ignores its event. Nothing cancels a delete,
     * so onCancelled never fires.
     */
    public static final class Listeners {
        private Function0<Unit> started = () -> Unit.INSTANCE;
        private Function1<? super List<Contact>, Unit> deleted = contacts -> Unit.INSTANCE;
        private Function1<? super Map<Contact, Exception>, Unit> failed = failures -> Unit.INSTANCE;

        public void onStarted(Function0<Unit> listener) {
            started = listener;
        }

        public void onDeleted(Function1<? super List<Contact>, Unit> listener) {
            deleted = listener;
        }

        public void onCancelled(Function0<Unit> listener) {
        }

        public void onFailed(Function1<? super Map<Contact, Exception>, Unit> listener) {
            failed = listener;
        }
    }
}
