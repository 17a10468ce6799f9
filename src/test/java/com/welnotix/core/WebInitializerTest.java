/*
 * Covers start-up of the certificate SDK. Constructing AuthSdk with a context stores one default
 * web record in the SDK database and writes encrypted device features into shared preferences,
 * reusing them on a later start. WebInitializer.initWithOptions checks its arguments first and
 * then wires the client's dependencies. setUp restarts the SDK so each test begins uninitialized,
 * and tests read the resulting state through SdkFacade.getComponent().
 */
package com.welnotix.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callaro.start.AppHost;
import com.sdk.core.NamingProviderImpl;
import com.sdk.di.SdkFacade;
import com.welnotix.auth.base.AuthSdk;
import com.welnotix.core.db.WebDatabase;
import com.welnotix.core.db.model.WebInfo;
import com.welnotix.core.inject.PasswordCache;
import com.welnotix.keystore.KeyStoreManager;
import com.welnotix.sdk.transport.Transport;
import com.welnotix.twid.client.TwidClient;
import com.welnotix.twid.client.TwidClientFactory;
import com.welnotix.twid.client.WebClientError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Start-up of the certificate SDK through AuthSdk and WebInitializer. */
@RunWith(RobolectricTestRunner.class)
public class WebInitializerTest {
    /**
     * Shared-preferences file that holds the device features.
     */
    private static final String PREFS = "com.welnotix.twid.crypto.TwidKeyProviderImpl";
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.restartSdk();
    }

    private String pref(String key) {
        return host.app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Reads a field of the component's app config by reflection.
     */
    private static Object appInfo(String field) {
        return ReflectionHelpers.getField(SdkFacade.getComponent().getAppConfig(), field);
    }

    @Test
    public void authSdkStoresDefaultWebVendorCodeAndReusesDeviceKey() throws Exception {
        // Without phone permission, only the V2 device feature can be written.
        host.phonePermission(false);
        new AuthSdk(host.app);
        WebDatabase db = SdkFacade.getComponent().getService();
        List<WebInfo> webs = db.load();
        // One default record with a fixed serial and names, and 70759028 as comNo unless WebCom
        // was set.
        assertEquals(1, webs.size());
        assertEquals(9999L, webs.get(0).sn);
        assertEquals("Acme", webs.get(0).com);
        assertEquals("70759028", webs.get(0).comNo);
        assertEquals("A", appInfo("vendorCode"));
        assertEquals("Certificate not found.", WebClientError.CERT_NOT_FOUND.getSecond());

        String naming = SdkFacade.getComponent().getNamingProvider().getPrimaryNaming();
        String stored = pref("deviceFeatureV2");
        // The stored V2 value hides the primary naming, yet decrypts to text ending with it.
        assertFalse(stored.contains(naming));
        assertTrue(KeyStoreManager.getInstance().decrypt(host.app, stored).endsWith(naming));
        assertNull("V1 needs READ_PHONE_STATE", pref("deviceFeatureV1"));

        // A second start with permission keeps V2 as stored, makes initDeviceKey(2) return false,
        // adds V1, and inserts no second web record.
        host.restartSdk();
        host.phonePermission(true);
        new AuthSdk(host.app);
        assertEquals(stored, pref("deviceFeatureV2"));
        assertFalse(SdkFacade.getComponent().getService().deviceKeyInitializer.initDeviceKey(2));
        assertTrue(KeyStoreManager.getInstance().decrypt(host.app, pref("deviceFeatureV1")).endsWith(naming));
        assertEquals(1, SdkFacade.getComponent().getService().load().size());
    }

    @Test
    public void webComSetBeforeStartUpIsStored() {
        try {
            assertEquals(0, AuthSdk.setConfig("WebCom", "12345678"));
            new AuthSdk(host.app);
            assertEquals("12345678", SdkFacade.getComponent().getService().load().get(0).comNo);
        } finally {
            // defaultComNo is static, so it is put back for the other tests.
            ReflectionHelpers.setStaticField(AuthSdk.class, "defaultComNo", "70759028");
        }
    }

    @Test
    public void failingDefaultWebInsertStopsStartUp() {
        // Creates the database through Transport and adds a trigger that aborts every insert into
        // webs, closing the connection before start-up runs.
        Transport transport = new Transport(host.app, new NamingProviderImpl());
        SQLiteDatabase db = transport.getWritableDatabase();
        db.execSQL("CREATE TRIGGER no_webs BEFORE INSERT ON webs BEGIN SELECT RAISE(ABORT, 'no'); END");
        transport.close();
        // The failed default insert surfaces as SdkRuntimeException from the constructor.
        assertThrows(SdkRuntimeException.class, () -> new AuthSdk(host.app));
    }

    @Test
    public void initWithOptionsChecksArgumentsAndWiresClient() {
        assertFalse(WebInitializer.isInitialized());
        // Before initialization getSdkComponent throws, and a null context or an empty second
        // argument is refused without initializing anything.
        assertThrows(IllegalStateException.class, WebInitializer::getSdkComponent);
        assertThrows(IllegalArgumentException.class,
                () -> WebInitializer.initWithOptions(null, "1", "Co", "B", "P"));
        assertThrows(IllegalArgumentException.class,
                () -> WebInitializer.initWithOptions(host.app, "", "Co", "B", "P"));
        assertFalse(WebInitializer.isInitialized());

        WebInitializer.initWithOptions(host.app, "11111111", null, null, "partner");
        assertTrue(WebInitializer.isInitialized());
        assertEquals("partner", appInfo("serverAuthCode"));
        assertEquals("V0", appInfo("vendorCode")); // null orderId leaves the resource value
        // A null third argument leaves the web record's com empty.
        assertEquals("", SdkFacade.getComponent().getService().load().get(0).com);

        TwidClient client = WebInitializer.getSdkComponent();
        Object component = SdkFacade.getComponent();
        // Builds a second client from the component's providers and checks that both it and the
        // one WebInitializer returns have every dependency set.
        TwidClient built = new TwidClientFactory(ReflectionHelpers.getField(component, "clientHandleProvider"),
                ReflectionHelpers.getField(component, "dialogHandlerProvider"), ReflectionHelpers.getField(component, "appConfigProvider"),
                ReflectionHelpers.getField(component, "passwordCacheProvider"), ReflectionHelpers.getField(component, "signerProvider"),
                ReflectionHelpers.getField(component, "sessionHandlerProvider"),
                ReflectionHelpers.getField(component, "certDetailSourceProvider")).get();
        for (String field : new String[]{"clientHandle", "dialogHandler", "signer", "sessionHandler", "passwordCache",
                "certDetailSource", "appConfig"}) {
            assertNotNull(field, ReflectionHelpers.getField(client, field));
            assertNotNull(field, ReflectionHelpers.getField(built, field));
        }
        PasswordCache cache = ReflectionHelpers.getField(client, "passwordCache");
        // The client's password cache holds, as its data store, the same WebDatabase object the
        // component returns.
        assertSame(SdkFacade.getComponent().getService(), cache.dataStore);
    }
}
