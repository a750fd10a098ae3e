/*
 * Maps instant-messaging entries onto the platform's Im protocol codes rather than its Im type
 * codes: the first, default and valid values and the label all come from the PROTOCOL_ constants
 * and getProtocolLabelResource.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Im;

import app.item.ContactItem;

public class ImItem extends ContactItem {

    @SuppressWarnings("unused")
    public ImItem(Context context, String value, int type) {

        super(context, value, type);
    }

    @SuppressWarnings("unused")
    public ImItem(String value, String label) {

        super(value, label);
    }

    @Override
    protected int getFirstType() {

        return Im.PROTOCOL_AIM;
    }

    @Override
    protected String getTypeLabel(Context context, int type) {

        return context.getString(Im.getProtocolLabelResource(type));
    }

    @Override
    public int getDefaultType() {

        return Im.PROTOCOL_CUSTOM;
    }

    /**
     * Valid protocols run PROTOCOL_AIM through PROTOCOL_NETMEETING inclusive; PROTOCOL_CUSTOM, the
     * default, is below that range.
     */
    @Override
    protected boolean isValidType(int type) {

        int minInclusive = Im.PROTOCOL_AIM;
        int maxInclusive = Im.PROTOCOL_NETMEETING;

        return type >= minInclusive && type <= maxInclusive;
    }
}
