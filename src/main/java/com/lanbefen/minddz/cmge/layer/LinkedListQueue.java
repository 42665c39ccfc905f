package com.lanbefen.minddz.cmge.layer;

import java.util.LinkedList;

/**
 * First in, first out. get returns null when the queue is empty.
 */
public class LinkedListQueue<T> {

	private LinkedList<T> list = new LinkedList<T>();

	public void put(T item) {
		list.addLast(item);
	}

	public T get() {
		return list.pollFirst();
	}

	public int size() {
		return list.size();
	}
}
