/*
 * Queues payment report records in memory, mirrors them to the private file DataReoprtFile, and
 * uploads them in batches. insertDataReport builds a record from the current pay parameters of the
 * given billing type, adds it unless its sequenceId is already queued, and rewrites the whole
 * file. upLoadMultiDataReport first merges the file back into memory. getMultiReportRecord then
 * splits the queue into request strings of at most 12 records and stores each batch's sequenceIds
 * under its index. Each batch is sent with that index as its id, which is the key
 * removeReportedData uses to drop the batch's records from memory.
 */
package com.tencent.unipay.offline.manager;

import android.content.Context;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.common.tools.APOperatorTools;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APDataReport;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;
import com.tencent.unipay.offline.network.http.APNetworkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APDataReportManager {

	/**
	 * Raw list of APDataReport in insertion order; that order decides which batch each record
	 * lands in.
	 */
	List dataReports;
	/**
	 * Maps a batch index as a String ("0", "1", ...) to an ArrayList of sequenceId strings; each
	 * getMultiReportRecord call overwrites the keys it reuses.
	 */
	HashMap batchSequenceIds;
	private static APDataReportManager instance = null;
	public static final String SMSREPORTTYPE = "TencentUnipaySMS";

	private APDataReportManager() {
		dataReports = new ArrayList();
		batchSequenceIds = new HashMap();
	}

	// 移除指定批次对应的上报数据
	void removeReportedData(String batchId) {
		// Removes the in-memory records whose sequenceId is listed for batchId, then forgets the
		// batch; the file changes only at a later saveDataReportToFile.
		for (int i = 0; i < batchSequenceIds.size(); i++) {
			ArrayList sequenceIds = (ArrayList) batchSequenceIds.get(batchId);
			for (int j = 0; j < sequenceIds.size(); j++) {
				String sequenceId = (String) sequenceIds.get(j);
				for (int k = 0; k < dataReports.size(); k++) {
					if (sequenceId.equals(((APDataReport) dataReports.get(k)).sequenceId)) {
						dataReports.remove(k);
					}
				}
			}
		}
		batchSequenceIds.remove(batchId);
	}

	/**
	 * Created lazily on first use; the instance and its queue then live for the rest of the
	 * process.
	 */
	public static APDataReportManager getInstance() {
		if (instance == null) {
			instance = new APDataReportManager();
		}
		return instance;
	}

	/**
	 * Builds a record from the singleton that matches billingType; an unknown type leaves goodsId,
	 * gameId, point and money empty and both bases 0. sequenceId, times, billingIndex and
	 * serviceCode are not set here.
	 */
	public APDataReport getDataReport(String billingType, String url, String responseContent){
		APDataReport dataReport = new APDataReport();
		dataReport.offerId = APAppDataInfo.singleton().getOfferid();
		
		String goodsId = "";
		String gameId = "";
		String point = "";
		String money = "";
		int mobileGameBase = 0;
		int unicomGameBase = 0;
		if("Mobile_HE".equals(billingType)){
			goodsId = APInterfaceParamMobileHe.singleton().getCurrentPayParam().getGoodsId();
			gameId = APInterfaceParamMobileHe.singleton().getGameId();
			// point is the position of the current pay param in its list, so the third entry gives
			// "2"; indexOf yields "-1" when the param is not in the list.
			point = String.valueOf(APInterfaceParamMobileHe.singleton().getPayParamsList().indexOf(APInterfaceParamMobileHe.singleton().getCurrentPayParam()));
			money = APInterfaceParamMobileHe.singleton().getCurrentPayParam().getMoney();
			mobileGameBase = APConsts.MOBILE_HE;
		}else if("Mobile_MM".equals(billingType)){
			goodsId = APInterfaceParamMobileMM.singleton().getCurrentPayParam().getGoodsId();
			gameId = APInterfaceParamMobileMM.singleton().getGameId();
			point = String.valueOf(APInterfaceParamMobileMM.singleton().getPayParamsList().indexOf(APInterfaceParamMobileMM.singleton().getCurrentPayParam()));
			money = APInterfaceParamMobileMM.singleton().getCurrentPayParam().getMoney();
			mobileGameBase = APConsts.MOBILE_MM;
		} else if("Telecom_AI".equals(billingType)) {
			goodsId = APInterfaceParamTelecomAi.singleton().getCurrentPayParam().getGoodsId();
			gameId = APInterfaceParamTelecomAi.singleton().getGameId();
			point = String.valueOf(APInterfaceParamTelecomAi.singleton().getPayParamsList().indexOf(APInterfaceParamTelecomAi.singleton().getCurrentPayParam()));
			money = APInterfaceParamTelecomAi.singleton().getCurrentPayParam().getMoney();
		} else if("Unicom_WO".equals(billingType)) {
			goodsId = APInterfaceParamUnicomWo.singleton().getCurrentPayParam().getGoodsId();
			gameId = APInterfaceParamUnicomWo.singleton().getGameId();
			point = String.valueOf(APInterfaceParamUnicomWo.singleton().getPayParamsList().indexOf(APInterfaceParamUnicomWo.singleton().getCurrentPayParam()));
			money = APInterfaceParamUnicomWo.singleton().getCurrentPayParam().getMoney();
			unicomGameBase = APConsts.UNICOM_WO;
		}
		dataReport.goodsId = goodsId;
		dataReport.channelId = APGlobalInfo.singleton().getUserInfo().getPf();
		dataReport.devType = APAppDataInfo.singleton().getEnv();
		dataReport.gamesId = gameId;
		dataReport.amount = "1";
		dataReport.point = point;
		dataReport.operator = "" + (new APOperatorTools(APManager.singleton().applicationContext)).getOperator();
		dataReport.money = money;
		dataReport.userId = APGlobalInfo.singleton().getUserInfo().getOpenId();
		dataReport.unicomGameBase = unicomGameBase;
		dataReport.imei = APTools.getIMEI();
		dataReport.mobileGameBase = mobileGameBase;
		dataReport.iformat = url;
		dataReport.extra = responseContent;
		
		return dataReport;
	}
	/**
	 * Keeps the first record for each sequenceId and drops later ones with the same id, which
	 * stops reloads from the file from duplicating queued records.
	 */
	public void insertData(APDataReport dataReport){
		for (int i = 0; i < dataReports.size(); i++) {
			APDataReport item = (APDataReport) dataReports.get(i);
			if (dataReport.sequenceId.equals(item.sequenceId)) return;
		}
		dataReports.add(dataReport);
	}
	public int getMultiReportRecord(ArrayList reports){
		reports.clear();
		int iRet = 0;
		int sendNum = dataReports.size();
		if(sendNum > 0) {
			int reportCount = 12;
			// Ceiling division: 25 records give (25 + 11) / 12 = 3 batches of 12, 12 and 1; an
			// empty queue returns 0, leaving reports empty and batchSequenceIds unchanged.
			iRet = (sendNum + reportCount - 1) / reportCount;

			StringBuffer report = new StringBuffer();
			for (int i = 0; i < iRet; i++) {
				ArrayList sequenceIds = new ArrayList();
				int num = 0;
				for (int j = 0; j < reportCount && (i * reportCount + j) < sendNum; j++) 
				{
					num++;
					// j restarts at 0 in each batch, so record names run from record0 to record11
					// within one request.
					report.append("record" + j + "=");
					int index = i * reportCount + j;
					APDataReport dataReport = (APDataReport) dataReports.get(index);
					sequenceIds.add(dataReport.sequenceId);
					// Each record is a "|"-joined list of numeric key=value pairs; these keys and
					// their order form the upload format.
					report.append("3=" + dataReport.userId);
					report.append("|7=" + "0");
					report.append("|8=" + APDataReportManager.SMSREPORTTYPE);
					report.append("|17=" + dataReport.operator);
					report.append("|21=" + dataReport.iformat);
					report.append("|24=" + dataReport.offerId);
					report.append("|26=" + dataReport.channelId);
					report.append("|20=" + dataReport.gamesId);
					report.append("|28=" + dataReport.amount);
					report.append("|29=" + dataReport.goodsId);
					report.append("|31=" + dataReport.devType);
					report.append("|33=" + dataReport.point);
					report.append("|36=" + APCommMethod.getVersion());
					report.append("|38=" + dataReport.times);
					report.append("|45=" + dataReport.money);
					report.append("|46=" + dataReport.extra);
					report.append("|54=" + dataReport.unicomGameBase);
					report.append("|55=" + dataReport.mobileGameBase);
					report.append("|56=" + dataReport.billingIndex);
					report.append("&");
				}
				// Strips the "&" after the last record, giving for two records
				// "num=2&record0=...&record1=...".
				if(report.length() > 0){
					//删除最后一个&
					report.deleteCharAt(report .length() - 1);
				}
				
				StringBuffer multiReport = new StringBuffer();
				multiReport.append("num=");
				multiReport.append(num);
				multiReport.append("&");
				multiReport.append(report.toString());
				reports.add(multiReport.toString());
				report.setLength(0);
				// The key is the batch index, matching the id upLoadMultiDataReportExtend sends
				// for the same batch.
				batchSequenceIds.put(String.valueOf(i), sequenceIds);
			}
		}
		return iRet;
	}

	/**
	 * After this call the file matches the in-memory queue, since each insert rewrites all
	 * records.
	 */
	public void insertDataReport(String billingType, String url, String responseContent){
		insertData(getDataReport(billingType, url, responseContent));
		saveDataReportToFile();
	}
	
	public void loadSMSDataReport(){
		try {
			// Must name the same file that saveDataReportToFile opens through openFileOutput.
			String dataReportPath = APManager.singleton().applicationContext.getFilesDir() + "/" + "DataReoprtFile";
			File file = new File(dataReportPath);
			if (file.exists()) {
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				String str;
				try {
					while ((str = br.readLine()) != null) {
						try {
							APDataReport dataReport = new APDataReport();
							// A saved line ends with "|", and split drops the trailing empty
							// token, leaving 18 fields at indices 0 to 17.
							String[] tempStrs = str.split("\\|");
							if (tempStrs.length >= 11) {
								dataReport.offerId = tempStrs[0];
								dataReport.gamesId = tempStrs[1];
								dataReport.serviceCode = tempStrs[2];
								dataReport.userId = tempStrs[3];
								dataReport.channelId = tempStrs[4];
								dataReport.goodsId = tempStrs[5];
								dataReport.times = tempStrs[6];
								dataReport.devType = tempStrs[7];
								dataReport.sequenceId = tempStrs[8];
								dataReport.operator = tempStrs[9];
								dataReport.amount = tempStrs[10];
								dataReport.point = tempStrs[11];
								dataReport.imei = tempStrs[12];
								// A line whose fields can't be read or parsed is caught below,
								// logged and skipped, and the remaining lines still load.
								dataReport.mobileGameBase = Integer.parseInt(tempStrs[13]);
								dataReport.unicomGameBase = Integer.parseInt(tempStrs[14]);
								dataReport.iformat = tempStrs[15];
								// Reverses the URL encoding applied to extra when saving.
								dataReport.extra = URLDecoder.decode(tempStrs[16], "UTF-8");
								dataReport.billingIndex = tempStrs[17];
								this.insertData(dataReport);
							}
						} catch (Exception e) {
							APLog.i("com.tencent.unipay.offline.manager.APDataReportManager", "读取日志文件内容异常,errorMsg:" + e.getMessage());
						}
					}
				} finally {
					br.close();
					fr.close();
				}
			}
		} catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.manager.APDataReportManager", "读取日志文件异常,errorMsg:" + e.getMessage());
		}
	}
	/**
	 * 保存上报数据到文件
	 */
	public void saveDataReportToFile(){
		// MODE_PRIVATE truncates the file, so every call rewrites all reports. The field order
		// must match the indices in loadSMSDataReport.
		// extra is URL-encoded, so a "|" or line break in it stays inside its field.
		try{
			FileOutputStream stream = APManager.singleton().applicationContext.openFileOutput("DataReoprtFile", Context.MODE_PRIVATE);
			int totalDataReport = dataReports.size();
			for(int i=0;i < totalDataReport;i++){
				APDataReport dataReport = (APDataReport) dataReports.get(i);
				StringBuffer sb = new StringBuffer();
				sb.append(dataReport.offerId);
				sb.append("|").append(dataReport.gamesId);
				sb.append("|").append(dataReport.serviceCode);
				sb.append("|").append(dataReport.userId);
				sb.append("|").append(dataReport.channelId);
				sb.append("|").append(dataReport.goodsId);
				sb.append("|").append(dataReport.times);
				sb.append("|").append(dataReport.devType);
				sb.append("|").append(dataReport.sequenceId);
				sb.append("|").append(dataReport.operator);
				sb.append("|").append(dataReport.amount);
				sb.append("|").append(dataReport.point);
				sb.append("|").append(dataReport.imei);
				sb.append("|").append(dataReport.mobileGameBase);
				sb.append("|").append(dataReport.unicomGameBase);
				sb.append("|").append(dataReport.iformat);
				// String.valueOf writes a null extra as "null", which loads back as that text;
				// other null fields are appended as "null" too.
				sb.append("|").append(APTools.urlEncode(String.valueOf(dataReport.extra), 1));
				sb.append("|").append(dataReport.billingIndex);
				// The "|" before the newline yields an empty last token, which the loader's split
				// discards.
				sb.append("|").append("\n");
				stream.write(sb.toString().getBytes());
			}
			stream.flush();
			stream.close();
		}catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.manager.APDataReportManager", "保存日志文件内容异常,errorMsg:" + e.getMessage());
		}
	}
	/**
	 * Loading first merges records left in the file from an earlier run; insertData skips those
	 * whose sequenceId is already queued.
	 */
	public void upLoadMultiDataReport() {
		loadSMSDataReport();
		if (dataReports == null || dataReports.size() <= 0){
			return;
		}

		if (!APTools.IsNetworkAvailable(APManager.singleton().applicationContext)){
			return;
		}
		
		upLoadMultiDataReportExtend();
	}
	public void upLoadMultiDataReportExtend() {
		// Checked again because this method is public and can be called without the check in
		// upLoadMultiDataReport.
		if (!APTools.IsNetworkAvailable(APManager.singleton().applicationContext)){
			return;
		}
		String report = "";
		ArrayList reports = new ArrayList();
		int iRet = getMultiReportRecord(reports);
		
		for (int i = 0; i < iRet; i++) {
			report = (String) reports.get(i);
			if(report.equals("")){
				break;
			}
			// Batch i is sent with id String.valueOf(i), the same key under which
			// getMultiReportRecord stored its sequenceIds; the callback receives this manager.
			APNetworkManager.getInstance().dataReport(report, String.valueOf(i),new DataReportCallback(this));
		}
	}
}
