/*
 * Checks that ReportUtils sends exposure reports only for listing numbers not yet reported under
 * the same visit type, while click reports are sent on every call. Counts are taken relative to
 * the backend's report list before the test, so reports from earlier tests do not affect them.
 */
package com.mitetra.mkllovehome.web;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.util.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** Exposure reports reach the backend once per listing and type; clicks are sent each time. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void exposureIsReportedOncePerListingAndTypeAndClicksAlways() {
        BackendServer server = TestHost.backend();
        int before = server.reports().size();
        // Clears the caches for types 1 and 3, so numbers seen in earlier tests do not suppress
        // these reports.
        ReportUtils.clearCache(1);
        ReportUtils.clearCache(3);
        ReportUtils.reportData(RuntimeEnvironment.getApplication(), "二手房列表", "筛选列表", Arrays.asList("A1", "B1"), 1);
        TestHost.idleUntil(() -> server.reports().size() == before + 1);
        // This call shares B1 with the first, so only C1 is sent. The type-3 call keeps its own
        // cache and sends B1. The last type-1 call has A1 and C1 both seen, so it sends nothing.
        // Adding the click gives 4 reports in all.
        ReportUtils.reportData(RuntimeEnvironment.getApplication(), "二手房列表", "筛选列表", Arrays.asList("B1", "C1"), 1);
        ReportUtils.reportData(RuntimeEnvironment.getApplication(), "租房列表", "筛选列表", Arrays.asList("B1"), 3);
        ReportUtils.reportData(RuntimeEnvironment.getApplication(), "二手房列表", "筛选列表", Arrays.asList("A1", "C1"), 1);
        ReportUtils.reportClick(RuntimeEnvironment.getApplication(), "二手房详情", "经纪人", "A1", 2, 1);
        TestHost.idleUntil(() -> server.reports().size() == before + 4);
        // The extra idle gives any unexpected fifth report time to arrive, so the exact count of 4
        // below would catch it.
        TestHost.idleFor(300);

        List<JsonObject> sent = server.reports().subList(before, server.reports().size());
        assertEquals(4, sent.size());
        assertEquals("[\"A1\",\"B1\"]", sent.get(0).get("visitNoList").toString());
        assertEquals("二手房列表", sent.get(0).get("page").getAsString());
        assertEquals("android", sent.get(0).get("platform").getAsString());
        assertEquals(1, sent.get(0).get("visitType").getAsInt());
        assertEquals(1, sent.stream().filter(r -> "[\"C1\"]".equals(String.valueOf(r.get("visitNoList")))).count());
        assertEquals(1, sent.stream().filter(r -> "[\"B1\"]".equals(String.valueOf(r.get("visitNoList")))
                && r.get("visitType").getAsInt() == 3).count());
        // The click report is the only one carrying a single visitNo with eventType 2.
        assertEquals(1, sent.stream().filter(r -> r.has("visitNo") && r.get("eventType").getAsInt() == 2).count());
    }
}
