/*
 * Maps relationships such as assistant or spouse onto the platform's Relation type codes for
 * ContactItem, with TYPE_CUSTOM as the default and labels from Relation.getTypeLabelResource.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Relation;

import app.item.ContactItem;

@SuppressWarnings("WeakerAccess")
public class RelationItem extends ContactItem {

    public RelationItem(Context context, String value, int type) {

        super(context, value, type);
    }

    @SuppressWarnings("unused")
    public RelationItem(String value, String label) {

        super(value, label);
    }

    @Override
    protected int getFirstType() {

        return Relation.TYPE_ASSISTANT;
    }

    @Override
    protected String getTypeLabel(Context context, int type) {

        return context.getString(Relation.getTypeLabelResource(type));
    }

    @Override
    public int getDefaultType() {

        return Relation.TYPE_CUSTOM;
    }

    /**
     * Accepts the named span TYPE_ASSISTANT through TYPE_SPOUSE inclusive; TYPE_CUSTOM sits
     * outside it.
     */
    @Override
    protected boolean isValidType(int type) {

        return type >= Relation.TYPE_ASSISTANT && type <= Relation.TYPE_SPOUSE;
    }
}
