/*
 * Base class for storage accessors that each keep one table in a SQLite database file named per
 * instance. A subclass passes a table name and a base name, then calls openWritable or
 * openReadable to get a handle through the inner DbHelper. It works on that handle via
 * getDatabase, and close ends and closes it. The helper's onCreate is empty, so tables exist only
 * once createTables runs on an open handle. Column names, SQL text and messages are rebuilt at run
 * time by decode, decodeName and DbHelper.decodeStatement.
 */
package util.data.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import util.d.dd.ContextInitializer;
import util.storage.database.StoreException;

public abstract class DatabaseAccessor {
    /**
     * Character table and 64-bit key read by decode; initKeys sets both, and the static block runs
     * it before nameBytes is assigned.
     */
    private static char[] keys;
    private static long key;
    private static final byte[] nameBytes;
    /**
     * Replaced by a new helper on each open call; db holds the handle it returned.
     */
    private DbHelper helper;
    private SQLiteDatabase db;
    /**
     * The constructor's name argument followed by two decoded suffixes; databaseExists looks for
     * this exact string.
     */
    private final String databaseName;
    private final String tableName;

    static {
        initKeys();
        nameBytes = new byte[]{};
    }

    protected DatabaseAccessor(String tableName, String name) {
        // Both arguments must be non-null and non-empty, otherwise an IllegalArgumentException
        // carries a decoded message.
        if (tableName == null || tableName.length() == 0 || name == null || name.length() == 0) {
            throw new IllegalArgumentException(decode('\0', 37, 0).intern());
        }
        this.databaseName = name + decode('\0', 1, 37).intern() + decode('\0', 9, 38).intern();
        this.tableName = tableName;
    }

    protected final String idColumn() {
        // Decoded on each call and interned, so repeated calls return the same String instance.
        return decode('\u6dcd', 8, 47).intern();
    }

    protected final String valueColumn() {
        return decode('\0', 7, 55).intern();
    }

    protected void openWritable() throws StoreException {
        // The helper uses the context held by ContextInitializer. A SQLiteException while opening
        // becomes StoreException code 10801 here, and 10802 in openReadable.
        DbHelper dbHelper = this.helper = new DbHelper(ContextInitializer.getInstance().getContext());
        try {
            this.db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            throw new StoreException(decode('\0', 57, 62).intern(), 10801);
        }
    }

    protected void openReadable() throws StoreException {
        DbHelper dbHelper = this.helper = new DbHelper(ContextInitializer.getInstance().getContext());
        try {
            this.db = dbHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            throw new StoreException(decode('\0', 57, 62).intern(), 10802);
        }
    }

    public void close() {
        // Any open transaction is ended first, with its errors ignored, so the finally block still
        // closes the handle. db is not cleared, so a second call finds it closed and does nothing.
        SQLiteDatabase database = this.db;
        if (database != null) {
            try {
                if (database.inTransaction()) {
                    this.db.endTransaction();
                }
            } catch (Exception e) {
                // the database is closed below regardless
            } finally {
                if (this.db.isOpen()) {
                    this.db.close();
                }
            }
        }
    }

    // Decodes a string from the character table starting at the given offset
    private static String decode(char base, int length, int offset) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each char is the table char XOR index*key XOR base, cut to its low 16 bits; at index
            // 0 the key term is zero, leaving keys[offset] ^ base.
            chars[index] = (char) (keys[offset + index] ^ index * key ^ base);
        }
        return new String(chars);
    }

    protected void createTables(SQLiteDatabase database) {
        // The second statement is assembled around tableName(), idColumn() and valueColumn(), so a
        // subclass overriding tableName changes the table created.
        database.execSQL(decode('\0', 23, 119).intern());
        database.execSQL(decode('\u3094', 28, 142).intern() + tableName()
                + decode('\0', 42, 170).intern() + idColumn()
                + decode('\u1fac', 16, 212).intern() + valueColumn() + decode('\ufc52', 16, 228).intern());
    }

    protected String tableName() {
        return tableName;
    }

    protected final SQLiteDatabase getDatabase() {
        return this.db;
    }

    protected final boolean databaseExists(Context context) {
        String[] databases = context.databaseList();
        List<?> list;
        try {
            Object[] args = {databases};
            // The class and method names come from decodeName, keyed from nameBytes[11]. The
            // method is invoked statically on the name array, and its result is used as a List.
            byte classKey = (byte) -nameBytes[11];
            Class<?> type = Class.forName(decodeName(classKey, classKey, classKey));
            byte methodKey = (byte) (nameBytes[11] + 1);
            list = (List<?>) type.getMethod(decodeName(methodKey, methodKey, methodKey), Object[].class)
                    .invoke(null, args);
        } catch (Throwable e) {
            // Reflection wraps errors thrown by the invoked method, so a present cause is
            // unwrapped and rethrown unchanged, checked or not.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        return list.contains(databaseName);
    }

    // Decodes a name from the byte table; each byte is a delta to the previous character
    private static String decodeName(short start, int first, int size) {
        // With start, first and size all 1, the first value is 106, reading starts at table
        // position 4, and 16 bytes are produced.
        int value = first * 9 + 97;
        int position = 19 - start * 15;
        int length = size * 10 + 6;
        byte[] table = nameBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = 0;
        while (true) {
            // Each later byte is the previous value plus the table delta plus 4, kept to 8 bits;
            // the String(byte[], int) constructor with high byte 0 turns each byte into a char
            // from 0 to 255.
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            index++;
            byte delta = table[position];
            position++;
            value = value + delta + 4;
        }
    }

    static void initKeys() {
        keys = new char[]{};
        key = 8105655275928124856L;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so any Throwable escapes undeclared; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }

    class DbHelper extends SQLiteOpenHelper {
        private static short[] encodedShorts;
        private static int lengthShift = 26;
        private static int indexBase = -487128765;
        private static int charBase = -860251635;
        private static byte[] encodedBytes = {};

        DbHelper(Context context) {
            // The helper is an inner class so it can read the enclosing databaseName; the schema
            // version is 1.
            super(context, DatabaseAccessor.this.databaseName, null, 1);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (database != null) {
                // The table name is spliced between two decoded parts, then the empty onCreate
                // runs, so rebuilding the table is left to createTables.
                database.execSQL(decodeStatement(860251703, (short) 0, 487128765, (byte) 0, -27)
                        .intern() + DatabaseAccessor.this.tableName
                        + decodeStatement(860251674, (short) 0, 487128787, (byte) 0, -27).intern());
                onCreate(database);
            }
        }

        // Decodes a string from the encoded tables, walking backwards from the given index
        private static String decodeStatement(int first, short shift, int index, byte mask, int lengthDelta) {
            StringBuilder builder = new StringBuilder();
            int shiftValue = lengthShift;
            int length = lengthDelta + shiftValue;
            // With lengthDelta -27 and lengthShift 26 the sum is -1, so the length comes from the
            // table at index plus indexBase; the two onUpgrade calls read entries 0 and 22.
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                if (encodedBytes == null) {
                    length = (short) (encodedShorts[indexBase + index] + shiftValue);
                } else {
                    length = (byte) (encodedBytes[indexBase + index] + shiftValue);
                }
            }
            if (length > 0) {
                // Starts at the last entry of the run and walks backwards, adding shift to each
                // stored value and XORing with mask before adding it to the previous char.
                int position = index + length - 2 + indexBase + (lengthFromTable ? 1 : 0);
                char c = (char) (first + charBase);
                builder.append(c);
                for (int count = 1; count < length; count++) {
                    byte[] bytes = encodedBytes;
                    short delta;
                    // encodedBytes is read whenever it is non-null; encodedShorts only when it is
                    // null.
                    if (bytes != null) {
                        delta = (byte) (bytes[position] + shift);
                    } else {
                        delta = (short) (encodedShorts[position] + shift);
                    }
                    position--;
                    c += delta ^ mask;
                    builder.append(c);
                }
            }
            return builder.toString();
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // tables are created by the accessor itself
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            // nothing to do when the database is opened
        }
    }
}
