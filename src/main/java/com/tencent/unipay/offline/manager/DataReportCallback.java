/*
 * Handles the answer to a data report upload: with result code 0 it has APDataReportManager drop
 * the entries listed in the returned sequence, then rewrite its file. Errors and stops do nothing.
 */
package com.tencent.unipay.offline.manager;

import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;
import com.tencent.unipay.offline.network.model.APUpLoadDataReportAns;

final class DataReportCallback implements IAPHttpAnsObserver
{
	private APDataReportManager manager;

	DataReportCallback(APDataReportManager dataManager)
	{
		this.manager = dataManager;
	}

	@Override
	public final void onError(APBaseHttpAns aAns)
	{

	}

	@Override
	public final void onFinish(APBaseHttpAns aAns)
	{
		// Assumes the answer is an APUpLoadDataReportAns; any non-zero code leaves the manager's
		// data untouched.
		APUpLoadDataReportAns ans = (APUpLoadDataReportAns) aAns;
		if (ans.getResultCode() != 0)
		{
			return;
		}

		String sequence = ans.sequence;
		manager.removeReportedData(sequence);

		manager.saveDataReportToFile();

	}

	@Override
	public final void onStop(APBaseHttpAns aAns)
	{

	}
}
