/*
 * Holds an unbounded first-in, first-out list on a Vector, with every method synchronized; get
 * removes and returns the oldest item, or null when the list is empty.
 */
package com.lanbefen.minddz.cmge.net;

import java.util.Vector;

public class MessageQueueNoBlocking {
	
	private Vector<Object> queue = null;
	
	public MessageQueueNoBlocking(){
		queue = new Vector<Object>();
	}
	
	public synchronized void put(Object obj){
		queue.addElement(obj);
	}
	
	public synchronized Object get(){
		
		Object obj = null;
		if(queue.size()==0)
			return obj;
		obj = queue.firstElement();
		queue.removeElementAt(0);					
		return obj;
	}
	
	public synchronized void clear(){
		queue.clear();
	}
}
