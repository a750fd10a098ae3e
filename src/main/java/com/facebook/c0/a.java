package com.facebook.c0;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality uses both token and application id; an empty token is stored as null so it equals a
 * null token.
 */
public final class a implements Serializable {

    // Application id
    private final String b;

    // Access token string, null when empty
    private final String a;
    private static final long serialVersionUID = 1;

    public a(String token, String applicationId) {
        String tokenValue;
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        this.b = applicationId;
        // Normalizing here keeps equals and hashCode consistent for empty and null tokens.
        if (Utility.isNullOrEmpty(token)) {
            tokenValue = null;
        } else {
            tokenValue = token;
        }
        this.a = tokenValue;
    }

    public final String a() {
        return this.a;
    }

    public final String b() {
        return this.b;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof a)) {
            return false;
        }
        a other = (a) obj;
        if (Utility.areObjectsEqual(other.a, this.a) && Utility.areObjectsEqual(other.b, this.b)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String token = this.a;
        // A null token hashes as 0, so the hash is just the application id's hash.
        return (token != null ? token.hashCode() : 0) ^ this.b.hashCode();
    }

    /**
     * Serialization writes the nested form instead of this class, keeping the stream format stable
     * through its fixed serialVersionUID.
     */
    private final Object writeReplace() {
        return new a_2(this.a, this.b);
    }

    // Serialized form, resolved back into the outer class on read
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
            // Rebuilds through the public constructor, so the empty-to-null rule applies again
            // after reading.
            return new a(this.a, this.b);
        }
    }

    public a(AccessToken accessToken) {
        this(tokenOf(accessToken), FacebookSdk.getApplicationId());
    }

    // Checks the parameter before the delegating constructor call
    private static final String tokenOf(AccessToken accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        return accessToken.getToken();
    }
}
