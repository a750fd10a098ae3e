/*
 * Holds an access-token string and an application id as one immutable value with value equality,
 * and serializes it through a separate proxy class. On write, writeReplace swaps the object for an
 * a_2 carrying the two strings. On read, readResolve builds a fresh a through the main
 * constructor, so the token and id rules apply again. The AccessToken constructor takes the token
 * string from the given token and the application id from FacebookSdk.
 */
package com.facebook.c0;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class a implements Serializable {

    private final String applicationId;

    // Null when empty
    private final String accessTokenString;
    private static final long serialVersionUID = 1;

    public a(String token, String applicationId) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        this.applicationId = applicationId;
        // Empty and null tokens both become null, so equals and hashCode treat them alike; for
        // example a("", "x") equals a(null, "x").
        this.accessTokenString = Utility.isNullOrEmpty(token) ? null : token;
    }

    public final String getAccessTokenString() {
        return this.accessTokenString;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof a)) {
            return false;
        }
        a other = (a) obj;
        if (Utility.areObjectsEqual(other.accessTokenString, this.accessTokenString) && Utility.areObjectsEqual(other.applicationId, this.applicationId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String token = this.accessTokenString;
        // A null token adds 0, so the hash is then just the application id's hash; applicationId
        // cannot be null because the constructor rejects null.
        return (token != null ? token.hashCode() : 0) ^ this.applicationId.hashCode();
    }

    private final Object writeReplace() {
        return new a_2(this.accessTokenString, this.applicationId);
    }

    // Serialized form, resolved back into the outer class on read
    // Stored streams name this class (com.facebook.c0.a$a_2) and its fields a and b, so they stay.
    public static final class a_2 implements Serializable {

        private final String a;

        private final String b;
        private static final long serialVersionUID = -2488473066578201069L;

        public a_2(String token, String appId) {
            Intrinsics.checkNotNullParameter(appId, "appId");
            this.a = token;
            this.b = appId;
        }

        private final Object readResolve() {
            // Goes through the main constructor, so a null app id read from a stream throws and an
            // empty token again becomes null.
            return new a(this.a, this.b);
        }
    }

    public a(AccessToken accessToken) {
        // The application id is read from the SDK's global setting at construction time, not from
        // the token.
        this(tokenOf(accessToken), FacebookSdk.getApplicationId());
    }

    // Checks the parameter before the delegating constructor call
    private static final String tokenOf(AccessToken accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        return accessToken.getToken();
    }
}
