package app.util;

/** Receives the chosen operator's current status text and name. */
public interface OperatorStatusListener {
    void showOperatorStatus(String operatorStatus, String operatorName);
}
