/*
 * Serves files packed in the app's assets through content URIs, taking the URI path without its
 * leading slash as the asset name. onCreate stores the AssetManager that the open and query
 * methods use afterwards. Both asset-open methods hand back a descriptor from openFd, and query
 * answers with a one-row cursor giving name, size and type. Writes are refused: insert returns
 * null, and delete and update report zero rows.
 */
package com.mivorio.dev744008.app849774;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider for asset files.
 * <p/>
 * Expects an access key in the form /assetFile.png. The leading '/' is removed and the path is used as a full path to an asset.
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * getType and query report this type for every URI, whatever format the asset really has.
	 */
	private static final String MIME_TYPE = "image/jpeg";

	private static String fileNotFoundMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assets;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading slash, so a path of /dir/a.jpg becomes the asset name dir/a.jpg.
		String path = uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}

		try {
			return assets.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}

		try {
			return assets.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, and then the size column is left out below.
		long size = 0;
		// Extract the name and size of the file to be opened from the provided file name.
		// Use the size to decide which columns to provide.
		if (path != null) {
			try {
				AssetFileDescriptor fd = assets.openFd(path);
				if (fd != null) {
					size = fd.getLength();
					try {
						fd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}

		String[] columnNames =
				size == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};

		MatrixCursor cursor = new MatrixCursor(columnNames);

		// The display name and _data both hold the last URI segment, so for /dir/a.jpg each is
		// a.jpg.
		cursor.addRow(size == 0 ?
				new Object[]{uri.getLastPathSegment(), MIME_TYPE, uri.getLastPathSegment()} :
				new Object[]{uri.getLastPathSegment(), size, MIME_TYPE, uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues initialValues, String selection, String[] selectionArgs) {
		return 0;
	}
}
