/*
 * Builds one batch of content-provider inserts for a contact and applies it in a single call. The
 * batch holds a raw contact row with no account, a structured-name data row, and one phone data
 * row per phone item. Each data row points at the raw contact through a back reference to the
 * first operation's result, so the rows depend on being applied together. The new raw contact's id
 * is read from that first result.
 */
package contacts.manager.android.core.operations.insert;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import app.contact.Contact;
import app.contact.PhoneItem;

import java.util.ArrayList;

/**
 * Writes a contact to the device as one raw contact with its structured name and phones.
 */
public class ContactInserter {

    private final Context context;

    public ContactInserter(Context context) {
        this.context = context;
    }

    /**
     * Returns the id of the new raw contact.
     */
    public int insert(Contact contact) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Must stay at index 0, because every later back reference and the returned id read result
        // 0. A null account type and name leave the raw contact with no account.
        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        app.contact.StructuredName name = contact.getStructuredName();
        // The name row is always written, even when every part is null; getStructuredName must not
        // return null, or the getter calls below throw.
        operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.GIVEN_NAME, name.getGivenName())
                .withValue(StructuredName.FAMILY_NAME, name.getFamilyName())
                .withValue(StructuredName.PREFIX, name.getPrefix())
                .withValue(StructuredName.MIDDLE_NAME, name.getMiddleName())
                .withValue(StructuredName.SUFFIX, name.getSuffix())
                .build());

        // An empty phone list adds no rows. Each phone keeps its own type and label, so a custom
        // label is written as it is.
        for (PhoneItem phone : contact.getPhones()) {
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phone.getValue())
                    .withValue(Phone.TYPE, phone.getType())
                    .withValue(Phone.LABEL, phone.getLabel())
                    .build());
        }

        // Failures of applyBatch reach the caller as RemoteException or
        // OperationApplicationException. parseId takes the trailing id of the raw contact URI, so
        // a URI ending in /raw_contacts/15 gives 15, cast to int.
        ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        return (int) ContentUris.parseId(results[0].uri);
    }
}
