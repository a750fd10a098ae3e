package app.outcome;

import o.a0.c.l_2;
import o.a0.d.m_2;
import o.u;

/**
 * Shared default for onResult that accepts any argument and ignores it.
 */
final class NoOpConsumer extends m_2 implements l_2<Object, u> {
	public static final NoOpConsumer INSTANCE = new NoOpConsumer();

	NoOpConsumer() {
		super(1);
	}

	public final void consume(Object o) {
	}

	@Override
	public u invoke(Object o) {
		consume(o);
		return u.a;
	}
}
