/*
 * Keeps the SDK's channel configuration files in step between the app's assets and its private
 * files directory. init reads the pf from the publish-channel asset. It then makes sure an
 * encrypted recommend-channel file exists under files/tencent/unipay/config, copying it from
 * assets when it is absent, and parses the encrypted interface-params asset. Later,
 * getAPChannelConfig decrypts that stored file and fills the shared APChannelConfig singleton for
 * the device's operator, while updateRecommendChannelConfig merges a server answer into it and
 * writes it back encrypted. Failures that stop a payment are reported through APManager's
 * payCallBack as PAY_FAIL; the rest are only logged.
 */
package com.tencent.unipay.offline.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APChannelConfigXMLOperator;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APOperatorTools;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APChannelConfig;
import com.tencent.unipay.offline.network.model.APGetServerConfigAns;

import java.io.File;

/**
 * 
 * @Description 可用推荐计费通道管理类
 *
 */
public class APChannelConfigManager {
	/**
	 * update recommend channel config and replace the content of assets recommend channel config file to data dir file 
	 * @param ans channel info got from server
	 */
	public boolean updateRecommendChannelConfig(APGetServerConfigAns ans){
		// Returns true both when there was nothing to write and when the write succeeded; false
		// means reading, encrypting or writing failed.
		boolean ret = false;
		
		// This is the decrypted current content; when the stored file is missing, this call first
		// recreates it from assets.
		String curRecommendChannelConfig = readRecommendChannelConfig(APManager.singleton().applicationContext);
		if(null == curRecommendChannelConfig){
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "读取配置文件内容异常");
			return ret;
		}
		
		try {
			APChannelConfigXMLOperator operator = new APChannelConfigXMLOperator(curRecommendChannelConfig);
			String updatedRecommendChannelConfig = operator.updateRecommendChannelContent(ans);
			// A null merge result or identical content counts as success and skips the
			// encrypt-and-write, leaving the file untouched.
			if(null == updatedRecommendChannelConfig || curRecommendChannelConfig.equals(updatedRecommendChannelConfig)){
				ret = true;
				return ret;
			}
			
			String resultEncrypted;
			try {
				// The stored file must stay encrypted, because readRecommendChannelConfig decrypts
				// whatever it reads back.
				resultEncrypted = AESUtils.encrypt(updatedRecommendChannelConfig,"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "推荐渠道配置加密异常");
				return ret;
			}
			
			
			try {
				String dataDir = APManager.singleton().applicationContext.getFilesDir().getAbsolutePath();
				// Same directory and file name as readRecommendChannelConfig and
				// copyRecommendConfigFromAssets use; changing one path without the others breaks
				// the round trip.
				File dataDirFile = new File(dataDir + "/tencent/unipay/config");
				if(!dataDirFile.exists()){
					dataDirFile.mkdirs();
				}
				// ret takes the writer's own result, so a failed write that throws nothing still
				// returns false.
				ret = APTools.writeDataToDataDirFile(dataDirFile,"tencent_unipay_recommend_channel_config.xml",resultEncrypted);
			} catch (Exception e) {
				APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "data区创建文件夹失败或配置文件写入异常,errorMsg:" + e.getMessage());
				return ret;
			}	
		} catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "修改渠道配置异常,errorMsg:" + e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Returns the decrypted XML, or null when the file can't be read, copied or decrypted; each
	 * failure is logged here and the caller decides whether to report it.
	 */
	private String readRecommendChannelConfig(Context context){
		String ret = null;
		
		try{
			String dataDir = context.getFilesDir().getAbsolutePath();
			String configFilePathname = dataDir + "/tencent/unipay/config/" + "tencent_unipay_recommend_channel_config.xml";
			File recommendConfigFile = new File(configFilePathname);
			
			if((recommendConfigFile.exists())){
				String xml = APTools.getStrFromFile(configFilePathname);
				if(null == xml){
					APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取推荐渠道配置异常");
				}else{
					try {
						ret = AESUtils.decrypt(xml,"YOUR_AES_KEY_16B");
					} catch (Exception e) {
						APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "推荐渠道配置解密异常,errorMsg:" + e.getMessage());
					}
				}
			}else{
				// ensureRecommendConfigFile copies the asset content unchanged, so the decrypt
				// below runs on the asset's bytes and expects them to already be ciphertext.
				if(ensureRecommendConfigFile(context)){ // 推荐渠道配置不存在则从assets重新拷贝一份
					String xml = APTools.getStrFromFile(configFilePathname);
					if(null == xml){
						APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取推荐渠道配置异常");
					}else{
						try {
							ret = AESUtils.decrypt(xml,"YOUR_AES_KEY_16B");
						} catch (Exception e) {
							APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "推荐渠道配置解密异常,errorMsg:" + e.getMessage());
						}
					}
				}
			}
		}catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取推荐渠道配置异常,errorMsg:" + e.getMessage());
		}
		
		return ret;
	}
	
	/**
	 * Reads the same asset as setOfferId but has the operator parse the pay interface parameters;
	 * a false result or any exception is reported as PAY_FAIL.
	 */
	private static boolean initPayInterfaceParams(Context context){
		boolean ret = false;
		try {
			String xml = APTools.getFileFromAssets(context, "tencent_unipay_pay_interface_params_config.xml");
			String xmlDecrypted = AESUtils.decrypt(xml,"YOUR_AES_KEY_16B");
			APChannelConfigXMLOperator channelConfigXMLOperator = new APChannelConfigXMLOperator(xmlDecrypted);
			ret = channelConfigXMLOperator.getPayInterfaceParam();
			if(!ret){
				APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "解析接口参数配置异常");
				return ret;
			}
		} catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取接口参数配置异常");
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "读取接口参数配置异常");
			ret = false;
		} 
		return ret;
	}
	
	/**
	 * Runs the three loaders in a fixed order, each regardless of the others' success; only the
	 * last two report failure through the callback, and no result is returned.
	 */
	public void init(Context context){
		initPf(context);
		ensureRecommendConfigFile(context);
		initPayInterfaceParams(context);
	}
	
	public void initPf(Context context){
		try{
			// 配置文件读取失败不处理
			String xml = APTools.getFileFromAssets(context, "tencent_unipay_publish_channel_config.xml");
			APChannelConfigXMLOperator channelConfigXMLOperator = new APChannelConfigXMLOperator(xml);
			String pf = channelConfigXMLOperator.getPf();
			
			// APDataReportManager later reads this pf back as each report's channelId.
			APGlobalInfo.singleton().getUserInfo().setPf(pf);
		}catch(Exception e){
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取pf配置异常");
		} 
	}
	
	/**
	 * The offerid stored here is copied into each record built by
	 * APDataReportManager.getDataReport, so it should be set before reports are built for them to
	 * carry it.
	 */
	public void setOfferId(Context context) {
		try {
			// 从接口参数配置文件读取offerid
			String xml = APTools.getFileFromAssets(context, "tencent_unipay_pay_interface_params_config.xml");
			String xmlDecrypted = AESUtils.decrypt(xml,"YOUR_AES_KEY_16B");
			APChannelConfigXMLOperator channelConfigXMLOperator = new APChannelConfigXMLOperator(xmlDecrypted);
			String offerid = channelConfigXMLOperator.getOfferId();
			
			APAppDataInfo.singleton().setOfferid(offerid);
		}catch(Exception e){
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "读取接口参数配置异常");
		}
	}
	
	/**
	 * Copies the recommend-channel asset into the data directory as is; returns true only when the
	 * writer reports success, and false when the asset can't be read, is null, or the write fails.
	 */
	private static boolean copyRecommendConfigFromAssets(Context context){
		boolean ret = false;
		String xml = "";
		try{
			xml = APTools.getFileFromAssets(context, "tencent_unipay_recommend_channel_config.xml");
		}catch(Exception e){
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "从assets目录下获取文件内容异常");
			return ret;
		}
		
		if (null == xml) {
			APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "tencent_unipay_recommend_channel_config.xml文件读取失败或不存在");
		} else {
			try {
				String dataDir = context.getFilesDir().getAbsolutePath();
				File dataDirFile = new File(dataDir + "/tencent/unipay/config");
				if(!dataDirFile.exists()){
					dataDirFile.mkdirs();
				}
				ret = APTools.writeDataToDataDirFile(dataDirFile,"tencent_unipay_recommend_channel_config.xml",xml);
			} catch (Exception e) {
				APLog.i("com.tencent.unipay.offline.manager.APChannelConfigMananger", "data区创建文件夹失败或配置文件写入异常,errorMsg:" + e.getMessage());
				return ret;
			}
		}
		return ret;
	}
	
	/**
	 * Returns true when the file already exists, without checking its content, so an unreadable
	 * file is not replaced here; only a failed copy triggers the PAY_FAIL callback.
	 */
	private boolean ensureRecommendConfigFile(Context context){
		String dataDir = context.getFilesDir().getAbsolutePath();
		String configFilePathname = dataDir + "/tencent/unipay/config/" + "tencent_unipay_recommend_channel_config.xml";
		File recommendConfigFile = new File(configFilePathname);
		boolean ret = true;
		
		if (!recommendConfigFile.exists()) {//data目录不存在推荐配置文件，重新从assets目录拷贝
			ret = copyRecommendConfigFromAssets(context);
			if(!ret){
				APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "拷贝渠道配置文件到data区");
				return ret;
			}
		}
		return ret;
	}
	
	/**
	 * index selects which entry of the operator's channel tag is used and is passed to
	 * parseChannelConfig unchanged; a null result from either step is reported as PAY_FAIL.
	 */
	public APChannelConfig getAPChannelConfig(Context context,int index){
		APChannelConfig ret = null;
		
		String xml = readRecommendChannelConfig(context);
		if (null == xml) {
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "读取配置文件内容异常");
			return ret;
		}
		
		ret = parseChannelConfig(context,xml,index);
		if(null == ret){
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "解析推荐渠道配置异常");
		}
		
		return ret;
	}

	/**
	 * Fills and returns the shared APChannelConfig singleton, so every caller sees the same
	 * instance. Nothing is caught here; a NumberFormatException from a numeric tag reaches the
	 * caller.
	 */
	private static APChannelConfig parseChannelConfig(Context context,String xml,int index) {
		APChannelConfig ret = null;
			APChannelConfigXMLOperator channelConfigXMLOperator = new APChannelConfigXMLOperator(
					xml);
			String configVersion = channelConfigXMLOperator
					.getChannelConfigValueByTag("ConfigVersion");
			String userId = channelConfigXMLOperator
					.getChannelConfigValueByTag("UserId");
			String userState = channelConfigXMLOperator
					.getChannelConfigValueByTag("UserState");

			String limitQuotaTimes = channelConfigXMLOperator
					.getChannelConfigValueByTag("LimitQuotaTimes");
			String limitNumTimes = channelConfigXMLOperator
					.getChannelConfigValueByTag("LimitNumTimes");
			String limitQuota = channelConfigXMLOperator
					.getChannelConfigValueByTag("LimitQuota");
			String limitNum = channelConfigXMLOperator
					.getChannelConfigValueByTag("LimitNum");
			String channel = "";
			
			APOperatorTools channelTools = new APOperatorTools(context);
			// Chooses the channel tag by the SIM operator; the NetChannel lookup ignores index,
			// and any other operator value leaves channel as an empty string.
			switch (channelTools.getOperator()) {
			case APOperatorTools.OPERATOR_UNKOWN:
				// 表示当前用户不属于三网中的任何一网,	统一读取网络渠道通道
				channel = channelConfigXMLOperator.getChannelConfigValueByTag("NetChannel");
				break;
			case APOperatorTools.OPERATOR_MOBILE:
				channel = channelConfigXMLOperator.getChannelConfigValueByTag("MobileChannel",index);
				break;
			case APOperatorTools.OPERATOR_TELECOM:
				channel = channelConfigXMLOperator.getChannelConfigValueByTag("TelecomChannel",index);
				break;
			case APOperatorTools.OPERATOR_UNICOM:
				channel = channelConfigXMLOperator.getChannelConfigValueByTag("UnicomChannel",index);
				break;
			default:
				break;
			}

			// 保存读取配置文件所得的信息
			ret = APChannelConfig.singleton();
			// Numeric fields are set only when their tag is non-empty, so a missing tag keeps the
			// singleton's value from an earlier parse; for example, a config without LimitNum
			// leaves the previous LimitNum in place.
			if(!TextUtils.isEmpty(configVersion)){
				ret.setVersion(Integer.parseInt(configVersion));
			}
			// userId, userState and the pay channel are always overwritten, even with null.
			ret.setUserId(userId);
			ret.setUserState(userState);
			if(!TextUtils.isEmpty(limitQuotaTimes)){
				ret.setLimitQuotaTimes(Integer.parseInt(limitQuotaTimes));
			}
			if(!TextUtils.isEmpty(limitNumTimes)){
				ret.setLimitNumTimes(Integer.parseInt(limitNumTimes));
			}
			if(!TextUtils.isEmpty(limitQuota)){
				ret.setLimitQuota(Integer.parseInt(limitQuota));
			}
			if(!TextUtils.isEmpty(limitNum)){
				ret.setLimitNum(Integer.parseInt(limitNum));
			}
			ret.setPayChannel(channel);
		return ret;
	}
}
