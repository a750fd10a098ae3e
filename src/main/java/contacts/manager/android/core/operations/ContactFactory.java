package contacts.manager.android.core.operations;

import app.contact.Contact;

public final class ContactFactory {

    private ContactFactory() {
    }

    /**
     * A new contact with every field empty.
     */
    public static Contact newContact() {
        // Each call returns a new instance of one anonymous subclass.
        return new Contact() {
        };
    }
}
