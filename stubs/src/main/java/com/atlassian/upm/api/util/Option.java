// Stand-in for UPM's Option: a value that may be absent, iterable over zero or one item.
package com.atlassian.upm.api.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class Option<A> implements Iterable<A> {

	private static final Option<Object> NONE = new Option<Object>() {
		@Override
		public boolean isDefined() {
			return false;
		}

		@Override
		public Object get() {
			throw new NoSuchElementException("none");
		}
	};

	Option() {
	}

	/** @return an option holding that (non-null) value */
	public static <A> Option<A> some(final A _value) {
		if (_value == null) {
			throw new IllegalArgumentException("some(null)");
		}
		return new Option<A>() {
			@Override
			public boolean isDefined() {
				return true;
			}

			@Override
			public A get() {
				return _value;
			}
		};
	}

	/** @return the empty option */
	@SuppressWarnings("unchecked")
	public static <A> Option<A> none() {
		return (Option<A>) NONE;
	}

	/** @return the empty option of that type */
	public static <A> Option<A> none(Class<A> _type) {
		return none();
	}

	public abstract boolean isDefined();

	/** @return the value; throws NoSuchElementException when none */
	public abstract A get();

	/** @return the value, or the given default when none */
	public A getOrElse(A _default) {
		return isDefined() ? get() : _default;
	}

	public Iterator<A> iterator() {
		return isDefined() ? Collections.singletonList(get()).iterator() : Collections.<A>emptyList().iterator();
	}

	@Override
	public boolean equals(Object _other) {
		if (!(_other instanceof Option)) {
			return false;
		}
		Option<?> other = (Option<?>) _other;
		if (!isDefined() || !other.isDefined()) {
			return isDefined() == other.isDefined();
		}
		return get().equals(other.get());
	}

	@Override
	public int hashCode() {
		return isDefined() ? get().hashCode() : 0;
	}

	@Override
	public String toString() {
		return isDefined() ? "some(" + get() + ")" : "none()";
	}
}
