/*
 * Provides a shared zero-argument Kotlin function that does nothing and returns Unit, used by
 * Outcome as the default onSuccess callback.
 */
package app.outcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
	public static final NoOpAction INSTANCE = new NoOpAction();

	NoOpAction() {
		// Arity 0 tells the Kotlin Lambda base this function takes no arguments.
		super(0);
	}

	public final void doNothing() {
	}

	@Override
	public Unit invoke() {
		doNothing();
		return Unit.INSTANCE;
	}
}
