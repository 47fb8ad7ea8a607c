/*
 * Keeps a queue of paid orders that still have to be reported, mirrored in the private file
 * OrderInfoRecordFile as one "orderId,payDateTime,payMoney;" line per order.
 * upLoadOneRecordOrderInfo queues the current order, saves the file and sends that order at once
 * if the network is up. upLoadMultiRecordOrderInfo merges orders from the file, loads keys and
 * uploads the whole queue, directly or after a key fetch through OrderKeyCallback. onFinish
 * removes the orders whose IDs the server returns and rewrites the file, so only unconfirmed
 * orders remain. All file access goes through APManager's applicationContext, which must already
 * be set.
 */
package com.tencent.unipay.offline.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.APSecretKeyManager;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APOrderInfo;
import com.tencent.unipay.offline.network.http.APBackGroundGetKeyManager;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APNetworkManager;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;
import com.tencent.unipay.offline.network.model.APUploadOrderInfoAns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息管理类
 */
public class APOrderManager implements IAPHttpAnsObserver
{

	/**
	 * Holds APOrderInfo items; entries are added by the two upload methods and removed only by
	 * onFinish.
	 */
	private List orderList = new ArrayList();
	private static APOrderManager instance = null;

	private APOrderManager()
	{
		super();
	}

	/**
	 * Created lazily; the queue lives in this single shared instance.
	 */
	public static APOrderManager getInstance()
	{
		if (instance == null)
		{
			instance = new APOrderManager();
		}
		return instance;
	}

	/**
	 * 构建订单信息串
	 */
	private static String buildOrderString(APOrderInfo aOrderInfo)
	{
		// Gives "orderId,seconds,payMoney;"; if payDateTime cannot be parsed, the time field is
		// left out, giving "orderId,payMoney;".
		StringBuffer tempSb = new StringBuffer();

		tempSb.append(aOrderInfo.getOrderId() + ",");

		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// payDateTime must match this pattern; dividing the millisecond value by 1000 gives
			// epoch seconds.
			long temp = sdf.parse(aOrderInfo.getPayDateTime()).getTime() / 1000;
			tempSb.append(Long.toString(temp) + ",");
		} catch (Exception e)
		{
		}

		tempSb.append(aOrderInfo.getPayMoney() + ";");

		APLog.i(APOrderManager.class.getName(), "订单信息,msg：" + tempSb.toString());

		return tempSb.toString();
	}

	final void uploadOrderList()
	{
		// Does nothing when offline or when the queue is empty, so the queue stays as it is for a
		// later attempt.
		if (!APTools.IsNetworkAvailable())
			return;

		if (orderList.size() <= 0)
			return;

		StringBuffer orderStr = new StringBuffer();
		StringBuffer sequenceStr = new StringBuffer();

		for (int i = 0; i < orderList.size(); i++)
		{
			APOrderInfo tempInfo = (APOrderInfo) orderList.get(i);
			// Unlike buildOrderString, this sends the stored datetime string; the sequence string
			// lists the IDs with a trailing comma, e.g. orders A and B give "A,B,".
			orderStr.append(tempInfo.getOrderId() + "," + tempInfo.getPayDateTime() + "," + tempInfo.getPayMoney()
					+ ";");
			sequenceStr.append(tempInfo.getOrderId() + ",");
		}

		APNetworkManager.getInstance().upLoadOrderInfo(orderStr.toString(), sequenceStr.toString(), this);
	}

	/**
	 * The current order is queued and the whole list written to file first, so it is kept until
	 * the server confirms it, whether it is sent now or later.
	 */
	public void upLoadOneRecordOrderInfo()
	{
		orderList.add(APGlobalInfo.singleton().getOrderInfo());
		saveOrderInfoToFile();
		if (APTools.IsNetworkAvailable()) // 有网络连接，直接上报
		{
			// Only the current order is sent, with its time given in seconds.
			String orderInfo = buildOrderString(APGlobalInfo.singleton().getOrderInfo());

			// The sequence is this order's ID plus a comma, which onFinish uses to remove just
			// this order.
			APNetworkManager.getInstance().upLoadOrderInfo(orderInfo,
					APGlobalInfo.singleton().getOrderInfo().getOrderId() + ",", this);
		}
	}

	/**
	 * Writes one line per queued order, ending in ";" and a newline; an empty queue leaves an
	 * empty file. Failures are only logged, so the file may then lag behind the queue.
	 */
	public void saveOrderInfoToFile()
	{
		try
		{
			// MODE_PRIVATE overwrites the file, so the file always mirrors orderList.
			FileOutputStream fileStream = APManager.singleton().applicationContext.openFileOutput("OrderInfoRecordFile", Context.MODE_PRIVATE);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderList.size(); i++)
			{
				APOrderInfo tempOrder = (APOrderInfo) orderList.get(i);
				sb.append(tempOrder.getOrderId());
				sb.append(",");
				sb.append(tempOrder.getPayDateTime());
				sb.append(",");
				sb.append(tempOrder.getPayMoney());
				sb.append(";");
				sb.append("\n");
			}

			// getBytes uses the platform default charset, and upLoadMultiRecordOrderInfo reads the
			// file back with FileReader, which uses that same default.
			fileStream.write(sb.toString().getBytes());
			fileStream.flush();
			fileStream.close();
		} catch (Exception e)
		{
			APLog.i(APOrderManager.class.getName(), "保存订单信息到本地异常,errorMsg:" + e.getMessage());
		}
	}

	/**
	 * Adds the file's orders that orderList doesn't hold yet and loads the keys for the current
	 * open ID. If both keys are non-empty, it uploads directly. Otherwise it fetches a key first
	 * and uploads from OrderKeyCallback.
	 */
	public void upLoadMultiRecordOrderInfo()
	{
		//找出本地需要补报的订单:
		try
		{
			// Same file that saveOrderInfoToFile writes, since openFileOutput stores files in
			// getFilesDir().
			File fileToRead = new File(APManager.singleton().applicationContext.getFilesDir() + "/OrderInfoRecordFile");
			if (fileToRead.exists())
			{
				FileReader fileReader = new FileReader(fileToRead);
				BufferedReader bufferedReader = new BufferedReader(fileReader);

				String lineString;
				while ((lineString = bufferedReader.readLine()) != null)
				{
					try
					{
						APOrderInfo orderInfo = new APOrderInfo();
						//每次读取一行，每行格式：订单号,支付时间,支付金额;
						String orderStr = lineString.substring(0, lineString.length() - 1); //去掉最后的;号
						String[] orderArrary = orderStr.split(",");
						orderInfo.setOrderId(orderArrary[0]);
						orderInfo.setPayDateTime(orderArrary[1]);
						// A line with too few fields or a non-numeric amount throws here; the
						// inner catch skips only that line and reading continues.
						orderInfo.setPayMoney(Integer.parseInt(orderArrary[2]));
						boolean isInList = false;
						for (int i = 0; i < orderList.size(); i++)
						{
							// Order IDs already in the queue are skipped, so reading the file
							// again does not duplicate entries.
							isInList |= orderInfo.getOrderId().equals(((APOrderInfo) orderList.get(i)).getOrderId());
						}
						if (!isInList)
							orderList.add(orderInfo);
					} catch (Exception e)
					{
						APLog.i(APOrderManager.class.getName(), "解析本地订单信息异常,errorMsg:" + e.getMessage());
					}
				}

				bufferedReader.close();
				fileReader.close();
			}
		} catch (Exception e)
		{
			APLog.i(APOrderManager.class.getName(), "读取本地订单信息异常,errorMsg:" + e.getMessage());
		}

		if (orderList != null && orderList.size() > 0)
		{
			//read key
			String openId = APGlobalInfo.singleton().getUserInfo().getOpenId();
			String secretKey = APSecretKeyManager.getInstance(APManager.singleton().applicationContext).readSecretKey(openId);
			APAppDataInfo.singleton().setSecretKey(secretKey);
			String cryptKey = APSecretKeyManager.getInstance(APManager.singleton().applicationContext).readCryptKey(openId);
			APAppDataInfo.singleton().setCryptKey(cryptKey);
			String cryptKeyTime = APSecretKeyManager.getInstance(APManager.singleton().applicationContext).readCryptKeyTime(openId);
			APAppDataInfo.singleton().setCryptKeyTime(cryptKeyTime);

			// Uploads only when both keys read for this open ID are non-empty; otherwise a key
			// fetch runs first.
			if (APAppDataInfo.singleton().getSecretKey().length() > 0 && APAppDataInfo.singleton().getCryptKey().length() > 0)
			{
				uploadOrderList();
			}
			else
			{
				APBackGroundGetKeyManager getKeyManager = new APBackGroundGetKeyManager();
				// On success the callback calls uploadOrderList; on failure or cancel the queue
				// and file are left unchanged.
				getKeyManager.changeKey(new OrderKeyCallback(this));
			}
		}

	}

	/**
	 * Upload errors leave the queue and the file unchanged, so those orders are retried on the
	 * next upload.
	 */
	@Override
	public void onError(APBaseHttpAns aAns)
	{

	}

	@Override
	public void onFinish(APBaseHttpAns aAns)
	{
		// Assumes every answer sent to this observer is an APUploadOrderInfoAns.
		APUploadOrderInfoAns ans = (APUploadOrderInfoAns) aAns;
		// A non-zero result code leaves the queue as it is.
		if (ans.getResultCode() != 0)
			return;

		String sequence = ans.sequence;
		if (sequence == null || TextUtils.isEmpty(sequence))
			return;

		// String.split drops trailing empty strings, so "A,B," gives ["A","B"].
		String[] sequenceArray = sequence.split(",");
		if (sequenceArray == null || sequenceArray.length <= 0)
			return;

		// 删除当前已上报订单
		for (int i = 0; i < sequenceArray.length; i++)
		{
			String tempStr = sequenceArray[i];

			for (int j = 0; j < orderList.size(); j++)
			{
				if (tempStr.equals(((APOrderInfo) orderList.get(j)).getOrderId()))
				{
					// Removes only the first order with this ID, then moves on to the next
					// returned ID.
					orderList.remove(j);
					break;
				}
			}

		}

		// 将剩余订单写入本地
		saveOrderInfoToFile();

	}

	@Override
	public void onStop(APBaseHttpAns aAns)
	{

	}

}
