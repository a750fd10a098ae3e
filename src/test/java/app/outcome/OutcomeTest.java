/*
 * Fixes the order in which Outcome calls the handlers registered inside its block, using a call
 * log that the handlers append to. Each factory runs the block first, so the handlers exist before
 * anything is reported. Completion goes to onComplete handlers before onSuccess, a failure goes to
 * onFailure handlers before onSuccess, and a result goes to onResult alone. Each test starts with
 * an empty log, because JUnit builds a new instance for every test.
 */
package app.outcome;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;

public class OutcomeTest {

    private final List<String> calls = new ArrayList<>();

    private Unit record(String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    @Test
    public void completedRunsTheBlockThenTheHandlerThenOnSuccess() {
        Outcome.Companion.<String, Exception>completed(outcome -> {
            record("block");
            outcome.setOnSuccess(() -> record("success"));
            outcome.addOnComplete(() -> record("complete"));
            return Unit.INSTANCE;
        });

        // onSuccess is registered before the complete handler, yet "complete" is logged first.
        assertEquals(List.of("block", "complete", "success"), calls);
    }

    @Test
    public void failureHandsTheExceptionToTheHandlerThenOnSuccess() {
        IllegalStateException error = new IllegalStateException("boom");

        Outcome.Companion.<String, Exception>failure(outcome -> {
            outcome.addOnFailure(e -> record("failure " + e.getMessage()));
            outcome.setOnSuccess(() -> record("success"));
            // Registered so the test can show that a failure never reaches onResult.
            outcome.setOnResult(result -> record("result"));
            return Unit.INSTANCE;
        }, error);

        assertEquals(List.of("failure boom", "success"), calls);
    }

    @Test
    public void resultGoesToOnResultAlone() {
        Outcome.Companion.<String, Exception>result(outcome -> {
            outcome.setOnResult(result -> record("result " + result));
            outcome.setOnSuccess(() -> record("success"));
            return Unit.INSTANCE;
        }, "42");

        // With a result, onSuccess is not run.
        assertEquals(List.of("result 42"), calls);
    }

    @Test
    public void withoutHandlersCompletionAndFailureEachRunOnSuccessOnce() {
        Outcome.Companion.<String, Exception>completed(outcome -> {
            outcome.setOnSuccess(() -> record("success"));
            return Unit.INSTANCE;
        });
        Outcome.Companion.<String, Exception>failure(outcome -> {
            outcome.setOnSuccess(() -> record("success"));
            return Unit.INSTANCE;
        }, new Exception());

        // With no complete or failure handler registered, each factory still runs onSuccess
        // exactly once.
        assertEquals(List.of("success", "success"), calls);
    }
}
