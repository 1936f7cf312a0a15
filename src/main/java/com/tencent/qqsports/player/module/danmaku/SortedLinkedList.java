package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.logger.Loger;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Add sort function to = Collection.LinkedList
 * 
 *
 * @param <T> the element type
 */
public class SortedLinkedList<T> {

	private static final String TAG = "SortedLinkedList";

	private int mSize = 0;

	/**
	 * Sentinel node: mNext is the first element and mPrevious the last. An empty list is the
	 * header linked to itself, so inserts and removals never meet a null neighbour.
	 */
	private final Node<T> mHeader = new Node<>();

	private final Comparator<T> mComparator;

	/**
	 * @param comparator a comparator for sorted
	 */
	public SortedLinkedList(Comparator<T> comparator){
		mComparator = comparator;
	}

	/**
	 * The node of linked list
	 * 
	 *
	 * @param <T> the element type
	 */
	private static final class Node<T> {

		final T mData;
		Node<T> mNext;
		Node<T> mPrevious;

		/**
		 * Construct a empty node to indicate where the LinkedList header.
		 */
		Node() {
			mData = null;
			mNext = this;
			mPrevious = this;
		}

		/**
		 * Construct a node.
		 *
		 * @param data the data
		 * @param next next node
		 * @param previous previous node
		 */
		Node(T data, Node<T> next, Node<T> previous) {
			mData = data;
			mNext = next;
			mPrevious = previous;
		}
		
	}

	/**
	 * Add to list, sorted by comparator from size-1 to 0
	 * 
	 * @param data the element
	 * @return true when succeed, else otherwise
	 */
	public boolean addFromLast(T data) {
		Node<T> node = mHeader.mPrevious;
		// Walks back past every element that compares greater, so the new element goes after equal
		// ones and equal elements keep their insertion order. This is cheapest when data arrives
		// in nearly ascending order.
		while (node != mHeader && mComparator.compare(node.mData, data) > 0) {
			node = node.mPrevious;
		}

		Node<T> newNode = new Node<>(data, node.mNext, node);
		node.mNext.mPrevious = newNode;
		node.mNext = newNode;
		mSize++;
		return true;
	}
	
	/**
	 * Add to list, sorted by comparator from 0 to size-1
	 * 
	 * @param data the element
	 * @return true when succeed, else otherwise
	 */
	public boolean addFromFirst(T data) {
		Node<T> node = mHeader.mNext;
		// Stops at the first element not less than data, so the new element goes before equal
		// ones. For example, adding 3 to 1,3,3 puts it at index 1.
		while (node != mHeader && mComparator.compare(node.mData, data) < 0) {
			node = node.mNext;
		}

		Node<T> newNode = new Node<>(data, node, node.mPrevious);
		node.mPrevious.mNext = newNode;
		node.mPrevious = newNode;
		mSize++;
		return true;
	}

	
	/**
	 * Add all element to list, sorted by comparator from 0 to size-1
	 * 
	 * @param c the elements
	 * @return true when succeed, else otherwise
	 */
	public boolean addAllFromFirst(Collection<? extends T> c) {
		for(T data : c){
			addFromFirst(data);
		}
		return true;
	}
	
	public boolean addAllFromLast(Collection<? extends T> c) {
		for(T data : c){
			addFromLast(data);
		}
		return true;
	}
	
	public void clear()	{
		// Relinking only the header drops every node at once.
		mHeader.mNext = mHeader;
		mHeader.mPrevious = mHeader;
		mSize = 0;
	}
	
	public boolean isEmpty(){
		// Reads emptiness from the links, not from mSize.
		return mHeader.mNext == mHeader ? true : false;
	}
	
	public T peekFirst(){
		// Unlike first(), this has no empty check; on an empty list it returns the header's null
		// data.
		return mHeader.mNext.mData;
	}
	
	
	
	public T removeFirst(){
		if(isEmpty()){
			return null;
		}
		Node<T> node = mHeader.mNext;
		node.mNext.mPrevious = mHeader;
		mHeader.mNext = node.mNext;
		mSize--;
		return node.mData;
	}
	
	public T removeLast(){
		if(isEmpty()){
			return null;
		}
		Node<T> node = mHeader.mPrevious;
		node.mPrevious.mNext = mHeader;
		mHeader.mPrevious = node.mPrevious;
		mSize--;
		return node.mData;
	}
	
	public List<T> removeLessThanData(T data){
		List<T> removedList = new LinkedList<>();
		Node<T> node = mHeader.mNext;
		// Removes the leading run of elements that compare less than or equal to data, so equal
		// elements go too. This relies on ascending order and stops at the first greater element.
		// The run is spliced out by relinking the header once.
		while(node != mHeader && (mComparator.compare(node.mData, data) <= 0)){
			removedList.add(node.mData);
			mSize--;
			node = node.mNext;
		}
		
		mHeader.mNext = node;
		node.mPrevious = mHeader;
		return removedList;
	}

	/**
	 * Same removal as above, but it appends to the caller's list and returns that list.
	 */
	public List<T> removeLessThanData(T data, List<T> prevRefList){
		Node<T> node = mHeader.mNext;
		while(node != mHeader && (mComparator.compare(node.mData, data) <= 0)){
			prevRefList.add(node.mData);
			mSize--;
			node = node.mNext;
		}

		mHeader.mNext = node;
		node.mPrevious = mHeader;
		return prevRefList;
	}
	
	public List<T> removeGreaterThanData(T data){
		List<T> removedList = new LinkedList<>();
		Node<T> node = mHeader.mPrevious;
		// Mirror of the removal above: it removes the trailing run of elements that compare
		// greater than or equal to data.
		while(node != mHeader && (mComparator.compare(node.mData, data) >= 0)){
			removedList.add(node.mData);
			mSize--;
			node = node.mPrevious;
		}
		
		mHeader.mPrevious = node;
		node.mNext = mHeader;
		return removedList;
	}

    public List<T> removeGreaterThanData(T data, List<T> prevRefList){
        Node<T> node = mHeader.mPrevious;
        while(node != mHeader && (mComparator.compare(node.mData, data) >= 0)){
            prevRefList.add(node.mData);
            mSize--;
            node = node.mPrevious;
        }

        mHeader.mPrevious = node;
        node.mNext = mHeader;
        return prevRefList;
    }
	
	/**
	 * Get the first object of list.
	 * 
	 * @return the object store in first node of list, or null if the list is empty
	 */
	public T first(){
		if(isEmpty()){
			return null;
		}
		return mHeader.mNext.mData;
	}

	/**
	 * Get the last object of list.
	 * 
	 * @return the object store in last node of list, or null if the list is empty
	 */
	public T last(){
		if(isEmpty()){
			return null;
		}
		return mHeader.mPrevious.mData;
	}
	
	public int size(){
		return mSize;
	}
	
	public void printList(){
		Node<T> node = mHeader.mNext;
		int i = 0;
		while(node != mHeader){
			Loger.d(TAG, "node " + (i++) + ", value = " + node.toString());
			node = node.mNext;
		}
	}
	
}
