/*
 * Checks the value rules of the contact model under Robolectric, which supplies the application
 * used to resolve type labels. One test covers how items settle their type and label through each
 * of the three constructors, and that items of different kinds never compare equal. The other
 * covers contacts and names comparing by their content.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import contacts.manager.android.core.operations.ContactFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactModelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void itemsKeepAValidTypeTakeTheFirstForAnInvalidOneAndCustomLabelsTheDefault() {
        PhoneItem mobile = new PhoneItem(app, "9876543210", Phone.TYPE_MOBILE);
        assertEquals(Phone.TYPE_MOBILE, mobile.getType());
        assertEquals(app.getString(Phone.getTypeLabelResource(Phone.TYPE_MOBILE)), mobile.getLabel());

        // 99 is not a phone type, so the item falls back to the first type, TYPE_HOME, and takes
        // that type's label. The result equals an item built with no type at all.
        PhoneItem invalid = new PhoneItem(app, "9876543210", 99);
        assertEquals(Phone.TYPE_HOME, invalid.getType());
        assertEquals(app.getString(Phone.getTypeLabelResource(Phone.TYPE_HOME)), invalid.getLabel());
        assertEquals(invalid, new PhoneItem(app, "9876543210"));

        // The label constructor takes the default type, 0 for phones, and keeps the given label
        // unchanged.
        PhoneItem custom = new PhoneItem("9876543210", "Intercom");
        assertEquals(0, custom.getType());
        assertEquals("Intercom", custom.getLabel());
        assertEquals(Im.PROTOCOL_CUSTOM, new ImItem("ravi", "Chat").getType());

        // Same value and label, but ContactItem.equals requires the exact same class.
        assertNotEquals(new EmailItem("ravi", "Work"), new ImItem("ravi", "Work"));
    }

    @Test
    public void contactsAndNamesCompareByValue() {
        Contact contact = ContactFactory.newContact().setContactId(7)
                .setStructuredName(new StructuredName().setGivenName("Ravi"))
                .setPhones(List.of(new PhoneItem(app, "9876543210")))
                .setDisplayName("Ravi");
        Contact same = ContactFactory.newContact().setContactId(7)
                .setStructuredName(new StructuredName().setGivenName("Ravi"))
                .setPhones(List.of(new PhoneItem(app, "9876543210")));
        // Expected to be equal although only one of them sets a display name, so the display name
        // does not count toward equality.
        assertEquals(contact, same);
        assertEquals(contact.hashCode(), same.hashCode());

        assertNotEquals(contact, ContactFactory.newContact().setContactId(7)
                .setStructuredName(new StructuredName().setGivenName("Ravi"))
                .setPhones(List.of(new PhoneItem(app, "9000000001"))));
        // A phonetic part on its own is enough to make two names differ.
        assertNotEquals(new StructuredName().setGivenName("Ravi"),
                new StructuredName().setGivenName("Ravi").setPhoneticGivenName("Ravee"));
    }
}
