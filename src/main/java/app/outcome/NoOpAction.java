package app.outcome;

import o.a0.d.m_2;
import o.u;

/**
 * Shared stateless default for onSuccess, returning the unit value.
 */
final class NoOpAction extends m_2 implements o.a0.c.a<u> {
	public static final NoOpAction INSTANCE = new NoOpAction();

	NoOpAction() {
		super(0);
	}

	public final void doNothing() {
	}

	@Override
	public u invoke() {
		doNothing();
		return u.a;
	}
}
