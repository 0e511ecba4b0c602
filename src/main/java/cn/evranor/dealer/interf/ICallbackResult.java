package cn.evranor.dealer.interf;

/**
 * 回调接口
 */
public interface ICallbackResult {
	/**
	 * 回调方法
	 * 
	 * @param result
	 */
	public void OnBackResult(Object result);

}
