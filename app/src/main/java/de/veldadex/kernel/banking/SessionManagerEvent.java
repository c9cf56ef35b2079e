/*
 * Snapshot of the session manager: a SessionManagerStatus plus the total and completed session
 * counts for the current update cycle, all set once at construction and exposed through getters.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class SessionManagerEvent implements Serializable {

    final SessionManagerStatus status;
    /**
     * No check ties this count to the completed count. A progress fraction is completed divided by
     * total, so 3 of 4 gives 0.75; total can be zero, so guard that division.
     */
    final long numberOfTotalSessionsForCurrentUpdateCycle;
    final long numberOfCompletedSessionsForCurrentUpdateCycle;

    public SessionManagerEvent(SessionManagerStatus status, long numberOfTotalSessionsForCurrentUpdateCycle, long numberOfCompletedSessionsForCurrentUpdateCycle) {
        this.status = status;
        this.numberOfTotalSessionsForCurrentUpdateCycle = numberOfTotalSessionsForCurrentUpdateCycle;
        this.numberOfCompletedSessionsForCurrentUpdateCycle = numberOfCompletedSessionsForCurrentUpdateCycle;
    }

    public long getNumberOfCompletedSessionsForCurrentUpdateCycle() {
        return numberOfCompletedSessionsForCurrentUpdateCycle;
    }

    public long getNumberOfTotalSessionsForCurrentUpdateCycle() {
        return numberOfTotalSessionsForCurrentUpdateCycle;
    }

    public SessionManagerStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "SessionManagerEvent{" +
                "status=" + status +
                ",numberOfTotalSessionsForCurrentUpdateCycle=" + numberOfTotalSessionsForCurrentUpdateCycle +
                ",numberOfCompletedSessionsForCurrentUpdateCycle=" + numberOfCompletedSessionsForCurrentUpdateCycle +
                "}";
    }
}
