package app.outcome;

import o.a0.c.l_2;
import o.a0.d.g_2;
import o.u;

@SuppressWarnings("WeakerAccess")
public final class Outcome<Result, Exception> {
	public static final Builder Companion = new Builder(null);
	// runs after the completion and failure callbacks
	private o.a0.c.a<u> onSuccess = NoOpAction.INSTANCE;
	private l_2<? super Exception, u> onFailure;
	private l_2<? super Result, u> onResult = NoOpConsumer.INSTANCE;
	private o.a0.c.a<u> onComplete;

	/**
	 * By default both completion and failure fall through to onSuccess, so onSuccess runs once on
	 * either path.
	 */
	public Outcome() {
		// The lambda reads onSuccess when invoked, so a setOnSuccess call made after construction
		// still takes effect.
		onComplete = () -> onSuccess.invoke();
		onFailure = error -> onSuccess.invoke();
	}

	private void invokeResult(Result result) {
		onResult.invoke(result);
	}

	private void invokeFailure(Exception e) {
		onFailure.invoke(e);
	}

	private void invokeComplete() {
		onComplete.invoke();
	}

	public void setOnSuccess(o.a0.c.a<u> func) {
		o.a0.d.l_2.f(func, "func");

		onSuccess = func;
	}

	public void addOnComplete(o.a0.c.a<u> func) {
		o.a0.d.l_2.f(func, "func");

		// The new handler runs first, then onSuccess; any earlier completion handler is dropped.
		onComplete = () -> {
			func.invoke();
			onSuccess.invoke();
			return u.a;
		};
	}

	public void addOnFailure(l_2<? super Exception, u> func) {
		o.a0.d.l_2.f(func, "func");

		// Same ordering as addOnComplete: the failure handler runs before onSuccess.
		onFailure = error -> {
			func.invoke(error);
			onSuccess.invoke();
			return u.a;
		};
	}

	public void setOnResult(l_2<? super Result, u> func) {
		o.a0.d.l_2.f(func, "func");

		onResult = func;
	}

	@SuppressWarnings("WeakerAccess")
	public static final class Builder {
		private Builder() {
		}

		public Builder(g_2 marker) {
			this();
		}

		@SuppressWarnings("unused")
		public final <Result, Exception> void completed(l_2<? super Outcome<Result, Exception>, u> block) {
			o.a0.d.l_2.f(block, "$this$completed");

			Outcome<Result, Exception> outcome = new Outcome<>();
			block.invoke(outcome);
			outcome.invokeComplete();
		}

		/**
		 * Only the failure path fires; onResult is not invoked.
		 */
		public final <Result, Exception> void failure(l_2<? super Outcome<Result, Exception>, u> block, Exception exception) {
			o.a0.d.l_2.f(block, "$this$failure");

			Outcome<Result, Exception> store = new Outcome<>();
			block.invoke(store);
			store.invokeFailure(exception);
		}

		/**
		 * Only onResult runs here; onSuccess is not triggered on this path.
		 */
		public final <Result, Exception> void result(l_2<? super Outcome<Result, Exception>, u> block, Result result) {
			o.a0.d.l_2.f(block, "$this$result");

			Outcome<Result, Exception> wrapper = new Outcome<>();
			block.invoke(wrapper);
			wrapper.invokeResult(result);
		}
	}
}
