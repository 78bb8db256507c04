package com.torvalio.lollipop.model.Listener;

/**
 * 
 * @ClassName: TaskListener 
 * @Description: 任务执行情况通知监听器
 */
public interface TaskListener {

	/**
	 * 
	 * @param data 接口返回数据
	 */
	public void sucess(Object data);
	/**
	 * 
	 * @param message 接口返回的错误说明信息
	 */
	public void fail(String message);
	
}
