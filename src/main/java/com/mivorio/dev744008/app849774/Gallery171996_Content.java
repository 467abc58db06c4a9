/*
 * Shows the bundled photo assets in a swipeable pager, one fragment per page, with the file, title
 * and caption for each page read from three string-array resources at the same index. The caption
 * toggle lives in the activity, is saved in the instance bundle, and is pushed into the selected
 * and cached page fragments through weak references kept by the adapter. Context and options menus
 * offer sharing through a content Uri and setting the current photo as wallpaper. The wallpaper
 * route checks storage permission first, then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, registers it with the Media Store
 * and hands it to a chooser. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast only when a direct set has raised the pending flag.
 */
package com.mivorio.dev744008.app849774;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev744008.app849774.ads.AdLocation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery171996_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance; within this class it is read only by
     * isParentReachable.
     */
    private static ThemeChecker themeHelper = new ThemeChecker();

    /*
     * When this flag is on, the photo index given by the launching
     * Intent is displayed first.
     */
    private boolean useIntentIndex = true;

    /*
     * Whether setting a photo as wallpaper is offered.
     */
    private boolean wallpaperEnabled = !(DeviceCapabilities.isWallpaperUnsupported());

    /*
     * Whether sharing a photo is offered.
     */
    private boolean shareEnabled = true;

    /*
     * Whether the captions toggle is offered.
     */
    private boolean captionsAvailable = true;

    int currentIndex = -1;

    /*
     * Reports a successful wallpaper change.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /*
     * This flag is used to indicate that the wallpaper was just set.
     * The WallpaperReceiver object will look for this flag being set
     * and use the information to report that the operation was
     * successful, and to turn off the flag.
     */
    private boolean wallpaperPending = false;

    /*
     * Request ID for the storage permission request.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_ID = 2 ;

    /*
     * Holds the request ID used when the permission is requested
     * again from the rationale dialog.
     */
    private int permissionRequestCode ;


    /**
     * Both are created in onCreate; every other method that touches them assumes onCreate has
     * already run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Starts as a copy of captionsAvailable at construction; onCreate and onRestoreInstanceState
     * overwrite it from the saved bundle when one exists.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Stays null until onCreate, which assigns it before the adapter exists, so every fragment
     * built by getItem receives the real cache.
     */
    private ImageCache imageCache = null;


    /**
     * Builds one PhotoViewerFragment per position and records the live ones, so a caption toggle
     * can reach pages other than the selected one.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak references keep destroyed fragments collectable, and
         * cleared entries stay in the map, so a lookup can give a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * The title and caption arrays must hold an entry at every index of the file array,
         * because getCount uses only the file array's length; if resources are unavailable the
         * result is null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery171996_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery171996_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery171996_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same asset folder prefix as getPhotoPath, so a page and its share
                    // or wallpaper action refer to the same file.
                    String fullPath = "Gallery171996/gallery_849774_744008_171996/" +
                            photoFiles[position];
                    // The current toggle is read at creation time, so a page built after a toggle
                    // already starts in the right caption state.
                    fragment = PhotoViewerFragment.newInstance(fullPath, photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            Resources res = getResources();
            // One page per entry of the file array: with 12 files, positions run 0 to 11.
            return res.getStringArray(R.array.Gallery171996_photo_files).length;
        }

        /**
         * The base class returns the fragment already held for this position or creates one
         * through getItem; either way the result replaces the stored weak reference for that
         * position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast holds only because getItem builds PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // The previous reference for this slot is cleared before a new one is stored over
                // it.
                if (ref != null) ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clearing the reference makes the caption loop in onOptionsItemSelected skip this
            // page until it is instantiated again.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) ref.clear();
        }
    }

    /**
     * While a swipe is in progress, the current page and the one to its right get the current
     * caption state without animation, so the page sliding in matches the toggle; position + 1
     * past the last page is dropped by the bounds check in updateFragmentState.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's activeItem is reset to null before the newly selected page is brought up to
        // date.
        this.pager.activeItem = null;

        updateFragmentState(position, captionsVisible, false);
    }


    /**
     * Acts only for 0 <= index < getCount(); going through instantiateItem returns the fragment
     * already held for that page, or builds one, and also refreshes its weak reference.
     */
    private void updateFragmentState(int index, boolean captionsVisible, boolean animate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) this.pagerAdapter
                    .instantiateItem(this.pager, index);
            if (f != null) {
                f.setCaptionVisibility(captionsVisible, animate);
            }
        }
    }

    /**
     * Runs on every wallpaper change broadcast, but toasts only while wallpaperPending is set,
     * then clears it so a later change does not toast again.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }

    }

    /*
     * Copies the photo asset into the public Pictures folder and
     * returns the Uri of the copy.
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        // An empty result means the position was out of range, and the method then returns null at
        // the end.
        String assetFileName = getPhotoPath(position);

        if (assetFileName != "") {
            Uri src = Uri.parse(assetFileName);
            if (src == null) {
                return null;
            }

            // The extension runs from the last dot of the asset's file name: "photo_01.jpg" gives
            // ".jpg".
            String baseName = src.getLastPathSegment();
            String extension = baseName.substring(baseName.lastIndexOf("."));

            // Wallpaper copies are saved under the base name "wallpaper".
            if (isWallpaper) {
                // A wallpaper copy keeps the asset's extension but takes the base name
                // "wallpaper": "photo_01.png" becomes "wallpaper.png" before numbering.
                if (baseName != null && !"".equals(baseName)) {
                    extension = baseName.substring(baseName.lastIndexOf("."));
                    baseName = "wallpaper";
                } else {
                    baseName = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                // Other copies keep the asset's own name, with "image.jpg" used when the name is
                // empty.
                if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
            }


            File dst = null;
            // From FROYO on, the platform's public Pictures directory is asked for; older releases
            // build the same Pictures path from the external storage root. Either way the copy
            // goes into a named subfolder there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Mobile Legends Wallpaper 2018");
            } else {
                dst = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mobile Legends Wallpaper 2018");
            }

            if (!dst.exists()) {
                // Creates the subfolder and any missing parents the first time a copy is made.
                dst.mkdirs();
            }

            String dstUrl = dst.getAbsolutePath();
            if (dstUrl != null) {
                dstUrl = uniqueFileUrl(dstUrl, baseName, extension);
            }

            Uri destination = null;
            if (dstUrl != null) {
                // Parsing the URL back gives a Uri whose getPath() is the file path to write, and
                // the same Uri is broadcast and returned.
                destination = Uri.parse(dstUrl);
                if (destination != null) {
                    dst = new File(destination.getPath());
                } else {
                    dst = null;
                }
            } else {
                dst = null;
            }

            if (dst != null) {
                try {
                    // An IOException from opening the asset descriptor or from copying lands in
                    // the catch below.
                    copyAssetToFile(getResources().getAssets().openFd(assetFileName), dst);
                    // Asks the media scanner to index the new file so it shows up in the Media
                    // Store and gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destination));

                    return destination;
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed copy no Uri is returned, and a partial file is removed.
                    dst.delete();
                    return null;
                }
            } else {
                // Reached only when no destination could be built, and destination is null in each
                // such case, so this returns null.
                return destination;
            }
        }

        // Reached when the position had no asset path.
        return null;
    }

    /*
     * Builds a file:// URL in the given directory for the first file
     * name of the form baseName[index]extension that does not exist yet.
     */
    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        int index = 0;

        String newBaseName = baseName + extension;
        File newFile = new File(directory, newBaseName);
        while (newFile.exists()) {
            ++index;
            newBaseName = baseName + index + extension;
            newFile = new File(directory, newBaseName);
        }

        // The URL is plain concatenation of the directory and name, with no encoding.
        return "file://" + directory + File.separator + newBaseName;
    }

    /**
     * Copies the asset's bytes into dst through buffered streams in 8 KB chunks; any IOException
     * is logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int bytesRead = 0;
            do {

                // read() returns -1 at end of stream, which ends the loop; any other count is
                // written out in full.
                bytesRead = in.read(buffer);

                if (bytesRead != -1)
                    out.write(buffer, 0, bytesRead);

            } while (bytesRead != -1);


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes to the file, so a failure there
            // is rethrown and also counts as a failed copy.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * Asks for write access to external storage when it has not been
     * granted yet, showing the rationale dialog when needed.  If access
     * is already granted, the current photo is set as wallpaper.
     */
    private void checkPermissionAndSetWallpaper() {
        // Set to the same ID on every call, so the request from the rationale dialog and the
        // direct request below both reach the storage case of onRequestPermissionsResult.
        permissionRequestCode = WRITE_EXTERNAL_STORAGE_REQUEST_ID;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without the grant, the wallpaper is set only later, from onRequestPermissionsResult,
        // once the user allows it.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Android reports true here when the user has denied the permission before without
            // blocking further requests, so the reason is explained before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message =
                        getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only the positive button requests the permission; cancelling does
                        // nothing and no wallpaper is set.
                        switch (whichButton) {
                            //user clicked ok button
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery171996_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            //user cancelled
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message).setPositiveButton(android.R.string.ok, buttonClickListener)
                        .setNegativeButton(android.R.string.cancel, buttonClickListener).create().show();
            } else {
                ActivityCompat.requestPermissions(Gallery171996_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_ID);
            }
        } else {
            // Always uses the pager's current page.
            setAsWallpaper(pager.getCurrentItem());
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery171996_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /*
     * Swaps the unpinned detail overrides for their pinned versions.
     * Everything else stays the same.
     */
    @Override
    protected int getDetailOverridesResId() {
        int ret = super.getDetailOverridesResId();

        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }
        return ret;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when ThemeChecker reports the "material" theme.
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions apply to the pager's current page, not to the view the menu was opened on.
        int selected = pager.getCurrentItem();
        if (selected == -1)
            return super.onContextItemSelected(item);

        // Group IDs match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
        // group 2 is consumed with no action, and any other group goes to the base class.
        switch (item.getGroupId()) {
            case 1: {
                //wallpaper
                if (wallpaperEnabled) {
                    checkPermissionAndSetWallpaper();
                }
                break;
            }
            case 2: {
                // nothing to do for this group
                break;
            }
            case 3: {
                //share
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(selected);
                    if (shareIntent != null)
                        startActivity(shareIntent);
                }
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery171996_activity_title);
        // Uses the "CaptionState" key written by onSaveInstanceState, defaulting to shown; on a
        // first launch it follows captionsAvailable.
        captionsVisible = (savedInstanceState != null)
                ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsAvailable;
        // Must be assigned before the adapter is created, since getItem hands this cache to each
        // new fragment.
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();

        // Paired with unregisterReceiver in onDestroy; the receiver reacts only to wallpaper
        // changes.
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages: at a density of 2.0 this gives 32
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int index = -1;

            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // A missing extra leaves -1, and the pager then stays on its first page; otherwise
                // it jumps there without animation.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1)
                pager.setCurrentItem(index, false);
        }


        // Load the content ads.
        AdLoader.loadAds(this,
                findViewById(R.id.contentAdLayout),
                AdLocation.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Every item has ID 0; onContextItemSelected tells them apart only by the group numbers 1
        // and 3 used here.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Add "Set as Wallpaper"
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            // Create share button
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The inflated menu holds the captions and set-as-wallpaper items, which are removed when
        // their feature is off.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code under R.id.share so onOptionsItemSelected finds it, and shown in the
            // toolbar at all times with its icon.
            MenuItem item = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the content ads again into the same layout used in onCreate.
        AdLoader.loadAds(this,
                findViewById(R.id.contentAdLayout),
                AdLocation.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.captions:
                // After the flip, the current page changes with animation and every other page
                // whose fragment is still referenced changes instantly; positions with no live
                // fragment pick up the state when getItem builds them.
                captionsVisible = !captionsVisible;

                // Update the current photo with animation and the other
                // cached pages without it.
                int currentIndex = pager.getCurrentItem();
                updateFragmentState(currentIndex, captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment f = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (i != currentIndex && f != null) {
                        f.setCaptionVisibility(captionsVisible, false);
                    }
                }

                result = true;
                break;
            case R.id.set_as_wallpaper:
                // Needs no wallpaperEnabled check because onCreateOptionsMenu removes this item
                // when wallpaper is disabled.
                checkPermissionAndSetWallpaper();
                result = true;
                break;
            case R.id.share:
                int selected = this.pager.getCurrentItem();
                Intent shareIntent = createShareIntent(selected);
                startActivity(shareIntent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only the storage request is handled here; any other request code goes to the base class.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_ID: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the current page is set as wallpaper; a denial leaves everything
                    // unchanged.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the caption visibility.
        if (savedInstanceState != null) {
            // Same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Make sure the caption visibility is recorded in the bundle.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written after the base class has filled the bundle, under the key read back by
            // onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    protected void setContentView() {
        // The layout must contain the pager and contentAdLayout IDs that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * Returns the asset path with the folder prefix, or "" for an out-of-range index or empty
     * entry: with 3 files, index 3 gives "". Callers check for "" before using the path.
     */
    private String getPhotoPath(int index) {
        String[] gallery = getResources().getStringArray(R.array.Gallery171996_photo_files);
        if (index >= 0 && index < gallery.length && gallery[index] != "") {
            return "Gallery171996/gallery_849774_744008_171996/" + gallery[index];
        }
        return "";
    }


    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream is a content Uri under the
     * app's FileAssetProvider authority followed by the asset path, wrapped in a chooser; the
     * result is null when sharing is off or the page has no asset.
     */
    private Intent createShareIntent(int selected) {
        if (shareEnabled) {
            Intent shareIntent = null;

            if (shareEnabled) {
                // Main share intent with image data.
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetFileName = getPhotoPath(selected);
                if (assetFileName != "") {
                    Uri assetUri = Uri.parse("content://com.mivorio.dev744008.app849774.provider.FileAssetProvider/" + assetFileName);
                    shareIntent.putExtra(
                            Intent.EXTRA_STREAM, assetUri);
                } else {
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                return Intent.createChooser(
                        shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /*
     * This method is called when a user chooses to set the displayed
     * image as the wallpaper.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Two routes: before GINGERBREAD, unless the chooser is preferred, the asset is
            // streamed straight to WallpaperManager; otherwise a copy is made and offered to a
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                String assetFileName = getPhotoPath(position);
                if (assetFileName != "") {
                    try {
                        // Raised before setStream so the receiver toasts on the change broadcast
                        // that follows; reset on failure so the error toast is not followed by a
                        // success toast.
                        this.wallpaperPending = true;

                        InputStream stream =
                                this.getResources().getAssets().open(assetFileName);

                        /*
                         * Set the wallpaper.
                         */
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {

                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetFileName = getPhotoPath(position);
                    if (assetFileName != "") {
                        // The copy of the photo has to be known to the Media Store
                        // before it can be handed to the wallpaper chooser.

                        Uri stored = copyAssetToPictures(position, wallpaperEnabled);

                        // copyAssetToPictures returns null when the path cannot be parsed, does
                        // not pass its checks or the copy fails.
                        if (stored == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File newImageFile = new File(stored.getPath());
                        String path = newImageFile.getAbsolutePath();
                        // Looks for a Media Store row whose DATA column is the copy's path; the
                        // scanner request is only a broadcast, so the row may not exist yet, in
                        // which case a row is inserted directly below.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID},
                                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                        Uri uri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            // The row ID is appended to the external images Uri, so ID 42 gives
                            // that Uri followed by "/42".
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (newImageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            // ACTION_ATTACH_DATA with the Media Store Uri asks apps that can use
                            // an image, such as a wallpaper picker, to take it; the URI grants let
                            // the chosen app open it.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                            wallpaperIntent.setDataAndType(uri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                this.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException exception) {

                                // When nothing can handle the chooser, WallpaperHelper's fallback
                                // is shown if it has one; otherwise the asset is streamed straight
                                // to WallpaperManager as on the older route.
                                if (WallpaperHelper.hasFallback())
                                    WallpaperHelper.showFallback(this);
                                else {
                                    // No chooser available: set the wallpaper directly.
                                    try {

                                        if (assetFileName != "") {
                                            try {
                                                // Raised before the change so the receiver reports
                                                // success, and reset if the stream cannot be opened
                                                // or set.
                                                this.wallpaperPending = true;

                                                InputStream stream =
                                                        this.getResources().getAssets().open(assetFileName);

                                                /*
                                                 * Set the wallpaper.
                                                 */
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {

                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored; the wallpaper is left unchanged.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
