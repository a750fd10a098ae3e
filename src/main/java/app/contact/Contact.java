/*
 * Holds one address-book contact as a mutable record whose setters return the same object, so a
 * contact can be filled in by chained calls. The setters for lists, structured name, organization,
 * sort name, nickname, birthday and photoUri via setPhotoUri ignore null and keep the previous
 * value. The other setters (displayName, headline, subheadline, accountType, photo,
 * setPhotoUriDirect) accept null. List setters store the caller's list itself and getters return
 * it, so later changes by either side are seen by the other.
 */
package app.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class Contact {
	/**
	 * The only field hashCode reads; equals also requires it to match.
	 */
	private int contactId;
	private String headline;
	private String subheadline;

	private String displayName;

	private List<EmailItem> emails = new ArrayList<>();
	private List<PhoneItem> phones = new ArrayList<>();
	private String accountType;
	private boolean starred;
	private List<PostalItem> addresses = new ArrayList<>();
	private List<String> tags = new ArrayList<>();
	private List<ImItem> ims = new ArrayList<>();
	private List<RelationItem> relations = new ArrayList<>();
	private List<EventItem> events = new ArrayList<>();
	private List<TypedLabel> customFields = new ArrayList<>();

	/**
	 * These start as empty strings and their setters reject null, which lets equals call equals on
	 * them directly.
	 */
	private String sortName = "";
	private String nickname = "";
	private String birthday = "";

	/**
	 * Starts as Uri.EMPTY and is set only through setPhotoUri; equals compares it, while photoUri
	 * is not compared.
	 */
	private Uri lookupUri = Uri.EMPTY;

	/**
	 * Default instances keep these two non-null for equals, since their setters ignore null too.
	 */
	private Organization organization = new Organization();
	private StructuredName structuredName = new StructuredName();

	private Bitmap photo;
	private Uri photoUri;

	/**
	 * Returns this without storing the version, so the call only continues a chain.
	 */
	@SuppressWarnings("unused")
	public Contact withVersion(long version) {

		return this;
	}

	public Contact setStructuredName(StructuredName names) {
		if (names == null)
			return this;

		structuredName = names;
		return this;
	}

	/**
	 * Consistent with equals because equal contacts share a contactId; contacts with the same id
	 * but otherwise different data also share a hash.
	 */
	@Override
	@SuppressWarnings("unused")
	public int hashCode() {
		return contactId;
	}

	public Contact setDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Contact setNickname(String name) {
		if (name == null)
			return this;

		nickname = name;
		return this;
	}

	@SuppressWarnings("unused")
	public boolean isStarred() {
		return this.starred;
	}

	public Contact setStarred(boolean starred) {
		this.starred = starred;
		return this;
	}

	public Contact setSortName(String sortName) {

		if (sortName == null)
			return this;

		this.sortName = sortName;
		return this;
	}

	public String getSortName() {

		return sortName;
	}

	public Contact setOrganization(Organization organization) {

		if (organization == null)
			return this;

		this.organization = organization;
		return this;
	}

	public Contact setPhones(List<PhoneItem> numbers) {
		if (numbers == null)
			return this;

		phones = numbers;
		return this;
	}

	/**
	 * A null argument changes nothing. Any other value becomes lookupUri, but photoUri is updated
	 * only when the argument is not the Uri.EMPTY instance; the check is by reference, so an empty
	 * Uri built elsewhere is still stored. Passing Uri.EMPTY therefore resets lookupUri while
	 * keeping the last photoUri.
	 */
	@SuppressWarnings("unused")
	public Contact setPhotoUri(Uri _photoUri) {

		if (_photoUri == null)
			return this;

		if (_photoUri != Uri.EMPTY) {
			photoUri = _photoUri;
		}

		lookupUri = _photoUri;

		return this;
	}

	@SuppressWarnings("unused")
	public Contact setRelations(List<RelationItem> relations) {
		if (relations == null)
			return this;

		this.relations = relations;
		return this;
	}

	@SuppressWarnings("unused")
	public Contact setBirthday(String birthday) {
		if (birthday == null)
			return this;

		this.birthday = birthday;
		return this;
	}

	@SuppressWarnings("unused")
	public Contact setEvents(List<EventItem> events) {
		if (events == null)
			return this;

		this.events = events;
		return this;
	}

	@SuppressWarnings("unused")
	public Contact setPhoto(Bitmap photo) {
		this.photo = photo;
		return this;
	}

	/**
	 * Unlike setPhotoUri, writes photoUri alone, accepts null and leaves lookupUri untouched.
	 */
	@SuppressWarnings("unused")
	public Contact setPhotoUriDirect(Uri photoUri) {
		this.photoUri = photoUri;
		return this;
	}

	@SuppressWarnings("unused")
	public Contact setTags(List<String> tags) {
		if (tags == null)
			return this;

		this.tags = tags;
		return this;
	}

	public String getHeadline() {
		return headline;
	}

	public Contact setHeadline(String headline) {
		this.headline = headline;
		return this;
	}

	public String getSubheadline() {
		return subheadline;
	}

	public Contact setSubheadline(String subheadline) {
		this.subheadline = subheadline;
		return this;
	}

	public Contact setAddresses(List<PostalItem> addresses) {
		if (addresses == null)
			return this;

		this.addresses = addresses;
		return this;
	}

	public List<PostalItem> getAddresses() {
		return addresses;
	}

	public String getAccountType() {
		return accountType;
	}

	public Contact setAccountType(String accountType) {
		this.accountType = accountType;
		return this;
	}

	public Contact setContactId(int contactId) {
		this.contactId = contactId;
		return this;
	}

	public int getContactId() {
		return contactId;
	}

	public List<EmailItem> getEmails() {
		return emails;
	}

	public Contact setEmails(List<EmailItem> emails) {
		if (emails == null)
			return this;
		this.emails = emails;
		return this;
	}

	@SuppressWarnings("unused")
	public Contact setCustomFields(List<TypedLabel> customFields) {

		if (customFields == null)
			return this;

		this.customFields = customFields;
		return this;
	}

	/**
	 * Compares contactId, every list, sortName, nickname, birthday, lookupUri, organization,
	 * structuredName, starred and accountType; displayName, headline, subheadline, photo and
	 * photoUri are not compared. The getClass check means contacts of different concrete
	 * subclasses are never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Contact that = (Contact)o;

		if (contactId != that.contactId) {
			return false;
		}

		// These fields start non-null and their setters ignore null, so they are dereferenced
		// without checks.
		if (!emails.equals(that.emails)) {
			return false;
		}

		if (!phones.equals(that.phones)) {
			return false;
		}

		if (!addresses.equals(that.addresses)) {
			return false;
		}

		if (!tags.equals(that.tags)) {
			return false;
		}

		if (!ims.equals(that.ims)) {
			return false;
		}

		if (!relations.equals(that.relations)) {
			return false;
		}

		if (!events.equals(that.events)) {
			return false;
		}

		if (!customFields.equals(that.customFields)) {
			return false;
		}

		if (!sortName.equals(that.sortName)) {
			return false;
		}

		if (!nickname.equals(that.nickname)) {
			return false;
		}

		if (!birthday.equals(that.birthday)) {
			return false;
		}

		if (!lookupUri.equals(that.lookupUri)) {
			return false;
		}

		if (!organization.equals(that.organization)) {
			return false;
		}

		if (!structuredName.equals(that.structuredName)) {
			return false;
		}

		if (starred != that.starred) {
			return false;
		}

		// accountType's setter has no null guard, so it is compared null-aware: two nulls count as
		// equal.
		return accountType == null ? that.accountType == null : accountType.equals(that.accountType);
	}

	public Contact setIms(List<ImItem> ims) {
		if (ims == null)
			return this;
		this.ims = ims;
		return this;
	}

	public List<ImItem> getIms() {
		return this.ims;
	}

	public StructuredName getStructuredName() {
		return structuredName;
	}

	@SuppressWarnings("unused")
	public String getNickname() {
		return nickname;
	}

	public Organization getOrganization() {
		return organization;
	}

	public List<PhoneItem> getPhones() {
		return phones;
	}

	@SuppressWarnings("unused")
	public List<RelationItem> getRelations() {
		return relations;
	}

	@SuppressWarnings("unused")
	public String getBirthday() {
		return birthday;
	}

	@SuppressWarnings("unused")
	public List<EventItem> getEvents() {
		return events;
	}

	@SuppressWarnings("unused")
	public Bitmap getPhoto() {
		return photo;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public List<String> getTags() {
		return tags;
	}
}
