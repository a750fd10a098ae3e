/*
 * Lets a caller register callbacks on a fresh Outcome and then has exactly one of them fired by
 * the static Builder: completed fires the completion callback, failure the failure callback,
 * result the result callback. The completion and failure callbacks chain into onSuccess, read at
 * the moment they run, so setOnSuccess works whatever order it is called in; the result callback
 * does not run onSuccess. Result and Exception are plain type parameters, so any type can serve as
 * the failure value.
 */
package app.outcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class Outcome<Result, Exception> {
	public static final Builder Companion = new Builder(null);
	// runs after the completion and failure callbacks
	private Function0<Unit> onSuccess = NoOpAction.INSTANCE;
	private Function1<? super Exception, Unit> onFailure;
	private Function1<? super Result, Unit> onResult = NoOpConsumer.INSTANCE;
	private Function0<Unit> onComplete;

	public Outcome() {
		// These defaults forward straight to onSuccess, so with no completion or failure handler
		// added, either path still runs onSuccess.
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

	public void setOnSuccess(Function0<Unit> func) {
		// A null func makes checkNotNullParameter throw before any callback field changes; the
		// other registration methods do the same.
		Intrinsics.checkNotNullParameter(func, "func");

		onSuccess = func;
	}

	/**
	 * Replaces any earlier completion callback instead of adding to it, so after two calls only
	 * the second func runs, followed by onSuccess.
	 */
	public void addOnComplete(Function0<Unit> func) {
		Intrinsics.checkNotNullParameter(func, "func");

		onComplete = () -> {
			func.invoke();
			onSuccess.invoke();
			return Unit.INSTANCE;
		};
	}

	/**
	 * Same replacement rule as addOnComplete: only the latest func runs, then onSuccess.
	 */
	public void addOnFailure(Function1<? super Exception, Unit> func) {
		Intrinsics.checkNotNullParameter(func, "func");

		onFailure = error -> {
			func.invoke(error);
			onSuccess.invoke();
			return Unit.INSTANCE;
		};
	}

	public void setOnResult(Function1<? super Result, Unit> func) {
		Intrinsics.checkNotNullParameter(func, "func");

		onResult = func;
	}

	@SuppressWarnings("WeakerAccess")
	public static final class Builder {
		private Builder() {
		}

		/**
		 * Public constructor used for Companion; the marker argument is ignored and may be null.
		 */
		public Builder(DefaultConstructorMarker marker) {
			this();
		}

		@SuppressWarnings("unused")
		public final <Result, Exception> void completed(Function1<? super Outcome<Result, Exception>, Unit> block) {
			Intrinsics.checkNotNullParameter(block, "$this$completed");

			Outcome<Result, Exception> outcome = new Outcome<>();
			block.invoke(outcome);
			outcome.invokeComplete();
		}

		/**
		 * Each Builder call makes a new Outcome, so callbacks never carry over from one call to
		 * the next.
		 */
		public final <Result, Exception> void failure(Function1<? super Outcome<Result, Exception>, Unit> block, Exception exception) {
			Intrinsics.checkNotNullParameter(block, "$this$failure");

			Outcome<Result, Exception> store = new Outcome<>();
			block.invoke(store);
			store.invokeFailure(exception);
		}

		public final <Result, Exception> void result(Function1<? super Outcome<Result, Exception>, Unit> block, Result result) {
			Intrinsics.checkNotNullParameter(block, "$this$result");

			Outcome<Result, Exception> wrapper = new Outcome<>();
			block.invoke(wrapper);
			wrapper.invokeResult(result);
		}
	}
}
