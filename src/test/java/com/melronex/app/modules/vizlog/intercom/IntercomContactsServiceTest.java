/*
 * Runs IntercomContactsService under Robolectric against a contacts provider registered under
 * ContactsContract.AUTHORITY, then reads the device contacts back to check what each start did.
 * Tests seed contacts through ContactsManager where needed, start the service with action, name
 * and phone number extras, and compare the contacts() snapshot with the expected list. Every test
 * also asserts the service stopped itself, including on blank input and denied permission.
 */
package com.melronex.app.modules.vizlog.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.melronex.app.Workers;

import device.ContactsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntercomContactsServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The provider is registered before each test so ContactsManager, the service and
        // contacts() all resolve the same authority; permissions are granted here so only the
        // denial test has to revoke them.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Extras are passed exactly as given, so tests can send padded or null values; startCommand
     * uses flags 0 and start id 1.
     */
    private IntercomContactsService start(String action, String name, String phoneNumber) throws Exception {
        Intent intent = new Intent(app, IntercomContactsService.class)
                .putExtra("action", action)
                .putExtra("name", name)
                .putExtra("phone_number", phoneNumber);
        return Workers.await(() -> Robolectric.buildService(IntercomContactsService.class, intent)
                .create().startCommand(0, 1)).get();
    }

    /** Each contact on the device as "given name: numbers". */
    private List<String> contacts() {
        // Both maps are keyed by contact id and sorted ascending, so the list follows contact id
        // order; numbers gets an entry for every contact seen, so a contact without a name row
        // yields "null: ...".
        Map<Long, String> names = new TreeMap<>();
        Map<Long, List<String>> numbers = new TreeMap<>();
        try (Cursor cursor = app.getContentResolver().query(Data.CONTENT_URI,
                new String[]{Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2}, null, null, null)) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                numbers.computeIfAbsent(id, key -> new ArrayList<>());
                if (StructuredName.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
                    // Column 3 is DATA2, the given-name column for structured names, while a phone
                    // row stores its number in DATA1 (column 2).
                    names.put(id, cursor.getString(3));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
                    numbers.get(id).add(cursor.getString(2));
                }
            }
        }
        List<String> contacts = new ArrayList<>();
        // For example, a contact named Neighbour with the single phone 9000000001 becomes
        // "Neighbour: 9000000001"; several numbers are joined by commas without spaces.
        numbers.forEach((id, phones) -> contacts.add(names.get(id) + ": " + String.join(",", phones)));
        return contacts;
    }

    @Test
    public void updateAddsTheMemberTrimmed() throws Exception {
        IntercomContactsService service = start("intercom_update_contact", " Ravi Kumar ", " 9876543210 ");

        // The spaces around both extras must be gone from the stored name and number.
        assertEquals(List.of("Ravi Kumar: 9876543210"), contacts());
        assertEquals(7778, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void updateReplacesEveryContactWithTheNumber() throws Exception {
        ContactsManager.getInstance().addContact(app, "Old Name", "9876543210");
        ContactsManager.getInstance().addContact(app, "Old Name Again", "9876543210");
        ContactsManager.getInstance().addContact(app, "Neighbour", "9000000001");

        IntercomContactsService service = start("intercom_update_contact", "Ravi Kumar", "9876543210");

        // Both Old Name contacts are gone, and Ravi Kumar sorts after Neighbour, so it holds the
        // higher contact id.
        assertEquals(List.of("Neighbour: 9000000001", "Ravi Kumar: 9876543210"), contacts());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void removeDeletesEveryContactWithTheNumberAndNoMatchChangesNothing() throws Exception {
        ContactsManager.getInstance().addContact(app, "Ravi Kumar", "9876543210");
        ContactsManager.getInstance().addContact(app, "Ravi K", "9876543210");
        ContactsManager.getInstance().addContact(app, "Neighbour", "9000000001");

        // The padded number still matches both contacts that share 9876543210.
        IntercomContactsService service = start("intercom_remove_contact", null, " 9876543210 ");
        assertEquals(List.of("Neighbour: 9000000001"), contacts());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A number that no contact holds leaves Neighbour untouched.
        service = start("intercom_remove_contact", null, "9111111111");
        assertEquals(List.of("Neighbour: 9000000001"), contacts());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void blankNameWritesNothingAndStops() throws Exception {
        IntercomContactsService service = start("intercom_update_contact", " ", "9876543210");

        assertEquals(List.of(), contacts());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutContactsPermissionNothingIsWrittenAndTheServiceStops() throws Exception {
        // This revokes what setUp granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        IntercomContactsService service = start("intercom_update_contact", "Ravi Kumar", "9876543210");

        assertEquals(List.of(), contacts());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
