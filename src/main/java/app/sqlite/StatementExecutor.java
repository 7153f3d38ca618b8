package app.sqlite;

/**
 * Runs a compiled write statement: an insert giving the new row id (-1 on failure), or an update
 * or delete giving the number of rows changed.
 */
public interface StatementExecutor {
    long executeInsert();

    int executeUpdateDelete();
}
