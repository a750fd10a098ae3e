/*
 * Pairs an integer type code with a text label as a mutable value; the label starts empty and
 * never becomes null because setLabel ignores null.
 */
package app.contact;

public class TypedLabel {
    /**
     * Stays 0 until setType is called.
     */
    private int type;
    private String label = "";

    @SuppressWarnings("unused")
    public TypedLabel setType(int type) {

        this.type = type;
        return this;
    }

    @SuppressWarnings("unused")
    public TypedLabel setLabel(String value) {

        if (value == null)
            return this;
        label = value;
        return this;
    }

    @Override
    @SuppressWarnings("unused")
    public boolean equals(Object o) {

        if (this == o)
            return true;

        if (o == null)
            return false;

        Class<?> clazz = o.getClass();

        if (TypedLabel.class != clazz)
            return false;

        TypedLabel that = (TypedLabel) o;

        if (type != that.type)
            return false;

        return label.equals(that.label);
    }

    /**
     * Combines both fields as type*31 plus the label's hash; for type 2 and label "a" that is 62 +
     * 97 = 159.
     */
    @Override
    @SuppressWarnings("unused")
    public int hashCode() {

        return (type * 31) + label.hashCode();
    }


}
