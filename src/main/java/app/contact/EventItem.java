/*
 * Maps event entries such as anniversaries and birthdays onto the platform's Event type codes for
 * ContactItem, with TYPE_CUSTOM as the default and labels from Event.getTypeResource.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

import app.item.ContactItem;

public class EventItem extends ContactItem {

    @SuppressWarnings("unused")
    public EventItem(Context context, String value, int type) {

        super(context, value, type);
    }

    @SuppressWarnings("unused")
    public EventItem(String value, String label) {

        super(value, label);
    }

    @Override
    protected int getFirstType() {

        return Event.TYPE_ANNIVERSARY;
    }

    @Override
    protected String getTypeLabel(Context context, int type) {
        return context.getString(Event.getTypeResource(type));
    }

    @Override
    public int getDefaultType() {

        return Event.TYPE_CUSTOM;
    }

    /**
     * Accepts TYPE_ANNIVERSARY through TYPE_BIRTHDAY inclusive, which takes in TYPE_OTHER between
     * them; TYPE_CUSTOM lies outside.
     */
    @Override
    protected boolean isValidType(int type) {

        return type >= Event.TYPE_ANNIVERSARY && type <= Event.TYPE_BIRTHDAY;
    }

}
