/*
 * Checks on Robolectric that SqliteStatementWrapper passes bindings, execution and closing through
 * to a compiled SQLite statement, and that ExposedByteArrayOutputStream hands out its live
 * internal buffer rather than a copy.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.buffer.ExposedByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SQLite statement wrapper and the byte stream that exposes its buffer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoragePiecesTest {

    @Test
    public void theStatementWrapperRunsItsSqlWithBoundValues() {
        // A null path opens an in-memory database, so every run starts with an empty table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE entries (number TEXT, amount INTEGER, note TEXT)");
        SqliteStatementWrapper insert = new SqliteStatementWrapper(
                db.compileStatement("INSERT INTO entries (number, amount, note) VALUES (?, ?, ?)"));
        insert.bindString(1, "9876543210");
        insert.bindLong(2, 150);
        insert.bindNull(3);
        // executeInsert returns the new row id, which is 1 and then 2 in a fresh table.
        assertEquals(1, insert.executeInsert());
        // clearBindings resets every parameter before the same statement inserts the second row.
        insert.clearBindings();
        insert.bindString(1, "9123456780");
        insert.bindLong(2, 99);
        insert.bindString(3, "second");
        assertEquals(2, insert.executeInsert());
        insert.close();

        SqliteStatementWrapper update = new SqliteStatementWrapper(
                db.compileStatement("UPDATE entries SET amount = amount + ? WHERE number = ?"));
        update.bindLong(1, 50);
        update.bindString(2, "9876543210");
        // executeUpdateDelete returns the count of changed rows; only the first number matches the
        // WHERE clause.
        assertEquals(1, update.executeUpdateDelete());
        try (Cursor cursor = db.rawQuery("SELECT amount, note FROM entries WHERE number = ?", new String[]{"9876543210"})) {
            cursor.moveToFirst();
            // The stored 150 plus the bound 50 gives 200, and the note bound with bindNull reads
            // back as SQL NULL.
            assertEquals(200, cursor.getInt(0));
            assertEquals(Cursor.FIELD_TYPE_NULL, cursor.getType(1));
        }
    }

    @Test
    public void theByteStreamExposesItsBuffer() {
        // Capacity 4: three bytes leave one free slot, so the buffer keeps length 4 and size()
        // marks where the written bytes end.
        ExposedByteArrayOutputStream stream = new ExposedByteArrayOutputStream(4);
        stream.write(new byte[]{1, 2, 3}, 0, 3);
        byte[] buf = stream.getBuf();
        assertEquals(4, buf.length);
        assertArrayEquals(new byte[]{1, 2, 3}, java.util.Arrays.copyOf(buf, stream.size()));
        stream.write(9);
        // The fourth byte still fits, so no regrowth happens, getBuf returns the same array, and
        // the write is visible through the earlier reference.
        assertSame(buf, stream.getBuf());
        assertEquals(9, buf[3]);
    }
}
