// Stand-in for the transport runtime's SQLite event store: transport contexts and their waiting events.
package n1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class h extends SQLiteOpenHelper {
    /** A null name keeps the store in memory. */
    public h(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY,"
                + " context_id INTEGER NOT NULL REFERENCES transport_contexts(_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // one version so far
    }

    public SQLiteDatabase a() {
        return getWritableDatabase();
    }

    /** Reads the cursor with the reader, then closes it. */
    public static Object j(Cursor cursor, e reader) {
        try {
            return reader.a(cursor);
        } finally {
            cursor.close();
        }
    }
}
