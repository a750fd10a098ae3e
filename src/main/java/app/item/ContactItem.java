package app.item;

import android.content.Context;

import java.util.Objects;

/**
 * Value of a contact entry with its type and label; each subclass sets the type rules of its kind.
 */
public abstract class ContactItem {
    private final String value;
    private final int type;
    private final String label;

    /**
     * An invalid type falls back to the first type of the kind; the label is that type's label.
     */
    public ContactItem(Context context, String value, int type) {

        this.value = value;
        // These overrides run before the subclass constructor body, so they must not read subclass
        // fields.
        this.type = isValidType(type) ? type : getFirstType();
        // The label comes from the resolved type, not from the argument, so an invalid type gets
        // the first type's label.
        this.label = getTypeLabel(context, this.type);
    }

    public ContactItem(Context context, String value) {

        this.value = value;
        this.type = getFirstType();
        this.label = getTypeLabel(context, this.type);
    }

    /**
     * Custom entry: the default type with the given label.
     */
    public ContactItem(String value, String label) {

        this.value = value;
        // The default type need not be the first type: a custom phone gets type 0, while a phone
        // built from type 99 falls back to TYPE_HOME.
        this.type = getDefaultType();
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public abstract int getDefaultType();

    protected abstract int getFirstType();

    protected abstract String getTypeLabel(Context context, int type);

    protected abstract boolean isValidType(int type);

    /**
     * Exact class match is required, so items of two kinds are never equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        ContactItem that = (ContactItem) o;

        // The label takes part in equality, so two items with the same value and type but
        // different labels differ.
        return type == that.type && Objects.equals(value, that.value) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields that equals compares.
        return Objects.hash(value, type, label);
    }
}
