/*
 * Keeps items in a singly linked chain from mFirst to mLast, appending at the tail. Its iterator
 * remembers the last node it returned rather than the next one, so hasNext rereads that node's
 * link on each call and sees items added after iteration began. toArray sizes its array by mSize
 * and fills it by iterating.
 */
package jc.lib.collection;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A queue whose iteration also reaches the items added while it runs. */
public class JcQueue<T> implements Iterable<T> {
	private static class Node<T> {
		final T	mItem;
		Node<T>	mNext;

		Node(final T pItem) {
			mItem = pItem;
		}
	}

	private Node<T>	mFirst;
	private Node<T>	mLast;
	private int		mSize;

	public void addItem(final T pItem) {
		final Node<T> n = new Node<>(pItem);
		if (mLast == null) mFirst = n;
		else mLast.mNext = n;
		mLast = n;
		++mSize;
	}

	@SuppressWarnings("unchecked")
	public T[] toArray(final Class<T> pClass) {
		final T[] ret = (T[]) Array.newInstance(pClass, mSize);
		int i = 0;
		for (final T t : this) {
			ret[i++] = t;
		}
		return ret;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private Node<T>	mDone	= null;

			@Override
			public boolean hasNext() {
				// Before the first next(), mDone is null, so an empty queue has no items until
				// addItem sets mFirst.
				return mDone == null ? mFirst != null : mDone.mNext != null;
			}

			@Override
			public T next() {
				if (!hasNext()) throw new NoSuchElementException();
				mDone = mDone == null ? mFirst : mDone.mNext;
				return mDone.mItem;
			}
		};
	}
}
