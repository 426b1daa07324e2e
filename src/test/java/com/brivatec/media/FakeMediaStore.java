/*
 * Stands in for the device's media store under the "media" authority, so the pickers can be tested
 * on known rows. Tests call install, add rows with insert through the real ContentResolver, and
 * write matching files with writePicture or writeFile. The app's queries read those rows back as
 * MatrixCursors, and each cursor is recorded so allCursorsClosed can check that the app closed it.
 * install must run before insert, because each registration creates a new provider with empty
 * tables.
 */
package com.brivatec.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for tests: the "media" authority, keeping inserted rows per table and
 * answering queries with "column=?" selections, as MediaStore's provider does. Android (for an app
 * targeting an SDK below 30) has it "scan" a file:// EXTRA_OUTPUT of a camera intent and uses the
 * Uri it answers; it answers the file's own Uri.
 */
public class FakeMediaStore extends ContentProvider {
	/**
	 * Rows are kept per URI path, so each content URI path is its own table; this is instance
	 * state, so it starts empty for each installed provider.
	 */
	private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();
	/** The cursors the store has answered since it was installed. */
	private static final List<Cursor> cursors = new ArrayList<Cursor>();

	/** Registers a fresh, empty store. */
	public static void install() {
		cursors.clear();
		Robolectric.setupContentProvider(FakeMediaStore.class, "media");
	}

	/** Whether every cursor the store has answered since it was installed is closed. */
	public static boolean allCursorsClosed() {
		for (Cursor cursor : cursors) {
			if (!cursor.isClosed()) {
				return false;
			}
		}
		return true;
	}

	/** Inserts one row through the ContentResolver and returns its id; a null value stays null. */
	public static long insert(Uri table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		// Arguments alternate column then value; an odd count throws at i + 1. Values are stored
		// as strings, so 3000 becomes "3000".
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			Object value = columnsAndValues[i + 1];
			values.put((String) columnsAndValues[i], value == null ? null : String.valueOf(value));
		}
		// The new row's id is read from the Uri that insert answers.
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(table, values));
	}

	/** Writes a small real PNG under external storage and returns its path. */
	public static String writePicture(String relativePath, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		file.getParentFile().mkdirs();
		// Each picture is 40x30 pixels in a single colour, so tests can tell the pictures apart
		// and know their size.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Writes a file of the given size under external storage and returns its path. */
	public static String writeFile(String relativePath, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The file holds size zero bytes, so 1024 gives a 1 KB file.
		out.write(new byte[size]);
		out.close();
		return file.getPath();
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<ContentValues>());
		ContentValues row = new ContentValues(values);
		// Ids start at 1 and follow insertion order within a table; rows are never removed, so ids
		// stay unique.
		long id = rows.size() + 1;
		row.put("_id", String.valueOf(id));
		rows.add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<ContentValues> rows = tables.get(uri.getPath());
		// The cursor is recorded before the empty-table return, so even a query on an unknown
		// table is checked for closing.
		MatrixCursor cursor = new MatrixCursor(projection);
		cursors.add(cursor);
		if (rows == null) {
			return cursor;
		}
		for (ContentValues row : rows) {
			if (selection != null) {
				// Only a single "column=?" selection is understood: the column is the text before
				// "=", compared with the first argument. Any other clauses and sortOrder are
				// ignored.
				String column = selection.substring(0, selection.indexOf('=')).trim();
				if (!selectionArgs[0].equals(row.getAsString(column))) {
					continue;
				}
			}
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				// Columns that the row lacks come back as null, and every value is a string.
				values[i] = row.getAsString(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
