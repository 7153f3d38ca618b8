/*
 * Adapts an SQLiteStatement to StatementExecutor by passing calls straight through. executeInsert
 * returns the new row ID or -1 if the insert fails, and executeUpdateDelete returns the number of
 * rows changed. StatementBase is given the same statement.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

import app.sqlite.StatementExecutor;

/**
 * Wrapper for [android.database.sqlite.SQLiteStatement].
 */
public final class SqliteStatementWrapper extends StatementBase implements StatementExecutor {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override // app.sqlite.StatementExecutor
    public final long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override // app.sqlite.StatementExecutor
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
