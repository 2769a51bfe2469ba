package com.ralnozo.yth.push;

/**
 * 推送连接上收到数据时被调用。raw 是一次读到的原始内容，其中每一帧前面都有 "ぼ∨" 分隔标记。
 */
public interface MessageListener {
	void onMessage(String raw);
}
