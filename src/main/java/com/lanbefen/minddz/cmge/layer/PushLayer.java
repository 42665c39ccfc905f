package com.lanbefen.minddz.cmge.layer;

import org.cocos2d.layers.CCLayer;

/**
 * Shows queued layers one at a time under tag slotTag. The queue is static, so every instance
 * shares it.
 */
public class PushLayer extends CCLayer {
	
	static LinkedListQueue<CCLayer> pushQueues = new LinkedListQueue<CCLayer>();
	int slotTag = 0;
	
	public PushLayer() {
		schedule();
	}

	private void schedule() {
		// Polls every 0.5 s. When the slot is empty, the next queued layer is added.
		schedule("update", 0.5f);
	}
	
	public void put(CCLayer layer) {
		pushQueues.put(layer);
		// Restarts polling, since update stops it once the slot and queue are both empty.
		unschedule("update");
		schedule();
	}
	
	public void update(float dt) {
		if(getChild(slotTag) == null  
				&& pushQueues.size() > 0
				) {
			addChild(pushQueues.get(), 1, slotTag);
		} else if(getChild(slotTag) == null 
				&& pushQueues.size() == 0
				) {
			unschedule("update");
		}
	}
	
	public boolean isActive() {
		return getChild(slotTag) != null || pushQueues.size() > 0;
	}
	
	public void closeCur() {
		// Freeing the slot lets the next queued layer appear on the following tick.
		removeChild(slotTag, true);
	}
	
	public boolean isShowing() {
		return getChild(slotTag) != null;
	}

}
