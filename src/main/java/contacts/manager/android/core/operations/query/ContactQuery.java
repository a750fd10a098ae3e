/*
 * Finds device contacts by phone number in two passes over the Data table. The first pass collects
 * the contact ids of phone rows whose number matches exactly, with duplicates dropped and
 * first-seen order kept. The second pass reads every data row of each found contact and fills in
 * the name and phones when those fields were included. Configure the query with include and
 * withPhoneNumber before calling find; the included fields are state that stays across calls.
 */
package contacts.manager.android.core.operations.query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import app.contact.Contact;
import app.contact.PhoneItem;
import contacts.manager.android.core.operations.ContactFactory;
import contacts.manager.android.core.operations.ContactField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the device contacts that have a phone entry with exactly the given number, filling in the
 * included fields of each.
 */
public class ContactQuery {

    private final Context context;
    /**
     * Starts empty. With nothing included, find still returns the matching contacts, but with no
     * name set and an empty phone list.
     */
    private final Set<ContactField> fields = EnumSet.noneOf(ContactField.class);
    private String phoneNumber;

    public ContactQuery(Context context) {
        this.context = context;
    }

    /**
     * Adds to the fields and never replaces them, and the set absorbs duplicates. Returns this so
     * the calls can be chained.
     */
    public ContactQuery include(ContactField... fields) {
        Collections.addAll(this.fields, fields);
        return this;
    }

    public ContactQuery withPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public List<Contact> find() {
        ContentResolver resolver = context.getContentResolver();
        Map<Integer, Contact> contacts = new LinkedHashMap<>();

        // Compares the stored number text exactly, so a number saved with spaces or a country
        // prefix does not match a bare one.
        try (Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.CONTACT_ID},
                Data.MIMETYPE + "=? AND " + Phone.NUMBER + "=?",
                new String[]{Phone.CONTENT_ITEM_TYPE, phoneNumber}, null)) {
            // A null cursor is treated as no rows.
            while (cursor != null && cursor.moveToNext()) {
                int contactId = cursor.getInt(0);
                // A contact that has the number on two rows, for example the same number stored
                // twice, is added once; the LinkedHashMap keeps first-seen order for the returned
                // list.
                if (!contacts.containsKey(contactId)) {
                    contacts.put(contactId, ContactFactory.newContact().setContactId(contactId));
                }
            }
        }

        // Runs one more query for each contact found.
        for (Contact contact : contacts.values()) {
            readFields(resolver, contact);
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * DATA2 to DATA6 of a name row are its given, family, prefix, middle and suffix parts; DATA1 to
     * DATA3 of a phone row its number, type and label.
     */
    private void readFields(ContentResolver resolver, Contact contact) {
        // The columns sit at indexes 0 to 6, and the getString and getInt indexes below rely on
        // this order.
        String[] projection = {Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6};
        List<PhoneItem> phones = new ArrayList<>();

        try (Cursor cursor = resolver.query(Data.CONTENT_URI, projection, Data.CONTACT_ID + "=?",
                new String[]{String.valueOf(contact.getContactId())}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(0);

                // Name rows are skipped unless NAME_DATA is included. If a contact has several
                // name rows, the last one read replaces the earlier ones.
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType) && fields.contains(ContactField.NAME_DATA)) {
                    contact.setStructuredName(new app.contact.StructuredName()
                            .setGivenName(cursor.getString(2))
                            .setFamilyName(cursor.getString(3))
                            .setPrefix(cursor.getString(4))
                            .setMiddleName(cursor.getString(5))
                            .setSuffix(cursor.getString(6)));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType) && fields.contains(ContactField.PHONE_NUMBERS)) {
                    String number = cursor.getString(1);
                    int type = cursor.getInt(2);
                    // A custom phone keeps its own label; the others take their type's label.
                    phones.add(type == Phone.TYPE_CUSTOM ? new PhoneItem(number, cursor.getString(3))
                            : new PhoneItem(context, number, type));
                }
            }
        }
        // Runs whether or not PHONE_NUMBERS is included, so without it the contact's phones are
        // set to an empty list.
        contact.setPhones(phones);
    }
}
