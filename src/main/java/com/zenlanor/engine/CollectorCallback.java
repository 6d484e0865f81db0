package com.zenlanor.engine;

/**
 * 手机采集操作回调接口
 */
public interface CollectorCallback {		
	public enum COLLECTORRESULET
	{
		/**
		 * Ids do not follow declaration order: CR_COMPLAINT_SUCESS is 5 with ordinal 4. Use
		 * getValue(), not ordinal().
		 */
		CR_TIMEOUT(0),
		CR_BIND_SUCESS(1),
		CR_UNBIND_SUCESS(2),
		CR_FEEDBACK_SUCESS(3),
		CR_COMPLAINT_SUCESS(5),
		CR_CLOSE(4);
		private final int id;		
		COLLECTORRESULET(int id) { this.id = id; }
		public int getValue() { return id; }		
	}
	/**
	 * 手机采集操作回调函数
	 * 
	 * @CR_TIMEOUT 超时返回
	 * @CR_BIND_SUCESS 手机采集绑定成功
	 * @CR_UNBIND_SUCESS 手机采集解除绑定成功
	 * @CR_FEEDBACK_SUCESS 手机采集发送反馈成功
	 * @CR_CLOSE 内部操作终止，界面关闭
	 * @CR_COMPLAINT_SUCESS 手机采集提交投诉成功
	 */
	public void CollectorResult(COLLECTORRESULET result);

}
