/*
 * Holds the parts of a person's name, each in plain and phonetic form, as a mutable value whose
 * setters return the same object for chaining. Every field starts as an empty string and every
 * setter ignores null, so no field is ever null and equals can compare them directly. Contact
 * keeps one of these and compares it in its own equals.
 */
package app.contact;

public class StructuredName {
	private String givenName = "";
	private String familyName = "";
	private String prefix = "";
	private String middleName = "";
	private String suffix = "";

	/**
	 * The phonetic forms count in equals like the plain parts, so two names differing only in
	 * pronunciation are not equal.
	 */
	private String phoneticFamilyName = "";
	private String phoneticGivenName = "";
	private String phoneticMiddleName = "";
	private String phoneticSuffix = "";

	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getMiddleName() {
		return middleName;
	}

	@SuppressWarnings("unused")
	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}

	@SuppressWarnings("unused")
	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	@SuppressWarnings("unused")
	public String getPhoneticSuffix() {
		return phoneticSuffix;
	}

	/**
	 * Hashes givenName alone; this agrees with equals, which requires givenName to match, though
	 * names differing only in other parts collide.
	 */
	@Override
	public int hashCode() {
		return givenName.hashCode();
	}

	/**
	 * Matches only objects of exactly this class, then compares all nine fields, plain parts first
	 * and phonetic parts last; the first difference returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		Class<?> clazz = o.getClass();

		if (StructuredName.class != clazz) {
			return false;
		}

		StructuredName that = (StructuredName)o;

		if (! givenName.equals(that.givenName)) {
			return false;
		}

		if (! familyName.equals(that.familyName)) {
			return false;
		}

		if (! prefix.equals(that.prefix)) {
			return false;
		}

		if (! middleName.equals(that.middleName)) {
			return false;
		}

		if (! suffix.equals(that.suffix)) {
			return false;
		}

		if (! phoneticFamilyName.equals(that.phoneticFamilyName)) {
			return false;
		}

		if (! phoneticGivenName.equals(that.phoneticGivenName)) {
			return false;
		}

		if (! phoneticMiddleName.equals(that.phoneticMiddleName)) {
			return false;
		}

		return phoneticSuffix.equals(that.phoneticSuffix);
	}

	@SuppressWarnings("unused")
	public String getPhoneticMiddleName() {
		return phoneticMiddleName;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * A null value leaves the current part unchanged rather than clearing it, so an empty string
	 * is the way to clear a part; every setter below follows the same rule.
	 */
	public StructuredName setFamilyName(String value) {

		if (value == null)
			return this;

		familyName = value;
		return this;
	}

	public StructuredName setGivenName(String value) {

		if (value == null)
			return this;

		givenName = value;
		return this;
	}

	public StructuredName setSuffix(String value) {

		if (value == null)
			return this;

		suffix = value;
		return this;
	}

	public StructuredName setMiddleName(String value) {

		if (value == null)
			return this;

		middleName = value;
		return this;
	}

	@SuppressWarnings("unused")
	public StructuredName setPhoneticFamilyName(String value) {

		if (value == null)
			return this;

		phoneticFamilyName = value;
		return this;
	}

	@SuppressWarnings("unused")
	public StructuredName setPhoneticGivenName(String value) {

		if (value == null)
			return this;

		phoneticGivenName = value;
		return this;
	}

	@SuppressWarnings("unused")
	public StructuredName setPhoneticSuffix(String value) {

		if (value == null)
			return this;

		phoneticSuffix = value;
		return this;
	}

	@SuppressWarnings("unused")
	public StructuredName setPhoneticMiddleName(String value) {

		if (value == null)
			return this;

		phoneticMiddleName = value;
		return this;
	}

	public StructuredName setPrefix(String value) {

		if (value == null)
			return this;

		prefix = value;
		return this;
	}
}
