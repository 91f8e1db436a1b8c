/*
 * Checks the image and file helpers on real PNG and ZIP files written to a JUnit temporary folder,
 * with native graphics so bitmaps are actually encoded and decoded. png writes a solid-colour
 * image of a given size, and bounds reads back only its size and type. With these, each test can
 * assert the dimensions and format a helper produced without loading any pixels. The tests cover
 * compressing a list of files, resizing by path, sample-size rounding, scaled decoding, saving a
 * bitmap, and telling ZIP files from other files by their first bytes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.api.StoragePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {
    /**
     * Gives each test a fresh folder for its input files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File png(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF28A9FF);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder fills outWidth, outHeight and outMimeType but
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void largeImagesAreCompressedIntoTheImageFolder() throws IOException {
        File small = png("small.png", 400, 300);
        File large = png("large.png", 2000, 1000);

        // The 400×300 file comes back as the same File object, while the 2000×1000 one is replaced
        // by a new JPEG in StoragePaths.imageDir, scaled down by 4 to 500×250.
        List<File> result = BitmapUtils.compressFiles(Arrays.asList(small, large));

        assertEquals(2, result.size());
        assertSame(small, result.get(0));
        File copy = result.get(1);
        assertEquals(new File(StoragePaths.imageDir).getAbsolutePath(), copy.getParentFile().getAbsolutePath());
        assertTrue(copy.getName().endsWith(".jpg"));
        BitmapFactory.Options size = bounds(copy);
        assertEquals(500, size.outWidth);
        assertEquals(250, size.outHeight);
        assertEquals("image/jpeg", size.outMimeType);
    }

    @Test
    public void resizeKeepsSmallImagesAndRewritesLargeOnes() throws IOException {
        File small = png("small.png", 800, 600);
        // An 800×600 image is small enough to keep its path, and a null path gives null.
        assertEquals(small.getPath(), BitmapUtils.resizeImagePath(small.getPath()));
        assertNull(BitmapUtils.resizeImagePath(null));

        // A 2400×1200 image is rewritten to a fixed file name in the image folder, so each call
        // overwrites the last; its width drops by a factor of 12 to 200, while the 800×600 image
        // keeps its path.
        String resized = BitmapUtils.resizeHdPath(png("hd.png", 2400, 1200).getPath());
        assertEquals(StoragePaths.imageDir + "edit_image_temp.jpg", resized);
        assertEquals(200, bounds(new File(resized)).outWidth);
        assertEquals(small.getPath(), BitmapUtils.resizeHdPath(small.getPath()));
    }

    @Test
    public void sampleSizesRoundToPowersOfTwoThenEights() {
        // Only outWidth and outHeight are set, as after a bounds decode: 4000×3000 is 12,000,000
        // pixels. Passing -1 for both limits leaves the sample size at 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(4, BitmapUtils.roundToPowerOfTwo(options, 1000, 1000000));
        assertEquals(16, BitmapUtils.roundToPowerOfTwo(options, -1, 100000));
        assertEquals(1, BitmapUtils.roundToPowerOfTwo(options, -1, -1));
        assertEquals(2, BitmapUtils.roundToPowerOfTwo(options, 1500, -1));
    }

    @Test
    public void decodingScalesByTheLongerSide() throws IOException {
        File file = png("tall.png", 600, 1800);
        // The 600×1800 image decoded for 500×800 halves to 300×900, and the 1200×1200 bitmap and
        // file decoded for 500×500 both halve to 600. The 150×450 target below gives a quarter,
        // 150×450.
        assertEquals(900, ImageCompressor.loadScaled(file.getPath(), 500, 800).getHeight());
        Bitmap square = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        assertEquals(600, ImageCompressor.decodeScaled(square, 500, 500).getWidth());
        File squareFile = png("square.png", 1200, 1200);
        assertEquals(600, ImageCompressor.loadScaled(squareFile.getPath(), 500, 500).getWidth());
        assertEquals(450, BitmapUtils.decodeFileScaled(file, 150, 450).getHeight());
        // A file that doesn't exist gives null instead of throwing.
        assertNull(BitmapUtils.decodeFileScaled(new File(folder.getRoot(), "none.png"), 10, 10));
    }

    @Test
    public void savingABitmapClosesItsFile() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        String path = folder.newFile("saved.jpg").getPath();
        ImageCompressor.saveBitmap(bitmap, path);
        // Counts this process's open descriptors in /proc/self/fd, so the check needs a
        // Linux-style /proc. The first save runs before counting, so whatever it opens once is
        // already part of the baseline.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            ImageCompressor.saveBitmap(bitmap, path);
        }
        // Twenty saves that each left a file open would add 20 descriptors; allowing fewer than 10
        // tolerates descriptors opened elsewhere in the meantime.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        // The file still holds the 10×10 image after being overwritten repeatedly.
        assertEquals(10, bounds(new File(path)).outWidth);
    }

    private File write(String name, byte[] bytes) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void zipHeadersAreToldApart() throws IOException {
        File zip = folder.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("steps.txt"));
            out.write("6000".getBytes());
        }
        File empty = folder.newFile("empty.zip");
        // An archive with no entries consists only of the end-of-central-directory record, which
        // starts with PK\5\6 rather than the local file header PK\3\4, so isZipFile has to accept
        // both.
        new ZipOutputStream(new FileOutputStream(empty)).close();

        assertTrue(ZipFileChecker.isZipFile(zip));
        assertTrue(ZipFileChecker.isZipFile(empty));
        assertFalse(ZipFileChecker.isZipFile(write("text.zip", "not a zip".getBytes())));
        // Three bytes of the four-byte header are too short to count, and a folder or null gives
        // false rather than an exception.
        assertFalse(ZipFileChecker.isZipFile(write("short.zip", new byte[]{0x50, 0x4B, 0x03})));
        assertFalse(ZipFileChecker.isZipFile(folder.getRoot()));
        assertFalse(ZipFileChecker.isZipFile(null));
    }
}
