package com.talmetec;

import sdk.tracking.TrackingManager;

import java.util.HashMap;

/**
 * 分析器外立面，外部只需调用此类就可以进行埋点统计
 */
public final class AnalyticsFacade {

	private AnalyticsFacade(){
	}
	
	/**
	 * 记录支付事件
	 * 
	 * @param cash
	 *            现金（真实货币值）
	 * @param coin
	 *            虚拟币
	 * @param item
	 *            物品数量
	 */
	public static void recordPayment(double cash, double coin, int item) {
		TrackingManager.getInstance().pay(cash, coin, item);
	}

	/**
	 * 记录支付事件
	 * 
	 * @param cashAmount
	 *            现金（真实货币值）
	 * @param itemID
	 *            物品ID
	 * @param itemAmount
	 *            物品数量
	 * @param itemPrice
	 *            物品价格
	 * @param fromType
	 *            来源
	 */
	public static void recordPayment(double cashAmount, String itemID,
			int itemAmount, double itemPrice, int fromType) {
		TrackingManager.getInstance().pay(cashAmount, itemID, itemAmount,
				itemPrice, fromType);
	}

	/**
	 * 记录自定义事件
	 * 
	 * @param eventID
	 *            事件ID
	 * @param eventLabel
	 *            事件标签
	 */
	public static void recordEvent(String eventID, String eventLabel) {
		TrackingManager.getInstance().event(eventID, eventLabel);
	}

	/**
	 * 记录自定义事件
	 * 
	 * @param eventId
	 *            事件ID
	 * @param params
	 *            事件参数
	 */
	public static void recordEvent(String eventId, HashMap<String, String> params) {
		TrackingManager.getInstance().event(eventId, params);
	}
	
	public static native void rMApzwIWYXzX();

}
