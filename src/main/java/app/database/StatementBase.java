/*
 * Lets code written against the androidx SupportSQLiteProgram interface drive a platform
 * SQLiteProgram. Each binding, clearing and closing call is passed straight through with the same
 * index and value.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Binds argument values (1-based indexes) into a compiled SQLite program.
 */
public class StatementBase implements SupportSQLiteProgram {
    public final SQLiteProgram program;

    public StatementBase(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        // Index 1 is the first parameter of the SQL.
        this.program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        this.program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        this.program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        // After this, every parameter is treated as null until it is bound again.
        this.program.clearBindings();
    }

    @Override
    public void close() {
        this.program.close();
    }
}
