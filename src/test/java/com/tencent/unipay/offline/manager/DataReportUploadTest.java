package com.tencent.unipay.offline.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.common.APConsts;

import org.junit.Test;

public class DataReportUploadTest extends SdkTestBase {

	@Test
	public void reportsGoUpInBatchesOfTwelveAndLeave() throws Exception {
		init();
		APDataReportManager manager = APDataReportManager.getInstance();
		for (int i = 0; i < 13; i++) {
			manager.insertDataReoprt("NetChannel", APConsts.NET_SHOW, null);
			Thread.sleep(2);
		}
		assertEquals(13, readFile(APConsts.DATA_REPORT_FILE).split("\n").length);
		setOnline(true);
		manager.upLoadMultiDataReoprt();
		assertTrue(idleUntil(() -> manager.dataReports.isEmpty()));
		assertEquals(2, server.reports.size());
		assertTrue(server.reports.get(0).startsWith("num=12&") || server.reports.get(1).startsWith("num=12&"));
		assertTrue(server.reports.get(0).startsWith("num=1&") || server.reports.get(1).startsWith("num=1&"));
		assertEquals("", readFile(APConsts.DATA_REPORT_FILE));
	}
}
