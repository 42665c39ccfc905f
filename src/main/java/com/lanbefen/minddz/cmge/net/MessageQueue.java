/*
 * Wraps a bounded LinkedBlockingQueue. Puts never block and drop the item when the queue is full,
 * get and poll return null when it is empty, and only take blocks until an item arrives.
 */
package com.lanbefen.minddz.cmge.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessageQueue<T> {

    private BlockingQueue<T> m_queue = null;

    MessageQueue(int maxitem) {
        m_queue = new LinkedBlockingQueue<T>(maxitem);
    }

    public int getcount() {
        return m_queue.size();
    }

    public void clear(){
        m_queue.clear();
    }
    public T get(){// for message response
    	return m_queue.poll();
    }
    
    public T poll(){// for message response
    	return m_queue.poll();
    }
    
    /**
     * On interrupt it returns null and sets the interrupt flag again, so the caller's loop can see
     * it and stop.
     */
    public T take(){//for message request
    	T v = null;
    	
		try {
			v = m_queue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
    	
    	return v;
    }
    
    
    public T get(long timeoutmillisecond) throws InterruptedException {

        return m_queue.poll(timeoutmillisecond, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns false when the queue is at capacity, and the item is not stored.
     */
    public boolean put(T item) {

        return m_queue.offer(item);
    }

    public boolean put(T item, long timeoutmillisecond) throws InterruptedException {

        return m_queue.offer(item, timeoutmillisecond, TimeUnit.MILLISECONDS);
    }

    public int size() {
        return m_queue.size();
    }
}
