/*
 * Parses a payment channel configuration XML held as a string and answers questions about it:
 * single tag values, which channel to recommend for a given amount, and the per-channel payment
 * parameters. getChannelConfigValueByTag and updateRecommendChannelContent each parse xmlContent
 * afresh, while getOfferId, getPayInterfaceParam and getPf rewind and parse the shared byte
 * stream. getPayInterfaceParam fills the process-wide parameter singletons for the Mobile He,
 * Mobile MM, Telecom Ai, Unicom Wo and Net channels. updateRecommendChannelContent builds a new
 * configuration document from the current one plus a server answer, and returns it as a string
 * rather than changing this object. Every public method catches any exception, logs it and returns
 * an empty, null or false result instead of throwing.
 */
package com.tencent.unipay.offline.common;

import com.tencent.unipay.offline.common.tools.APOperatorTools;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;
import com.tencent.unipay.offline.model.APInterfacePayParamMobileHe;
import com.tencent.unipay.offline.model.APInterfacePayParamMobileMM;
import com.tencent.unipay.offline.model.APInterfacePayParamNet;
import com.tencent.unipay.offline.model.APInterfacePayParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfacePayParamUnicomWo;
import com.tencent.unipay.offline.model.APPayChannelParam;
import com.tencent.unipay.offline.network.model.APGetServerConfigAns;
import com.tencent.unipay.offline.paychannel.APMobileHEGamePay;
import com.tencent.unipay.offline.paychannel.APMobileMMGamePay;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用于解析支付渠道配置文件类
 * 
 */
public class APChannelConfigXMLOperator {
	/**
	 * getOfferId, getPayInterfaceParam and getPf reset this stream before they parse it, so each
	 * reads the whole content. The other methods parse xmlContent afresh.
	 */
	private ByteArrayInputStream inputStream;
	/**
	 * Unparsed configuration text, kept so that a new stream can be built for each parse without
	 * rewinding the shared one.
	 */
	private String xmlContent;

	/**
	 * 默认构造函数
	 * 
	 * @param content
	 *            String 要解析的配置文件内容
	 */
	public APChannelConfigXMLOperator(String content) {
		// String.getBytes uses the platform default charset. A new ByteArrayInputStream has its
		// mark at position 0, so a later reset() rewinds to the first byte.
		inputStream = new ByteArrayInputStream(content.getBytes());
		xmlContent = content;
	}

	/**
	 * 获取节点的值
	 * 
	 * @param document
	 *            Document [传入参数] 。xml文档解析对象
	 * @param tag
	 *            String 要获取值得标签
	 * @return String 该标签对应的值
	 */
	private static String getTagValue(Document document, String tag) {
		// Stays empty when the document has no element with this tag.
		String value = "";

		NodeList nodeList = document.getElementsByTagName(tag);

		if (nodeList != null && nodeList.getLength() > 0) {
			Element element = (Element) nodeList.item(0);

			// Takes the first child of the first matching element, with no trimming. An empty
			// element has no child, so this throws, and the exception reaches the caller's catch
			// block.
			value = element.getFirstChild().getNodeValue();
		}

		return value;
	}

	/**
	 * 获取对应标签的值
	 * 
	 * @param tagName
	 *            String [传入参数]标签名称.
	 * @return String 对应标签的值
	 */
	public String getChannelConfigValueByTag(String tagName) {
		// A quota of 0 selects plain lookup mode: the trimmed text of the first matching element.
		return getChannelConfigValueByTag(tagName, 0);
	}

	/**
	 * 获取对应标签值*
	 * 
	 * @param tagName
	 *            String [传入参数]标签名称.
	 * @param quota
	 *            int [传入参数]限制额度.为0时直接返回第一个标签的值.
	 * @return String 对应的标签值
	 */
	public String getChannelConfigValueByTag(String tagName, int quota) {
		String value = "";

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A new stream over xmlContent is built here, so this method does not depend on the
			// shared stream's position.
			Document document = builder.parse(new ByteArrayInputStream(xmlContent.getBytes()));

			NodeList nodeList = document.getElementsByTagName(tagName);

			// Any non-zero quota, including a negative one, takes the channel-selection branch
			// below.
			if (quota == 0) {
				if (nodeList != null && nodeList.getLength() > 0) {
					Element element = (Element) nodeList.item(0);
					// Unlike getTagValue, this path trims the text.
					value = element.getFirstChild().getNodeValue().trim();
				}
			} else {
				if (nodeList != null && nodeList.getLength() > 0) {
					List<APPayChannelParam> list = new ArrayList<APPayChannelParam>();

					for (int i = 0; i < nodeList.getLength(); i++) {
						Element element = (Element) nodeList.item(i);
						// getAttribute returns an empty string when the attribute is missing. The
						// parseInt calls below then throw, and the whole lookup returns "".
						String level = element.getAttribute("level").trim();
						String max_quota = element.getAttribute("max_quota").trim();
						String state = element.getAttribute("state").trim();
						String channelName = element.getFirstChild().getNodeValue().trim();

						APPayChannelParam channel = new APPayChannelParam();
						channel.setLevel(Integer.parseInt(level));
						channel.setMaxQuota(Integer.parseInt(max_quota));
						channel.setState(state);
						channel.setChannelName(channelName);

						list.add(channel);
					}

					// The order here comes from the APPayChannelParam comparator. The selection
					// loop below relies on it, because the first qualifying entry wins.
					Collections.sort(list, new APPayChannelParam());

					// The operator is read through the application context held by APManager, so
					// that context must already be set when this branch runs.
					APOperatorTools operatorTool = new APOperatorTools(APManager.singleton().applicationContext);

					int operator = operatorTool.getOperator();

					// Scans the sorted list and stops at the first channel that passes every
					// check. If none passes, value stays "".
					for (int i = 0; i < list.size(); i++) {
						APPayChannelParam param = list.get(i);
						boolean isHaveInterface = true;

						// 运营商为0时，未接入对应计费通道的渠道跳过
						if (operator == APOperatorTools.OPERATOR_MOBILE) {
							String name = param.getChannelName();

							if ("Mobile_HE".equals(name)) {
								isHaveInterface = APMobileHEGamePay.getInstance().isAddMobileHEChannelPay();
							} else if ("Mobile_MM".equals(name)) {
								isHaveInterface = APMobileMMGamePay.getInstance().isAddMobileMMChannelPay();
							}
						}

						// The three branches differ only in level, so a channel qualifies only
						// when its level is 1, 2 or 3, quota is at most max_quota, state is not
						// "0", and its interface check passed. Example: with a sorted list of
						// Mobile_HE (level 1, max 500) then Mobile_MM (level 2, max 1000), both
						// with state 1, a quota of 600 skips Mobile_HE because 600 > 500, and the
						// method returns Mobile_MM.
						if (param.getLevel() == 1 && quota <= param.getMaxQuota() && (!"0".equals(param.getState()) && isHaveInterface)) {
							value = param.getChannelName();
							break;
						} else if (param.getLevel() == 2 && quota <= param.getMaxQuota() && (!"0".equals(param.getState()) && isHaveInterface)) {
							value = param.getChannelName();
							break;
						} else if (param.getLevel() == 3 && quota <= param.getMaxQuota() && (!"0".equals(param.getState()) && isHaveInterface)) {
							value = param.getChannelName();
							break;
						}
					}
				} else {
					// With no matching element, selection mode also returns "".
					value = "";
				}

			}
		} catch (Exception e) {
			// Parse errors, bad numbers and empty elements all end here with an empty result.
			value = "";
			APLog.i("com.tencent.unipay.offline.common.APAnalysisChannelConfig", "解析支付渠道配置参数异常");
		}

		return value;
	}

	/**
	 * Returns the untrimmed OfferId text, "" when the tag is absent, or null when parsing throws.
	 */
	public String getOfferId() {
		String offerId = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// An earlier parse has read the stream to its end. Without this rewind, the parser
			// would see no input.
			inputStream.reset();
			Document document = builder.parse(inputStream);

			offerId = getTagValue(document, "OfferId");
		} catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.common.APAnalysisChannelConfig", "获取接口配置文件中的offerid异常,errorMsg:" + e.getMessage());
		}

		return offerId;
	}

	/**
	 * Copies the common game fields and each channel's parameters into the shared singletons.
	 * Returns false if any step throws, true otherwise.
	 */
	public boolean getPayInterfaceParam() {

		boolean res = true;

		// These singletons are shared with the rest of the program, so what this method writes is
		// seen by every later reader.
		APInterfaceParamMobileHe paramMobileHE = APInterfaceParamMobileHe.singleton();
		APInterfaceParamMobileMM paramMobileMM = APInterfaceParamMobileMM.singleton();
		APInterfaceParamTelecomAi paramTelecomAI = APInterfaceParamTelecomAi.singleton();
		APInterfaceParamUnicomWo paramUnicomWO = APInterfaceParamUnicomWo.singleton();
		APInterfaceParamNet paramNet = APInterfaceParamNet.singleton();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			inputStream.reset();
			Document document = builder.parse(inputStream);

			// 获取通用信息
			NodeList commonNodeList = document.getElementsByTagName("CommonInfo");

			if (commonNodeList != null && commonNodeList.getLength() > 0) {
				Element commonElement = (Element) commonNodeList.item(0);
				// The child list also holds whitespace text nodes named "#text". They match no
				// branch and are skipped.
				NodeList cNodeList = commonElement.getChildNodes();

				if (cNodeList != null && cNodeList.getLength() > 0) {
					int length = cNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = cNodeList.item(i);
						String nodeName = node.getNodeName();

						if ("OfferId".equals(nodeName)) {
							// The offer id goes to APAppDataInfo and to all five channel parameter
							// objects. GameId and GameName below go only to the five channel
							// objects.
							String offerid = node.getFirstChild().getNodeValue();
							APAppDataInfo.singleton().setOfferid(offerid);
							paramMobileHE.setOfferId(offerid);
							paramMobileMM.setOfferId(offerid);
							paramTelecomAI.setOfferId(offerid);
							paramUnicomWO.setOfferId(offerid);
							paramNet.setOfferId(offerid);
						} else if ("GameId".equals(nodeName)) {
							String gameId = node.getFirstChild().getNodeValue();
							paramMobileHE.setGameId(gameId);
							paramMobileMM.setGameId(gameId);
							paramTelecomAI.setGameId(gameId);
							paramUnicomWO.setGameId(gameId);
							paramNet.setGameId(gameId);
						} else if ("GameName".equals(nodeName)) {
							String gameName = node.getFirstChild().getNodeValue();
							paramMobileHE.setGameName(gameName);
							paramMobileMM.setGameName(gameName);
							paramTelecomAI.setGameName(gameName);
							paramUnicomWO.setGameName(gameName);
							paramNet.setGameName(gameName);
						}
					}
				}
			}

			// 获取MobileHe计费通道参数
			NodeList heNodeList = document.getElementsByTagName("MobileHe");

			// Only the first MobileHe element is read, and the same holds for each channel section
			// below.
			if (heNodeList != null && heNodeList.getLength() > 0) {
				Element heElement = (Element) heNodeList.item(0);
				NodeList heChildNodeList = heElement.getChildNodes();

				if (heChildNodeList != null && heChildNodeList.getLength() > 0) {
					int length = heChildNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = heChildNodeList.item(i);
						String nodeName = node.getNodeName();

						if ("InitParams".equals(nodeName)) { // 初始化信息
							NodeList heInitChildNodes = node.getChildNodes();

							int initLength = heInitChildNodes.getLength();

							for (int j = 0; j < initLength; j++) {
								Node initChildNode = heInitChildNodes.item(j);
								String initChildNodeName = initChildNode.getNodeName();

								if ("Provider".equals(initChildNodeName)) {
									paramMobileHE.setProvider(initChildNode.getFirstChild().getNodeValue());
								} else if ("ServiceTel".equals(initChildNodeName)) {
									paramMobileHE.setServiceTel(initChildNode.getFirstChild().getNodeValue());
								}
							}
						} else if ("PayParams".equals(nodeName)) { // 计费代码、商品名称、产品序号等参数
							// A fresh object is built for each PayParams block. Fields whose child
							// element is missing keep the object's default values.
							APInterfacePayParamMobileHe payParamHE = new APInterfacePayParamMobileHe();
							NodeList payParams = node.getChildNodes();

							int payParamsLength = payParams.getLength();
							for (int j = 0; j < payParamsLength; j++) {
								Node payParamChildNode = payParams.item(j);
								String payParamChildNodeName = payParamChildNode.getNodeName();

								if ("PropsType".equals(payParamChildNodeName)) {
									// A non-numeric PropsType makes parseInt throw. That aborts
									// all remaining sections and makes the method return false.
									payParamHE.setPropsType(Integer.parseInt(payParamChildNode.getFirstChild().getNodeValue()));
								} else if ("UseSms".equals(payParamChildNodeName)) {
									// Only the exact text "0" means false. Any other text,
									// including "false" or padded " 0", sets true.
									if ("0".equals(payParamChildNode.getFirstChild().getNodeValue())) {
										payParamHE.setUseSms(false);
									} else {
										payParamHE.setUseSms(true);
									}
								} else if ("IsRepeated".equals(payParamChildNodeName)) {
									if ("0".equals(payParamChildNode.getFirstChild().getNodeValue())) {
										payParamHE.setIsRepeated(false);
									} else {
										payParamHE.setIsRepeated(true);
									}
								} else if ("BillingIndex".equals(payParamChildNodeName)) {
									payParamHE.setBillingIndex(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsId".equals(payParamChildNodeName)) {
									payParamHE.setGoodsId(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsName".equals(payParamChildNodeName)) {
									payParamHE.setGoodsName(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("Money".equals(payParamChildNodeName)) {
									payParamHE.setMoney(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("ProductIndex".equals(payParamChildNodeName)) {
									payParamHE.setProductIndex(payParamChildNode.getFirstChild().getNodeValue());
								}
							}

							// Blocks are appended to the list from getPayParamsList, and this
							// method never clears it.
							paramMobileHE.getPayParamsList().add(payParamHE);
						}
					}
				}

				// Sorting runs once, after every PayParams block of the section has been added,
				// using the comparator of a new APInterfacePayParamMobileHe.
				Collections.sort(paramMobileHE.getPayParamsList(), new APInterfacePayParamMobileHe());
			}

			// 获取MM计费通道参数
			NodeList mmNodeList = document.getElementsByTagName("MobileMM");

			if (mmNodeList != null && mmNodeList.getLength() > 0) {
				Element mmElement = (Element) mmNodeList.item(0);
				NodeList mmChildNodeList = mmElement.getChildNodes();

				if (mmChildNodeList != null && mmChildNodeList.getLength() > 0) {
					int length = mmChildNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = mmChildNodeList.item(i);
						String nodeName = node.getNodeName();

						if ("InitParams".equals(nodeName)) { // 初始化信息
							NodeList mmInitChildNodes = node.getChildNodes();

							int initLength = mmInitChildNodes.getLength();

							for (int j = 0; j < initLength; j++) {
								Node initChildNode = mmInitChildNodes.item(j);
								String initChildNodeName = initChildNode.getNodeName();

								if ("AppId".equals(initChildNodeName)) {
									// MM init parameters are AppId and AppKey, where He uses
									// Provider and ServiceTel.
									paramMobileMM.setAppId(initChildNode.getFirstChild().getNodeValue());
								} else if ("AppKey".equals(initChildNodeName)) {
									paramMobileMM.setAppKey(initChildNode.getFirstChild().getNodeValue());
								}
							}
						} else if ("PayParams".equals(nodeName)) { // 支付代码、商品名称，计费点等参数
							APInterfacePayParamMobileMM payParamMM = new APInterfacePayParamMobileMM();
							NodeList payParams = node.getChildNodes();

							int payParamsLength = payParams.getLength();
							for (int j = 0; j < payParamsLength; j++) {
								Node payParamChildNode = payParams.item(j);
								String payParamChildNodeName = payParamChildNode.getNodeName();

								if ("PayCode".equals(payParamChildNodeName)) {
									payParamMM.setPayCode(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsId".equals(payParamChildNodeName)) {
									payParamMM.setGoodsId(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsName".equals(payParamChildNodeName)) {
									payParamMM.setGoodsName(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("PointId".equals(payParamChildNodeName)) {
									// PointId must be numeric. Otherwise parsing throws and the
									// later Telecom, Unicom and Net sections are never read.
									payParamMM.setPointId(Integer.parseInt(payParamChildNode.getFirstChild().getNodeValue()));
								} else if ("Money".equals(payParamChildNodeName)) {
									payParamMM.setMoney(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("ProductIndex".equals(payParamChildNodeName)) {
									payParamMM.setProductIndex(payParamChildNode.getFirstChild().getNodeValue());
								}
							}

							paramMobileMM.getPayParamsList().add(payParamMM);
						}
					}
				}

				Collections.sort(paramMobileMM.getPayParamsList(), new APInterfacePayParamMobileMM());
			}

			// 获取TelecomAI计费通道参数
			NodeList telecomAINodeList = document.getElementsByTagName("TelecomAi");

			if (telecomAINodeList != null && telecomAINodeList.getLength() > 0) {
				Element telecomAIElement = (Element) telecomAINodeList.item(0);
				NodeList telecomAIChildNodeList = telecomAIElement.getChildNodes();

				if (telecomAIChildNodeList != null && telecomAIChildNodeList.getLength() > 0) {
					int length = telecomAIChildNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = telecomAIChildNodeList.item(i);
						String nodeName = node.getNodeName();

						// The Telecom Ai section reads only PayParams blocks. Any other child,
						// InitParams included, is ignored.
						if ("PayParams".equals(nodeName)) {  // 支付代码、商品名称，计费点等参数
							APInterfacePayParamTelecomAi payParamAI = new APInterfacePayParamTelecomAi();
							NodeList payParams = node.getChildNodes();

							int payParamLength = payParams.getLength();

							for (int j = 0; j < payParamLength; j++) {
								Node payParamChildNode = payParams.item(j);
								String payParamChildNodeName = payParamChildNode.getNodeName();

								if ("GoodsId".equals(payParamChildNodeName)) {
									payParamAI.setGoodsId(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsName".equals(payParamChildNodeName)) {
									payParamAI.setGoodsName(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("PointId".equals(payParamChildNodeName)) {
									payParamAI.setPointId(Integer.parseInt(payParamChildNode.getFirstChild().getNodeValue()));
								} else if ("Money".equals(payParamChildNodeName)) {
									payParamAI.setMoney(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("ProductIndex".equals(payParamChildNodeName)) {
									payParamAI.setProductIndex(payParamChildNode.getFirstChild().getNodeValue());
								}
							}

							paramTelecomAI.getPayParamsList().add(payParamAI);
						}
					}
				}

				Collections.sort(paramTelecomAI.getPayParamsList(), new APInterfacePayParamTelecomAi());
			}

			// 获取UnicomWO计费通道参数
			NodeList unicomWONodeList = document.getElementsByTagName("UnicomWo");

			if (unicomWONodeList != null && unicomWONodeList.getLength() > 0) {
				Element unicomWOElement = (Element) unicomWONodeList.item(0);
				NodeList unicomWOChildNodeList = unicomWOElement.getChildNodes();

				if (unicomWOChildNodeList != null && unicomWOChildNodeList.getLength() > 0) {
					int length = unicomWOChildNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = unicomWOChildNodeList.item(i);
						String nodeName = node.getNodeName();

						// The Unicom Wo section likewise reads only PayParams blocks.
						if ("PayParams".equals(nodeName)) {

							APInterfacePayParamUnicomWo payParamWO = new APInterfacePayParamUnicomWo();
							NodeList payParams = node.getChildNodes();

							int payParamLength = payParams.getLength();

							for (int j = 0; j < payParamLength; j++) {
								Node payParamChildNode = payParams.item(j);
								String payParamChildNodeName = payParamChildNode.getNodeName();

								if ("GoodsId".equals(payParamChildNodeName)) {
									payParamWO.setGoodsId(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("GoodsName".equals(payParamChildNodeName)) {
									payParamWO.setGoodsName(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("PointId".equals(payParamChildNodeName)) {
									payParamWO.setPointId(Integer.parseInt(payParamChildNode.getFirstChild().getNodeValue()));
								} else if ("Money".equals(payParamChildNodeName)) {
									payParamWO.setMoney(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("ProductIndex".equals(payParamChildNodeName)) {
									payParamWO.setProductIndex(payParamChildNode.getFirstChild().getNodeValue());
								}
							}
							paramUnicomWO.getPayParamsList().add(payParamWO);
						}
					}
				}

				Collections.sort(paramUnicomWO.getPayParamsList(), new APInterfacePayParamUnicomWo());
			}

			// 获取NetChannel支付参数
			NodeList netNodeList = document.getElementsByTagName("NetChannel");

			if (netNodeList != null && netNodeList.getLength() > 0) {
				Element netElement = (Element) netNodeList.item(0);
				NodeList netChildNodeList = netElement.getChildNodes();

				if (netChildNodeList != null && netChildNodeList.getLength() > 0) {
					int length = netChildNodeList.getLength();

					for (int i = 0; i < length; i++) {
						Node node = netChildNodeList.item(i);
						String nodeName = node.getNodeName();

						if ("PayParams".equals(nodeName)) {
							APInterfacePayParamNet payParamNET = new APInterfacePayParamNet();
							NodeList payParams = node.getChildNodes();

							int payParamLength = payParams.getLength();

							for (int j = 0; j < payParamLength; j++) {
								Node payParamChildNode = payParams.item(j);
								String payParamChildNodeName = payParamChildNode.getNodeName();

								// Each Net PayParams block sets only a product id, the money and
								// the product index.
								if ("ProdcutId".equals(payParamChildNodeName)) {
									payParamNET.setProductId(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("Money".equals(payParamChildNodeName)) {
									payParamNET.setMoney(payParamChildNode.getFirstChild().getNodeValue());
								} else if ("ProductIndex".equals(payParamChildNodeName)) {
									payParamNET.setProductIndex(payParamChildNode.getFirstChild().getNodeValue());
								}
							}

							paramNet.getPayParamsList().add(payParamNET);
						}
					}
				}

				Collections.sort(paramNet.getPayParamsList(), new APInterfacePayParamNet());
			}
		} catch (Exception e) {
			// Anything written to the singletons before the failure stays there, so a false result
			// can leave them partly filled.
			res = false;
			APLog.i("com.tencent.unipay.offline.common.APAnalysisChannelConfig", "解析接口参数异常");
		}

		return res;
	}

	/**
	 * 获取接口配置文件里的PF值
	 * 
	 * @return PF值
	 */
	public String getPf() {

		// Returns null when parsing throws, and "" when there is no PF tag.
		String pf = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			inputStream.reset();
			Document document = builder.parse(inputStream);

			// The value comes back untrimmed, as getTagValue returns it.
			pf = getTagValue(document, "PF");

		} catch (Exception ex) {
			APLog.i("com.tencent.unipay.offline.common.APAnalysisChannelConfig", "获取接口配置文件中的pf异常,errorMsg:" + ex.getMessage());
		}

		return pf;
	}

	/**
	 * @param ans
	 *            APGetServerConfigAns
	 * @return
	 */
	public String updateRecommendChannelContent(APGetServerConfigAns ans) {
		// Returns a new configuration XML string that keeps ConfigVersion, takes user state,
		// limits and channel priorities from the server answer, and keeps local attributes for any
		// channel the answer does not list. Returns null on any exception.
		String content = null;

		try {
			String heChannelXmlString = "";
			String mmChannelXmlString = "";
			String unicomChannelXmlString = "";
			String telecomChannelXmlString = "";

			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(xmlContent.getBytes()));

			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			// The version is copied unchanged from the current document, so the rebuilt content
			// keeps the same ConfigVersion.
			buffer.append("<ConfigInfo> ").append("<ConfigVersion>").append(getTagValue(document, "ConfigVersion")).append("</ConfigVersion>");// 配置版本号

			// The UserInfo and QuotaAndNum sections are filled only from the server answer, not
			// from the current document.
			buffer.append("<UserInfo>").append("<UserState>").append(ans.getIsBlackState()).append("</UserState>").append("</UserInfo>");// 黑名单标识

			buffer.append("<QuotaAndNum> ").append("<LimitQuotaTimes>").append(String.valueOf(ans.getLimitQuotaTime())).append("</LimitQuotaTimes>").append("<LimitQuota>").append(String.valueOf(ans.getLimitQuota())).append("</LimitQuota>").append("<LimitNumTimes>").append(String.valueOf(ans.getLimitBuyNumTime())).append("</LimitNumTimes>").append("<LimitNum>").append(String.valueOf(ans.getLimitBuyNum())).append("</LimitNum>").append("</QuotaAndNum>");

			NodeList mobileChildNodes = document.getElementsByTagName("MobileChannel");

			if (mobileChildNodes != null && mobileChildNodes.getLength() > 0) {
				for (int j = 0; j < mobileChildNodes.getLength(); j++) {
					Element e1 = (Element) mobileChildNodes.item(j);
					// The text is compared untrimmed, so a channel name with surrounding
					// whitespace matches neither branch and is left out of the output.
					String channelName = e1.getFirstChild().getNodeValue();

					if ("Mobile_HE".equals(channelName)) {
						List<?> list = ans.getHfChannelList();

						if (list != null && list.size() > 0) {
							// The level written is the entry's position in hfChannelList plus one.
							// If several entries share a code, the last one wins.
							for (int m = 0; m < list.size(); m++) {
								HashMap<?, ?> map = (HashMap<?, ?>) list.get(m);

								// equals matches only when the stored channelCode is the String
								// "9001"; an Integer 9001 would not match.
								if ("9001".equals(map.get("channelCode"))) {
									// A missing channelLimitQuota or channelStatus makes toString
									// throw, and the method returns null. Example: for the list
									// [{9002, 300, 1}, {9001, 500, 0}], Mobile_HE gets level 2,
									// max_quota 500, state 0.
									heChannelXmlString = "<MobileChannel level=\"" + (m + 1) + "\" max_quota=\"" + map.get("channelLimitQuota").toString() + "\" state=\"" + map.get("channelStatus").toString() + "\">Mobile_HE</MobileChannel>";
								}
							}
						}

						// When the answer has no matching entry, the element's own level,
						// max_quota and state attributes are copied over.
						if ("".equals(heChannelXmlString)) {
							heChannelXmlString = "<MobileChannel level=\"" + e1.getAttribute("level") + "\" max_quota=\"" + e1.getAttribute("max_quota") + "\" state=\"" + e1.getAttribute("state") + "\">Mobile_HE</MobileChannel>";
						}
					} else if ("Mobile_MM".equals(channelName)) {
						List<?> list = ans.getHfChannelList();

						if (list != null && list.size() > 0) {
							for (int m = 0; m < list.size(); m++) {
								HashMap<?, ?> map = (HashMap<?, ?>) list.get(m);

								if ("9002".equals(map.get("channelCode"))) {
									mmChannelXmlString = "<MobileChannel level=\"" + (m + 1) + "\" max_quota=\"" + map.get("channelLimitQuota").toString() + "\" state=\"" + map.get("channelStatus").toString() + "\">Mobile_MM</MobileChannel>";
								}
							}
						}

						if ("".equals(mmChannelXmlString)) {
							mmChannelXmlString = "<MobileChannel level=\"" + e1.getAttribute("level") + "\" max_quota=\"" + e1.getAttribute("max_quota") + "\" state=\"" + e1.getAttribute("state") + "\">Mobile_MM</MobileChannel>";
						}
					}
				}
			}

			NodeList UnicomChildNodes = document.getElementsByTagName("UnicomChannel");

			if (UnicomChildNodes != null && UnicomChildNodes.getLength() > 0) {
				unicomChannelXmlString = "";

				for (int j = 0; j < UnicomChildNodes.getLength(); j++) {
					Element e1 = (Element) UnicomChildNodes.item(j);

					if ("Unicom_WO".equals(e1.getFirstChild().getNodeValue())) {
						List<?> list = ans.getHfChannelList();

						if (list != null && list.size() > 0) {
							for (int m = 0; m < list.size(); m++) {
								HashMap<?, ?> map = (HashMap<?, ?>) list.get(m);

								if ("9010".equals(map.get("channelCode"))) {
									unicomChannelXmlString = "<UnicomChannel level=\"" + (m + 1) + "\" max_quota=\"" + map.get("channelLimitQuota").toString() + "\" state=\"" + map.get("channelStatus").toString() + "\">Unicom_WO</UnicomChannel>";
								}
							}
						}

						if ("".equals(unicomChannelXmlString)) {
							unicomChannelXmlString = "<UnicomChannel level=\"" + e1.getAttribute("level") + "\" max_quota=\"" + e1.getAttribute("max_quota") + "\" state=\"" + e1.getAttribute("state") + "\">Unicom_WO</UnicomChannel>";
						}
					}
				}
			}

			NodeList telecomnode = document.getElementsByTagName("TelecomChannel");

			if (telecomnode != null && telecomnode.getLength() > 0) {
				telecomChannelXmlString = "";

				for (int j = 0; j < telecomnode.getLength(); j++) {
					Element e1 = (Element) telecomnode.item(j);

					if ("Telecom_AI".equals(e1.getFirstChild().getNodeValue())) {
						List<?> list = ans.getHfChannelList();

						if (list != null && list.size() > 0) {
							for (int m = 0; m < list.size(); m++) {
								HashMap<?, ?> map = (HashMap<?, ?>) list.get(m);

								if ("9003".equals(map.get("channelCode"))) {
									telecomChannelXmlString = "<TelecomChannel level=\"" + (m + 1) + "\" max_quota=\"" + map.get("channelLimitQuota").toString() + "\" state=\"" + map.get("channelStatus").toString() + "\">Telecom_AI</TelecomChannel>";
								}
							}
						}

						if ("".equals(telecomChannelXmlString)) {
							telecomChannelXmlString = "<TelecomChannel level=\"" + e1.getAttribute("level") + "\" max_quota=\"" + e1.getAttribute("max_quota") + "\" state=\"" + e1.getAttribute("state") + "\">Telecom_AI</TelecomChannel>";
						}
					}
				}
			}

			// The He element is always written before the MM element, whatever their order in the
			// source. Each operator group ends with a fixed NetChannel entry with max_quota
			// 9999999, at level 3 under Mobile, level 2 under Unicom and Telecom, and level 1
			// under Net.
			buffer.append("<PayChannel> ").append("<Mobile>").append(heChannelXmlString).append(mmChannelXmlString)// 添加本地支付渠道配置
					.append("<MobileChannel level=\"3\" max_quota=\"9999999\" >NetChannel</MobileChannel>").append("</Mobile>").append("<Unicom>").append(unicomChannelXmlString).append("<UnicomChannel level=\"2\" max_quota=\"9999999\" >NetChannel</UnicomChannel>")
					.append("</Unicom>").append("<Telecom>").append(telecomChannelXmlString).append("<TelecomChannel level=\"2\" max_quota=\"9999999\" >NetChannel</TelecomChannel>").append("</Telecom>").append("<Net><NetChannel level=\"1\" max_quota=\"9999999\">NetChannel</NetChannel></Net>")
					.append("</PayChannel> ").append("</ConfigInfo>");

			content = buffer.toString();
		} catch (Exception e) {
			// content is still null here, so callers get null on any failure.
			APLog.i("com.tencent.unipay.offline.common.APAnalysisChannelConfig", "更新支付渠道配置xml内容异常,errorMsg:" + e.getMessage());
		}

		return content;
	}
}
