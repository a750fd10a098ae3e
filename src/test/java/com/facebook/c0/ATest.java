/*
 * Checks how instances of a compare, survive Java serialization, and are built from an access
 * token. Robolectric supplies the application that the SDK initialization in the last test needs.
 */
package com.facebook.c0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The token and app id pair. */
@RunWith(RobolectricTestRunner.class)
public class ATest {

    @Test
    public void emptyTokenEqualsNullTokenAndAppIdTellsPairsApart() {
        // The test expects an empty token string to read back as null, and such an instance to
        // equal, and hash like, one built with null.
        a empty = new a("", "app-1");

        assertNull(empty.getAccessTokenString());
        assertEquals(new a(null, "app-1"), empty);
        assertEquals(new a(null, "app-1").hashCode(), empty.hashCode());
        // The same token with two different app ids must not compare equal.
        assertNotEquals(new a("token", "app-1"), new a("token", "app-2"));
    }

    @Test
    public void survivesJavaSerialization() throws Exception {
        a pair = new a("token", "app-1");

        // Writes the instance to bytes in memory and reads it back; only equality, not identity,
        // is checked afterwards.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(pair);
        }
        Object read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = in.readObject();
        }

        assertEquals(pair, read);
    }

    @Test
    public void fromAccessTokenTakesItsTokenAndTheSdksAppId() {
        // The SDK's background work (app settings and events over the network) is not run here.
        FacebookSdk.setExecutor(command -> {
        });
        // The app id given to the SDK is the one the test later expects back from the pair.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("client-token");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());

        // Only the token, application id and user id are given; every other constructor argument
        // is null.
        AccessToken accessToken = new AccessToken("user-token", "1234567890", "user-1",
                null, null, null, null, null, null, null);

        a pair = new a(accessToken);
        assertEquals("user-token", pair.getAccessTokenString());
        assertEquals("1234567890", pair.getApplicationId());
    }
}
