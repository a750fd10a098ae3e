package contacts.manager.android.core.operations;

/**
 * Parts of a contact that a query reads.
 */
public enum ContactField {
    /**
     * Fields not included are skipped when the query reads each contact's rows.
     */
    NAME_DATA,
    PHONE_NUMBERS
}
