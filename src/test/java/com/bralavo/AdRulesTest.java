/*
 * Checks under Robolectric how the SDK's AdRequest fills its query parameters and how
 * AppInstallStore parses and saves install records. setUp resets the SDK's static state, binds
 * SdkContext to the test application and stores app id "A", which scopes the saved install list.
 * buildParams is private, so params calls it through reflection.
 */
package com.bralavo;

import static org.junit.Assert.*;

import android.app.Application;

import com.bralavo.core.ad.AdConstants;
import com.bralavo.core.ad.AdRequest;
import com.bralavo.core.ad.AppInstallStore;
import com.bralavo.core.ad.SdkContext;
import com.bralavo.core.data.InstallRecord;
import com.bralavo.core.util.PrefsUtil;
import com.bralavo.core.util.SignUtil;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkReset.reset();
        app = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().setContext(app);
        // The id "A" is what the "A_installed" preference key and loadRecords("A") below rely on.
        PrefsUtil.putString(app, "com.bralavo", "appid", "A");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(AdRequest request) throws Exception {
        Method build = AdRequest.class.getDeclaredMethod("buildParams");
        build.setAccessible(true);
        return (Map<String, Object>) build.invoke(request);
    }

    @Test
    public void optionalParamsGoOnlyWhenSetOrPositive() throws Exception {
        AdRequest request = new AdRequest(app, "p", true);
        Map<String, Object> p = params(request);
        // With the third constructor argument true, the sign is built from AdConstants' test id
        // and key rather than the stored credentials.
        assertEquals(SignUtil.sign(AdConstants.TEST_APP_ID + AdConstants.TEST_APP_KEY), p.get("sign"));
        assertEquals(0, p.get("pageSize"));
        assertEquals(0, p.get("mode"));
        assertTrue(p.containsKey("appKey"));
        assertEquals("1", p.get("totalCount"));
        // Optional keys stay out of the map until set: none of these appear on a fresh request.
        for (String key : new String[]{"pageIndex", "category", "sourceType", "keyword", "excludeIds"}) {
            assertFalse(key, p.containsKey(key));
        }
        request.setPageIndex(2);
        request.setCategory("c");
        request.useSourceType();
        // An empty keyword is still left out, while category "c" goes in; useSourceType adds
        // sourceType 1.
        request.setKeyword("");
        p = params(request);
        assertEquals("2", p.get("pageIndex"));
        assertEquals("c", p.get("category"));
        assertEquals(1, p.get("sourceType"));
        assertFalse(p.containsKey("keyword"));
    }

    @Test
    public void excludeIdsComeFromTheFirstSourceThatHasAny() throws Exception {
        app.getSharedPreferences("installed", 0).edit()
                .putString("A_installed", "[{\"campaignId\":\"9\",\"packageName\":\"x\"}]").commit();
        AdRequest request = new AdRequest(app, "p", false);
        // With no records in memory, the ids come from the saved "A_installed" list, giving "[9]".
        assertEquals("[9]", params(request).get("excludeIds"));
        // Once the in-memory set has records it is used instead of the saved list, and the
        // non-numeric campaignId is dropped, so only "[5]" remains.
        SdkContext.getInstalledRecords().add(new InstallRecord("5", "y"));
        SdkContext.getInstalledRecords().add(new InstallRecord("not-a-number", "z"));
        assertEquals("[5]", params(request).get("excludeIds"));
        // An excludeIds value already on the request wins over both sources.
        SdkReset.setField(request, "excludeIds", "[7]");
        assertEquals("[7]", params(request).get("excludeIds"));
    }

    @Test
    public void storeKeepsRecordsParsedBeforeMalformedJsonAndNeverWritesAnEmptySet() {
        // Parsing stops at the bare 5: records before it are kept, with a missing packageName read
        // as "", and the "3" record after it is lost.
        Set<InstallRecord> parsed = AppInstallStore.parseRecords(
                "[{\"campaignId\":\"1\",\"packageName\":\"a\"},{\"campaignId\":\"2\"},5,{\"campaignId\":\"3\"}]");
        Set<InstallRecord> expected = new HashSet<>();
        expected.add(new InstallRecord("1", "a"));
        expected.add(new InstallRecord("2", ""));
        assertEquals(expected, new HashSet<>(parsed));

        AppInstallStore store = AppInstallStore.getInstance(app);
        store.saveRecords(parsed);
        // Saving an empty set leaves the earlier saved records in place.
        store.saveRecords(Collections.<InstallRecord>emptySet());
        assertEquals(expected, new HashSet<>(store.loadRecords("A")));
    }
}
