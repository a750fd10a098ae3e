/*
 * Describes an email entry for ContactItem using the platform's Email type codes: labels come from
 * Email.getTypeLabelResource, TYPE_HOME is the first type and TYPE_CUSTOM the default.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;

import app.item.ContactItem;

public class EmailItem extends ContactItem {
    public EmailItem(Context context, String value, int type) {

        super(context, value, type);
    }

    @SuppressWarnings("unused")
    public EmailItem(String value, String label) {

        super(value, label);
    }

    @Override
    public int getDefaultType() {

        return Email.TYPE_CUSTOM;
    }

    @Override
    protected int getFirstType() {

        return Email.TYPE_HOME;
    }

    @Override
    protected String getTypeLabel(Context context, int type) {
        return context.getString(Email.getTypeLabelResource(type));
    }

    /**
     * Inclusive range TYPE_HOME through TYPE_MOBILE; TYPE_CUSTOM lies below TYPE_HOME, so the
     * default type does not count as valid here.
     */
    @Override
    protected boolean isValidType(int type) {

        return type >= Email.TYPE_HOME && type <= Email.TYPE_MOBILE;
    }
}
