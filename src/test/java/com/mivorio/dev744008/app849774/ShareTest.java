/*
 * Checks sharing and the content provider behind it. All three ways to share send a chooser that
 * wraps ACTION_SEND with type image/jpeg and a content URI built from the provider's authority
 * followed by the photo's asset path. The provider must describe that asset, report its type and
 * stream its exact bytes, and refuse an unknown path.
 */
package com.mivorio.dev744008.app849774;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String PHOTOS = "Gallery171996/gallery_849774_744008_171996/";
	private static final String PROVIDER = "content://com.mivorio.dev744008.app849774.provider.FileAssetProvider/";

	@Test
	public void shareFromEachScreenSendsThePhotosContentUri() throws Exception {
		Activity index = Launcher.launch();
		// On the index, the context menu of grid position 1 offers Share as item 1. File numbering
		// starts at 01, so position 1 is photo_02.
		Launcher.chooseFromContextMenu(Launcher.gridItem(index, 1), 1);
		assertSharesPhoto(index, "photo_02.jpg");

		// The detail screen opened at position 4 shares photo_05, both from the options menu and
		// from the photo's context menu.
		Activity detail = Launcher.openDetail(4).get();
		shadowOf(detail).clickMenuItem(R.id.share);
		assertSharesPhoto(detail, "photo_05.jpg");

		Launcher.chooseFromContextMenu(detail.findViewById(R.id.photo), 1);
		assertSharesPhoto(detail, "photo_05.jpg");
	}

	private static void assertSharesPhoto(Activity activity, String file) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// EXTRA_STREAM is the provider prefix plus the asset folder plus the file name, with no
		// other encoding.
		assertEquals(Uri.parse(PROVIDER + PHOTOS + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesThePhotoToOtherApps() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_03.jpg");
		byte[] asset;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "photo_03.jpg")) {
			asset = in.readAllBytes();
		}

		// The query must report the file name and the asset's byte length, as OpenableColumns lays
		// them out for receiving apps.
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_03.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r"); InputStream in = fd.createInputStream()) {
			assertArrayEquals(asset, in.readNBytes((int) fd.getLength()));
		}
		try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null); InputStream in = fd.createInputStream()) {
			assertArrayEquals(asset, in.readNBytes((int) fd.getLength()));
		}

		Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// A path with no asset must raise FileNotFoundException, with the message "Unable to
			// open " followed by the URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}
}
