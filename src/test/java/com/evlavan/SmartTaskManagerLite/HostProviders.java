/*
 * Stands in for the call log, browser and SMS content providers with one in-memory SQLite
 * database. register() builds a single instance under the call_log authority and registers that
 * same object for browser and sms, so all three authorities share the tables made in onCreate.
 * Each request picks its table from the URI and, for sms, adds a folder filter taken from the
 * path. query also records every cursor it returns, so a test can check afterwards whether each
 * one was closed.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's call log, browser and SMS providers, which Robolectric does not have: one in-memory
 * table each (calls.type, bookmarks.bookmark, searches.search, sms.folder).
 */
public class HostProviders extends ContentProvider {
	/**
	 * Created in onCreate, so no request may come before the provider is created; register()
	 * ensures this by calling create.
	 */
	private SQLiteDatabase db;
	/** Every cursor handed out, to tell whether its reader closed it. */
	public final List<Cursor> cursors = new ArrayList<Cursor>();

	/** Registers the providers for the running test and returns them. */
	public static HostProviders register() {
		// create runs onCreate and registers this instance under call_log; the next two lines add
		// the same object, so one database answers all three authorities.
		HostProviders providers = Robolectric.buildContentProvider(HostProviders.class).create("call_log").get();
		ShadowContentResolver.registerProviderInternal("browser", providers);
		ShadowContentResolver.registerProviderInternal("sms", providers);
		return providers;
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database that lives only in memory and is gone with this object.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table calls (_id integer primary key, type integer)");
		db.execSQL("create table bookmarks (_id integer primary key, bookmark integer)");
		db.execSQL("create table searches (_id integer primary key, search text)");
		db.execSQL("create table sms (_id integer primary key, folder text)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getAuthority().equals("sms") ? "sms" : uri.getLastPathSegment();
	}

	/** content://sms/inbox and the like are the rows of that folder. */
	private static String where(Uri uri, String selection) {
		if (uri.getAuthority().equals("sms") && !uri.getPathSegments().isEmpty()) {
			String folder = "folder = '" + uri.getLastPathSegment() + "'";
			// The caller's selection is wrapped in parentheses so that an "or" inside it cannot
			// reach past the folder condition.
			return selection == null ? folder : "(" + selection + ") and " + folder;
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		Cursor cursor = db.query(table(uri), projection, where(uri, selection), args, null, null, order);
		// Kept for the whole life of the provider; the list is never cleared.
		cursors.add(cursor);
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), where(uri, selection), args);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
