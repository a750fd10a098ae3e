package app.contact;

/**
 * A contact's organization; it holds no fields yet, so any two compare equal.
 */
public class Organization {

    @Override
    public boolean equals(Object o) {

        // Exact class match, so an instance of a subclass never equals an Organization.
        return o != null && Organization.class == o.getClass();
    }

    @Override
    public int hashCode() {

        // A constant hash agrees with equals, since any two instances compare equal.
        return 0;
    }
}
