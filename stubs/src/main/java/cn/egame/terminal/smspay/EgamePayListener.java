// Stand-in for the Telecom billing SDK's pay listener.
package cn.egame.terminal.smspay;

public interface EgamePayListener {
	void paySuccess(String goodsId);

	void payFailed(String goodsId, int errorCode);

	void payCancel(String goodsId);

	void payWindowClose();
}
