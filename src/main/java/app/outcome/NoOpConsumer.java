/*
 * Provides a shared one-argument Kotlin function that ignores its argument and returns Unit;
 * Outcome uses it as the default result callback.
 */
package app.outcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpConsumer extends Lambda<Unit> implements Function1<Object, Unit> {
	public static final NoOpConsumer INSTANCE = new NoOpConsumer();

	NoOpConsumer() {
		// Arity 1 matches the single parameter of Function1.
		super(1);
	}

	public final void consume(Object o) {
	}

	@Override
	public Unit invoke(Object o) {
		consume(o);
		return Unit.INSTANCE;
	}
}
