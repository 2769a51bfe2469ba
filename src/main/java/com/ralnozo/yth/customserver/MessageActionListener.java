package com.ralnozo.yth.customserver;

/**
 * The actions of the message long-press menu (MessageMenuDialog).
 */
interface MessageActionListener {
	void onForward();

	void onCopy();

	/** 撤回 */
	void onCancel();

	void onDelete();

	void onCollect();

	void onSaveToWoPan();

	/** 重发一条发送失败的消息 */
	void onRefreshItem();

	void onSaveVideo();
}
