package com.welrotec.ddl.sdk.common.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderPinImpl;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's secure storage as activation and the PIN provider use it: set up behind a PIN, store,
 * read, clear one item, clear a tag, close and reopen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidedDataStorageTest {

    @Test
    public void storesReadsClearsAndReopensBehindThePin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The storage and the PIN provider reach Android through this context, so it is set before
        // either is fetched.
        CommonContextProvider.setContext(context);
        // A device has an ANDROID_ID; the storage binds its key to it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        GuidedDataStorage storage = GuidedDataStorageManager.getStorage();
        AuthenticationProviderPinImpl pin = AuthenticationProviderPinImpl.getInstance();
        // The PIN provider is a singleton, and the PIN set here is the one that initialize and
        // login read.
        pin.setPin(new DWByteArray("123456".getBytes()));

        // As ActivationManager.createSecureStorageAndSaveKeys does it.
        storage.initialize(pin);
        Map<GuidedDataStorage.SecureDataId, DWByteArray> data = new HashMap<>();
        // forAll gives an id with no owner and forOwner ties one to "gdsCert". Both items go in
        // with one call.
        data.put(GuidedDataStorage.Tag.K_CLIENT_ID.forAll(), new DWByteArray("client-1".getBytes()));
        data.put(GuidedDataStorage.Tag.TRUST_STORE.forOwner("gdsCert"), new DWByteArray("certs".getBytes()));
        storage.loginAndStoreData(pin, data);
        assertEquals("client-1", storage.getMMClientId());

        // The lookup relies on a freshly built id with the same tag and owner being equal to the
        // stored one.
        GuidedDataStorage.SecureDataId trustStore = GuidedDataStorage.Tag.TRUST_STORE.forOwner("gdsCert");
        assertEquals("certs", new String(storage.retrieveData(trustStore).get(trustStore).toByteArray()));
        // Only the listed id is removed. The tag ends up empty because that id was its only item.
        storage.deleteData(Collections.singleton(trustStore), GuidedDataStorage.Tag.TRUST_STORE);
        assertTrue(storage.retrieveDataWithTag(GuidedDataStorage.Tag.TRUST_STORE).isEmpty());

        // Closed, the items stay on disk; the PIN opens them again.
        storage.logout();
        assertFalse(storage.isLoggedIn());
        storage.login(pin);
        assertEquals("client-1", storage.getMMClientId());

        // deleteDataWithTag removes every item under the tag without naming any id.
        storage.deleteDataWithTag(GuidedDataStorage.Tag.K_CLIENT_ID);
        assertTrue(storage.retrieveDataWithTag(GuidedDataStorage.Tag.K_CLIENT_ID).isEmpty());
    }
}
