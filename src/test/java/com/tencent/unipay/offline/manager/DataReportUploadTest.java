/*
 * Tests data report storage and upload. Reports are written one per line to the report file,
 * uploaded in batches of at most twelve once the device is online, and then removed from memory
 * and from the file. Extra text containing separator characters must survive the file round trip.
 */
package com.tencent.unipay.offline.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.model.APDataReport;

import org.junit.Test;

public class DataReportUploadTest extends SdkTestBase {

	@Test
	public void reportsGoUpInBatchesOfTwelveAndLeave() throws Exception {
		init();
		APDataReportManager manager = APDataReportManager.getInstance();
		for (int i = 0; i < 13; i++) {
			manager.insertDataReport("NetChannel", APConsts.NET_SHOW, null);
			Thread.sleep(2);
		}
		assertEquals(13, readFile(APConsts.DATA_REPORT_FILE).split("\n").length);
		setOnline(true);
		manager.upLoadMultiDataReport();
		assertTrue(idleUntil(() -> manager.dataReports.isEmpty()));
		// Thirteen reports split into a batch of 12 and a batch of 1. The server may receive
		// either batch first, so both orders are accepted.
		assertEquals(2, server.reports.size());
		assertTrue(server.reports.get(0).startsWith("num=12&") || server.reports.get(1).startsWith("num=12&"));
		assertTrue(server.reports.get(0).startsWith("num=1&") || server.reports.get(1).startsWith("num=1&"));
		// After a successful upload the report file is left empty.
		assertEquals("", readFile(APConsts.DATA_REPORT_FILE));
	}

	@Test
	public void reportTextWithSeparatorsComesBackFromTheFile() {
		init();
		APDataReportManager manager = APDataReportManager.getInstance();
		manager.insertDataReport("NetChannel", "sdk.sms.sendfail", "code:1|first line\nsecond line");
		// Clearing memory first makes loadSMSDataReport rebuild the list from the file alone.
		manager.dataReports.clear();
		manager.loadSMSDataReport();
		assertEquals(1, manager.dataReports.size());
		APDataReport report = (APDataReport) manager.dataReports.get(0);
		assertEquals("code:1|first line\nsecond line", report.extra);
		// The extra keeps its '|' and newline, and the billing index reads back as "-1".
		assertEquals("-1", report.billingIndex);
	}
}
