/*
 * Maps phone numbers onto the platform's Phone type codes for ContactItem, and adds a constructor
 * taking only a context and value, which the other item classes here lack.
 */
package app.contact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.item.ContactItem;

public class PhoneItem extends ContactItem {
	@SuppressWarnings("unused")
	public PhoneItem(Context context, String value, int type) {

		super(context, value, type);
	}

	public PhoneItem(String value, String label) {

		super(value, label);
	}

	@SuppressWarnings("unused")
	public PhoneItem(Context context, String value) {

		super(context, value);
	}

	@Override
	protected int getFirstType() {

		return Phone.TYPE_HOME;
	}

	@Override
	protected String getTypeLabel(Context context, int type) {

		return context.getString(Phone.getTypeLabelResource(type));
	}

	@Override
	public int getDefaultType() {

		return Phone.TYPE_CUSTOM;
	}

	/**
	 * The range starts at TYPE_CUSTOM, so here the default type also counts as valid, unlike for
	 * email or postal entries.
	 */
	@Override
	protected boolean isValidType(int type) {

		return type >= Phone.TYPE_CUSTOM && type <= Phone.TYPE_MMS;
	}
}
