// Stand-in for the transport runtime's row readers: turn a query's cursor into values.
package n1;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;

public interface e {
    /** Reads rows of (_id, backend_name, priority, extras) as transport contexts. */
    e H = cursor -> {
        List<h1.b_2> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            contexts.add(new h1.b_2(cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
        }
        return contexts;
    };

    Object a(Cursor cursor);
}
