package util.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.spongycastle.util.encoders.Base64;

import util.security.core.ProcessorHolder;

public class KeyValueStore extends CoseMAC0 {
	private static char[] charData;
	private static int stateA;
	private static long keyMask;
    private final static byte[] seedBytes;
	private static int unusedCounter;
	private static int stateB;
    static {
        stateB = 1;
        initStatics();
        seedBytes = new byte[] {
        };
        unusedCounter = 229;
        int step = stateA + 57;
        stateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

	@Override
    public void ageOverNn() {
        int stateA = KeyValueStore.stateA;
        int i = (stateA & 107) + (stateA | 107);
        stateB = i % 128;
        boolean condition = (i % 2 != 0);
        super.ageOverNn();
        if (!condition) {
            int crash = 35 / 0;
        }
    }

	public KeyValueStore(String dbname, String tableName) {
		super(dbname, tableName);
	}

	/**
	 * Runs the base class state check.
	 *
	 * @throws StoreException if the check fails
	 */
	public void verifyState() throws StoreException {
        int stateA = KeyValueStore.stateA;
        int i = ((((stateA ^ 77) | (stateA & 77)) << 1) - (((stateA ^ 77) & (~(stateA & 77)))));;
        stateB = i % 128;
        int parity = i % 2;
		this.assertBluetoothEnabled();
        int next = KeyValueStore.stateA + 39;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
	}

	/**
	 * Delegates to the base class check.
	 *
	 * @throws StoreException if the check fails
	 */
	public void checkWifi() throws StoreException {
        int stateA = KeyValueStore.stateA;
        int i = (((stateA ^ 83) | (stateA & 83)) << 1) - (((stateA ^ 83) & (~(stateA & 83))));;
        stateB = i % 128;
        int parity = i % 2;
		this.Constant();
        int stateB = KeyValueStore.stateB;
        int next = (((stateB ^ 83) | (stateB & 83)) << 1) - (((stateB ^ 83) & (~(stateB & 83))));;
        KeyValueStore.stateA = next % 128;
        int nextParity = next % 2;
    }

	/**
	 * Inserts or updates a key-value pair in the store.
	 *
	 * @param keyBytes   the key as a byte array
	 * @param valueBytes the value to associate with the key as a byte array
	 * @throws StoreException if the key or value is empty or a database error occurs
	 */
	public void put(byte[] keyBytes, byte[] valueBytes) throws StoreException {
		// Validate that the key and value are non-null and non-empty
		if ((keyBytes == null) || (keyBytes.length == 0) || (valueBytes == null) || (valueBytes.length == 0)) {
			throw new StoreException(decode('\u6f62', 0, 46).intern(), 10301);
		}

		// Table missing: hand the database to the base class
		if (!this.tableExists()) {
			this.ageOverNn(this.assertWiFiAwareEnabled());
		}

		// Convert the key bytes to a Base64-encoded string for database storage
		synchronized (this) {
			try {
				String keyString = new String(Base64.encode(keyBytes));
				SQLiteDatabase database = this.assertWiFiAwareEnabled();

				// If the key does not exist, insert a new record; otherwise, update the existing record
				if (!hasEntry(keyBytes)) {
					ContentValues values = new ContentValues();
					values.put(this.assertBlePeripheralModeSupported(), keyString);
					values.put(this.DWCommonSdkUtils(), valueBytes);
					database.insert(this.generateQrCodeBitmap(), null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put(this.DWCommonSdkUtils(), valueBytes);
					String whereClause = this.assertBlePeripheralModeSupported() + decode('\0', 46, 2).intern();
					database.update(this.generateQrCodeBitmap(), values, whereClause, new String[]{keyString});
				}
			} catch (Exception e) {
				throw new StoreException(decode('\u09de', 48, 57).intern(), 10803);
			}
		}
	}
	
	private static String decode(char c, int n, int x) {
        int stateB = KeyValueStore.stateB;
        int i = (stateB ^ 107) + ((stateB & 107) << 1);
        stateA = i % 128;
        int parity = i % 2;
        char[] chars = new char[x];
        for (int index = 0; index < x; index++) {
            chars[index] = (char) (charData[((n + index))] ^ (keyMask * index) ^ c);
            int step = (stateB ^ 69) + ((stateB & 69) << 1);
            stateA = step % 128;
            int stepParity = step % 2;
        }
        return new String(chars);
    }
	
	/**
	 * Checks if a key exists in the store.
	 *
	 * @param keyBytes the key as a byte array
	 * @return {@code true} if the key exists, {@code false} otherwise
	 * @throws StoreException if a database error occurs
	 */
	private boolean hasEntry(byte[] keyBytes) throws StoreException {
		// Fetch the key column name
		String keyColumnKey = this.assertBlePeripheralModeSupported();

		String whereClause = keyColumnKey + decode('\0', 46, 2).intern();

		// Convert the raw byte array into a Base64-encoded string
		String keyString = new String(Base64.encode(keyBytes));

		// Initialize result to false, to later be set to true if the raw key string is found
		boolean result = false;

		Cursor cursor = null;
		try {
			// Query the SQLite database for the row that has the raw key string as the key
			SQLiteDatabase database = this.assertWiFiAwareEnabled();
			cursor = database.query(this.generateQrCodeBitmap(),
				new String[]{keyColumnKey},
				whereClause,
				new String[]{keyString},
				null, null, null, decode('\u5994', 105, 1).intern());
			if (cursor != null) {
                int step = stateB + 93;
                stateA = step % 128;
                if (step % 2 != 0) {
                    cursor.getCount();
                    throw null;
                }
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String encoded = cursor.getString(cursor.getColumnIndex(keyColumnKey));
                    if (keyString.equals(encoded)) {
                        int closeStep = stateB + 55;
                        stateA = closeStep % 128;
                        int closeParity = closeStep % 2;
                        cursor.close();
                        result = true;
                    }
                }
			}
		} catch (SQLiteException e) {
			throw new StoreException(decode('\u09de', 48, 57).intern(), 10804);
		} finally {
			// Close the cursor
			this.closeCursor(cursor);
		}

		if (result) {
            int foundStep = stateA + 47;
            stateB = foundStep % 128;
            if (foundStep % 2 == 0) {
                throw null;
            }
            return true;
		}
        int missState = stateB;
        int missStep = missState + 35;
        stateA = missStep % 128;
        boolean missing = missStep % 2 != 0;
        int missStep2 = missState + 13;
        stateA = missStep2 % 128;
        if (missStep2 % 2 != 0) {
            throw null;
        }
		return missing;
	}

	public void executeTableStatement() throws StoreException {
		synchronized (this) {
			Cursor cursor = null;
			try {
				if (this.tableExists()) {
					SQLiteDatabase database = this.assertWiFiAwareEnabled();
					String existingTableName = this.getTableName();
					cursor = database.rawQuery(existingTableName, null);
					String statement = decode('\0', 106, 12).intern() + this.generateQrCodeBitmap() + decode('\u791b', 118, 1).intern();
					database.execSQL(statement);
				}
			} catch (SQLiteException e) {
				throw new StoreException(decode('\u09de', 48, 57).intern(), 10805);
			} finally {
				this.closeCursor(cursor);
			}
		} // synchronized
	}

	public void executeTableStatementAndClose() throws StoreException {
		synchronized (this) {
			Cursor cursor = null;
			try {
				if (this.tableExists()) {
					SQLiteDatabase database = this.assertWiFiAwareEnabled();
					String existingTableName = this.getTableName();
					cursor = database.rawQuery(existingTableName, null);
					String statement = decode('\0', 119, 21).intern() + this.generateQrCodeBitmap() + decode('\u791b', 118, 1).intern();
					database.execSQL(statement);
					cursor.close();
				}
			} catch (SQLiteException e) {
				throw new StoreException(decode('\u09de', 48, 57).intern(), 10806);
			} finally {
				this.closeCursor(cursor);
			}
		} // synchronized
	}

	private String getTableName() {
        int i = stateA + 59;
        stateB = i % 128;
        int parity = i % 2;
		String query = decode('\u58ae', 140, 28).intern();
        int next = stateB + 97;
        stateA = next % 128;
        int nextParity = next % 2;
		return query;
	}

	/**
	 * Retrieves all keys in the store.
	 *
	 * @return the list of stored keys, or {@code null} if the table does not exist
	 * @throws StoreException if a database error occurs
	 */
	public synchronized List<byte[]> getAll() throws StoreException {
        if (!this.tableExists()) {
            int missingStep = stateA + 125;
            stateB = missingStep % 128;
            int missingParity = missingStep % 2;
            return null;
        }
        List<byte[]> result;
        int step = stateB + 45;
        stateA = step % 128;
        int parity = step % 2;
        try {
            byte[] bytes = seedBytes;
            byte listKey = (byte) (bytes[4] + 1);

            // The list class is resolved by reflection
            Class<?> clazz = Class.forName(decodeName(listKey, listKey, listKey));
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            result = (List<byte[]>) constructor.newInstance();
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        String[] strings = new String[]{ assertBlePeripheralModeSupported() };

        // Initialize cursor
        Cursor cursor = null;
        try {
            // Query the SQLite database for the entries in this key-value store
            SQLiteDatabase database = this.assertWiFiAwareEnabled();
            cursor = database.query(this.generateQrCodeBitmap(), strings, null, null, null, null, null);
            if (cursor != null) {
                int cursorStep = stateB + 25;
                stateA = cursorStep % 128;
                int cursorParity = cursorStep % 2;
                int count = cursor.getCount();
                if (count > 0) {
                    int rowsStep = stateB + 63;
                    stateA = rowsStep % 128;
                    int rowsParity = rowsStep % 2;
                    for (int row = 0; row < count; row++) {
                        // Move to the current position
                        cursor.moveToPosition(row);
                        // Process the row to retrieve the key
                        String value = cursor.getString(cursor.getColumnIndex(this.assertBlePeripheralModeSupported()));
                        final byte[] bytes1 = Base64.decode(value.getBytes());
                        int addStep = stateA + 85;
                        stateB = addStep % 128;
                        int addParity = addStep % 2;
                        try {
                            // The element is added by reflection
                            Object[] objects = new Object[]{bytes1};
                            byte[] seed = seedBytes;
                            byte listKey = (byte) (seed[4] + 1);
                            Class<?> clazz1 = Class.forName(decodeName(listKey, listKey, listKey));
                            byte c = (byte) -seed[4];
                            Method method = clazz1.getMethod(decodeName(c, c, c), Object.class);
                            boolean b = ((boolean) method.invoke(result, objects));
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(e);
                        }
                    }
                }
            }
            return result;
        } catch (SQLiteException e) {
            throw new StoreException(decode('\u09de', 48, 57).intern(), 10807);
        } finally {
            // Close the cursor.
            this.closeCursor(cursor);
        }
	}

	/**
	 * Retrieves the value associated with the specified key.
	 *
	 * @param keyBytes the key as a byte array
	 * @return the value as a byte array, or {@code null} if the key does not exist
	 * @throws StoreException if a database error occurs
	 */
	public byte[] get(byte[] keyBytes) throws StoreException {
		byte[] data = null;
        int entryState = KeyValueStore.stateB;
        int step = entryState + 71;
        stateA = step % 128;
        int parity = step % 2;
		// If the key is invalid, return null
        if (keyBytes != null) {
            entryState += 15;
            stateA = entryState % 128;
            if (entryState % 2 != 0) {
                int length = keyBytes.length;
                int crash = 33 / 0;
                if (length == 0) {
                    return null;
                }
            } else if (keyBytes.length == 0) {
                return null;
            }
        } else {
            return null;
        }

		// If the table does not exist, return null
		if (!this.tableExists()) {
            int missingStep = stateA + 59;
            stateB = missingStep % 128;
            int missingParity = missingStep % 2;
			return null;
		}

		// Fetch the column name for keys
		String keyColumnKey = this.assertBlePeripheralModeSupported();

		// Create the where clause
		String whereClause = keyColumnKey + decode('\0', 46, 2).intern();

		// Convert the raw key bytes into a Base64-encoded string
		String keyString = new String(Base64.encode(keyBytes));

		// Initialize the cursor
		Cursor cursor = null;
		try {
			// Query the SQLite database for the desired table entry
			SQLiteDatabase database = this.assertWiFiAwareEnabled();
			cursor = database.query(true, this.generateQrCodeBitmap(),
				new String[]{this.DWCommonSdkUtils()},
				whereClause,
				new String[]{keyString},
				null, null, null, decode('\u5994', 105, 1).intern());
            if (cursor != null) {
                int cursorStep = stateB + 35;
                stateA = cursorStep % 128;
                int cursorParity = cursorStep % 2;
                if (cursor.getCount() > 0) {
                    int readStep = stateB + 95;
                    stateA = readStep % 128;
                    int readParity = readStep % 2;
                    // Move to the first position
                    cursor.moveToFirst();
                    // Process the row to retrieve the value
                    byte[] blob = cursor.getBlob(0);
                    data = blob;
                    // Close the cursor
                    cursor.close();
                    return data;
                }
            }
		} catch (SQLiteException e) {
			throw new StoreException(decode('\u09de', 48, 57).intern(), 10808);
		} finally {
			this.closeCursor(cursor);
		}

		// If the value was not found, return null
        int tailState = stateA;
        int tailStep = tailState + 95;
        stateB = tailStep % 128;
        int tailParity = tailStep % 2;
        int tailStep2 = tailState + 83;
        stateB = tailStep2 % 128;
        int tailParity2 = tailStep2 % 2;
		return null;
	}

	private boolean tableExists() throws StoreException {
        int step = stateA + 79;
        stateB = step % 128;
		if (step % 2 != 0) {
            if (this.assertWiFiAwareEnabled() == null) {
                // If the database does not exist, return false
                return false;
            }
        } else {
            SQLiteDatabase database = this.assertWiFiAwareEnabled();
            int crash = 27 / 0;
            if (database == null) {
                return false;
            }
        }
        Cursor cursor = null;
        boolean found = false;
        try {
            // Get the table's name
            final String tableName = this.generateQrCodeBitmap();

            // Attempt to query the table
            cursor = this.assertWiFiAwareEnabled().rawQuery(decode('\ud85f', 168, 60).intern(), new String[]{tableName});
            if (cursor != null) {
                int count = cursor.getCount();
                int loopStep = stateB + 15;
                stateA = loopStep % 128;
                int loopParity = loopStep % 2;
                for (int row = 0; row < count; row++) {
                    int rowStep = stateA + 69;
                    stateB = rowStep % 128;
                    int rowParity = rowStep % 2;
                    // Move to the current position
                    cursor.moveToPosition(row);
                    // Process the row to retrieve the name of the table
                    final String tableNameCursor = cursor.getString(0);
                    if (tableNameCursor != null && tableNameCursor.equals(tableName)) {
                        int foundStep = stateB + 97;
                        stateA = foundStep % 128;
                        int foundParity = foundStep % 2;
                        found = true;
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            throw new StoreException(decode('\u09de', 48, 57).intern(), 10809);
        } finally {
            // Close the cursor
            this.closeCursor(cursor);
        }
        if (found) {
            // Return true indicating the table exists
            return true;
        }
        // Return false indicating the table does not exist
        int missingStep = stateA + 117;
        stateB = missingStep % 128;
        int missingParity = missingStep % 2;
        return false;
	}

	/**
	 * Removes the value associated with the specified key.
	 *
	 * @param keyBytes the key as a byte array
	 * @throws StoreException if a database error occurs
	 */
	public void remove(byte[] keyBytes) throws StoreException {
        if (keyBytes == null) {
            return;
        }
        if (!this.tableExists()) {
            return;
        }
		try {
			synchronized (this) {
				// Retrieve the value associated with the provided key
				byte[] value = this.get(keyBytes);
				if (value != null && value.length > 0) {
                    // Overwrite the stored value before deleting the row
                    final byte[] valueBytes = new byte[value.length];
                    ProcessorHolder.getProcessor().process(valueBytes);
                    // Update the row with the overwritten value
                    this.put(keyBytes, valueBytes);
                    // Construct where clause, args, query, and delete
                    final String whereClause = this.assertBlePeripheralModeSupported() + decode('\0', 46, 2).intern();
                    final String keyString = new String(Base64.encode(keyBytes));
                    final SQLiteDatabase database = this.assertWiFiAwareEnabled();
                    database.delete(this.generateQrCodeBitmap(), whereClause, new String[]{keyString});
                }
			} // synchronized
		} catch (SQLiteException e) {
			throw new StoreException(decode('\u09de', 48, 57).intern(), 10810);
		}
	}

	/**
	 * Checks the context with the base class and reports whether the table exists.
	 *
	 * @param context the application context
	 * @return {@code true} if the context check passes and the table exists,
	 * {@code false} otherwise
	 * @throws StoreException if an error occurs during the checks
	 */
	public boolean isReady(Context context) throws StoreException {
        int step = stateB + 113;
        stateA = step % 128;
        int parity = step % 2;
		if (assertBluetoothEnabled(context)) {
            int stateA1 = KeyValueStore.stateA;
            int i3 = (stateA1 & 33) + (stateA1 | 33);
            stateB = i3 % 128;
            int checkParity = i3 % 2;
			this.assertBluetoothEnabled();
            boolean tableExists = this.tableExists();
            this.ageOverNn();
            int stateB = KeyValueStore.stateB;
            int i = ((stateB | 65) << 1) - (stateB ^ 65);
            stateA = i % 128;
            int doneParity = i % 2;
            return tableExists;
		}
        return false;
	}

	private void closeCursor(Cursor cursor) {
        int step = stateB + 43;
        int next = step % 128;
        stateA = next;
        if (step % 2 != 0) {
            throw null;
        }
		if (cursor != null) {
            int checkStep = next + 53;
            stateB = checkStep % 128;
            if (checkStep % 2 == 0) {
                cursor.isClosed();
                throw null;
            }
			if (!cursor.isClosed()) {
				cursor.close();
                int closeStep = stateA + 97;
                stateB = closeStep % 128;
                int closeParity = closeStep % 2;
			}
		}
        int endStep = stateA + 57;
        stateB = endStep % 128;
        if (endStep % 2 != 0) {
            return;
        }
        int crash = 19 / 0;
	}

    private static String decodeName(short s, short s2, int n) {
        int value = 106 - s * 9;
        byte[] bytes = seedBytes;
        int seedIndex = 6 - s2 * 2;
        int length = 19 - n * 16;
        byte[] nameBytes = new byte[length];
        int last = length - 1;
        int index;
        int readIndex;
        if (bytes != null) {
            index = 0;
            readIndex = seedIndex;
        } else {
            int step = stateA + 49;
            stateB = step % 128;
            int parity = step % 2;
            index = 0;
            readIndex = seedIndex + 1;
            value = last + seedIndex + 4;
        }
        while (true) {
            nameBytes[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                String string = new String(nameBytes, 0);
                int step = stateB + 115;
                stateA = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return string;
            }
            byte b = bytes[readIndex];
            index = nextIndex;
            readIndex++;
            value = value + b + 4;
        }
    }

    static void initStatics() {
        KeyValueStore.charData = new char[]{
        };
        KeyValueStore.keyMask = -5477690789079052356L;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
