/*
 * Maps postal addresses onto the platform's StructuredPostal type codes for ContactItem, giving
 * TYPE_HOME as the first type and reading labels through StructuredPostal.getTypeLabelResource.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import app.item.ContactItem;

public class PostalItem extends ContactItem {

    @SuppressWarnings("unused")
    public PostalItem(Context context, String value, int type) {

        super(context, value, type);

    }

    @SuppressWarnings("unused")
    public PostalItem(String value, String label) {

        super(value, label);
    }

    @Override
    protected int getFirstType() {

        return StructuredPostal.TYPE_HOME;
    }

    @Override
    protected String getTypeLabel(Context context, int type) {

        return context.getString(StructuredPostal.getTypeLabelResource(type));
    }

    /**
     * TYPE_CUSTOM is returned even though isValidType accepts only TYPE_HOME through TYPE_OTHER.
     */
    @Override
    public int getDefaultType() {

        return StructuredPostal.TYPE_CUSTOM;
    }

    /**
     * Only TYPE_HOME, TYPE_WORK and TYPE_OTHER pass, the three constants from TYPE_HOME to
     * TYPE_OTHER inclusive.
     */
    @Override
    protected boolean isValidType(int type) {

        int minInclusive = StructuredPostal.TYPE_HOME;
        int maxInclusive = StructuredPostal.TYPE_OTHER;

        return type >= minInclusive && type <= maxInclusive;
    }
}
