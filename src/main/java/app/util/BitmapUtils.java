package app.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.api.StoragePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Static bitmap conversion, scaling and download helpers. Instantiation is blocked by the throwing
 * constructor.
 */
public class BitmapUtils {

    private static final String TAG = "ImageUtils";

    private BitmapUtils() {
        throw new AssertionError();
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable bytesToDrawable(byte[] bytes) {
        return toDrawable(decodeBytes(bytes));
    }

    /**
     * Returns files no larger than 450x800 as they are. Larger files are replaced by a downscaled
     * JPEG copy in StoragePaths.imageDir. An IOException stops the loop and returns only the files
     * gathered so far.
     */
    public static List<File> compressFiles(List<File> photoList) {
        List<File> tmpList = new ArrayList<File>();
        if (photoList != null && photoList.size() > 0) {
            try {
                for (int i = 0; i < photoList.size(); i++) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoList.get(i)
                            .getAbsolutePath(), opts); // 此时返回bm为空

                    int originalWidth = opts.outWidth;
                    int originalHeight = opts.outHeight;
                    // Both sides must be within the bound to skip compression. For example,
                    // 400x900 is still compressed.
                    if (originalWidth <= 450 && originalHeight <= 800) {
                        tmpList.add(photoList.get(i));
                        continue;
                    }
                    // 这里做图片压缩
                    String tmpName = String.valueOf(System.currentTimeMillis())
                            + ((int) (Math.random() * 9000)) + 1000 + ".jpg";
                    String tmpPath = StoragePaths.imageDir + tmpName;
                    Log.d(TAG, tmpName);
                    Log.d(TAG, tmpPath);
                    opts.inJustDecodeBounds = false;
                    Bitmap bitMap = BitmapFactory.decodeFile(photoList.get(i)
                            .getAbsolutePath(), opts);
                    // Files that fail to decode are dropped from the result, not passed through.
                    if (bitMap != null) {
                        File tmpDir = new File(StoragePaths.imageDir);
                        if (!tmpDir.exists()) {
                            tmpDir.mkdirs();
                        }
                        File tmpFile = new File(tmpPath);
                        if (!tmpFile.exists()) {
                            tmpFile.createNewFile();
                        }
                        ImageCompressor.compressToFile(bitMap, tmpPath, 500, 800);
                        tmpList.add(tmpFile);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpList;
    }

    /**
     * Returns photoPath itself when both sides are at most 1000. Otherwise it writes a reduced
     * copy to a fixed temp name, and each call overwrites it. Returns null on null input,
     * IOException, or an image that does not decode.
     */
    public static String resizeImagePath(String photoPath) {
        String tmpPath = null;
        if (photoPath != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoPath, opts); // 此时返回bm为空

                int originalWidth = opts.outWidth;
                int originalHeight = opts.outHeight;
                if (originalWidth > 1000 || originalHeight > 1000) {
                    // resizeHdPath uses the same temp file name, so a result from either method is
                    // replaced by the next call to either.
                    tmpPath = StoragePaths.imageDir + "edit_image_temp.jpg";
                    opts.inJustDecodeBounds = false;
                    Bitmap bitMap = BitmapFactory.decodeFile(photoPath, opts);
                    if (bitMap != null) {
                        File tmpDir = new File(StoragePaths.imageDir);
                        if (!tmpDir.exists()) {
                            tmpDir.mkdirs();
                        }
                        File tmpFile = new File(tmpPath);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        tmpFile.createNewFile();
                        ImageCompressor.compressToFile(bitMap, tmpPath, 200, 200);
                    } else {
                        tmpPath = null;
                    }

                } else {
                    tmpPath = photoPath;
                }
            } catch (IOException e) {
                e.printStackTrace();
                tmpPath = null;
            }

        }
        return tmpPath;

    }

    /**
     * Like resizeImagePath, but with a 1920x1080 threshold. It still scales with the 200x200
     * limits.
     */
    public static String resizeHdPath(String photoPath) {
        String tmpPath = null;
        if (photoPath != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoPath, opts); // 此时返回bm为空

                int originalWidth = opts.outWidth;
                int originalHeight = opts.outHeight;
                if (originalWidth > 1920 || originalHeight > 1080) {
                    tmpPath = StoragePaths.imageDir + "edit_image_temp.jpg";
                    opts.inJustDecodeBounds = false;
                    Bitmap bitMap = BitmapFactory.decodeFile(photoPath, opts);
                    if (bitMap != null) {
                        File tmpDir = new File(StoragePaths.imageDir);
                        if (!tmpDir.exists()) {
                            tmpDir.mkdirs();
                        }
                        File tmpFile = new File(tmpPath);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        tmpFile.createNewFile();
                        ImageCompressor.compressToFile(bitMap, tmpPath, 200, 200);
                    } else {
                        tmpPath = null;
                    }

                } else {
                    tmpPath = photoPath;
                }
            } catch (IOException e) {
                e.printStackTrace();
                tmpPath = null;
            }

        }
        return tmpPath;

    }

    /**
     * Scale image to the specified kbs
     */
    public static Bitmap scaleToSizeKb(Bitmap image, int kb) {
        double targetSize = kb;
        double size = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();
        // Integer division floors to whole kilobytes before the comparison.
        size = buffer.length / 1024;

        if (size > targetSize) {
            // JPEG size roughly follows pixel count, so each side shrinks by the square root. For
            // example, 400 KB against a 100 KB target gives ratio 4, and each side is halved.
            double scale = size / targetSize;
            double sideScale = Math.sqrt(scale);
            image = scaleBitmapExact(image,
                    image.getWidth() / sideScale,
                    image.getHeight() / sideScale);
        }
        return image;
    }

    /**
     * Computes a sample size for the given size and max num of pixels, rounded
     * up to a power of two up to 8 and to a multiple of 8 above.
     *
     * @param minSideLength min(width, height)
     * @param maxNumOfPixels w * h
     */
    public static int roundToPowerOfTwo(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;

    }

    /**
     * A value of -1 for either limit means "unconstrained". lowerBound keeps the pixel count
     * within maxNumOfPixels, and upperBound keeps the shorter side at or above minSideLength.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // For example, 4000x3000 with maxNumOfPixels 1000000 gives lowerBound ceil(sqrt(12)) = 4.
        // With minSideLength 1000, upperBound is min(4, 3) = 3, so 4 is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        // Throws ClassCastException for any Drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * 将Drawable转化为PNG格式的byte数组
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        return toPngBytes(toBitmap(drawable));
    }

    /**
     * Tries to decode file. If width and height of bitmap are specified, then
     * method will scale the image using object BitmapFactory.Options.
     *
     * @param width new width of image
     * @param height new height of image
     */
    public static Bitmap decodeFileScaled(File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options opts = null;
        // When either size is not positive, opts stays null and the file is decoded at full
        // resolution.
        if (width > 0 && height > 0) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            // For example, 800x600 passes minSideLength 600 and maxNumOfPixels 480000.
            opts.inSampleSize = roundToPowerOfTwo(opts,
                    Math.min(width, height), width * height);
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
        }
        try {
            return BitmapFactory.decodeFile(file.getPath(), opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据Url下载Bitmap
     */
    public static Bitmap downloadBitmap(String imgUrl) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = new URL(imgUrl).openConnection().getInputStream();

            // 表示缓冲输入流
            BufferedInputStream bis = new BufferedInputStream(stream);

            // Reads from the raw stream, so the BufferedInputStream is only used for closing.
            byte[] data = readStream(stream);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            bis.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read that fails partway still closes the connection's stream.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bitmap;
    }

    /**
     * 读取输入流的全部数据
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        // Reads until end of stream. The whole content is held in memory.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
            baos.flush();
        }
        return baos.toByteArray();
    }

    /**
     * Scale image by the given factors
     *
     * @param org - non-null
     * @param width the horizontal scale factor
     * @param height the vertical scale factor
     * @return bitmap - new bitmap or null
     */
    public static Bitmap scaleBitmap(
            Bitmap org, float width, float height) {
        if (org == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(width, height);
        return Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(),
                matrix, true);

    }

    /**
     * Scale image to fit target width and height
     *
     * @param org the bitmap to be scaled.
     * @param width the numeric value expressing the desired width in pixels.
     * @param height the numeric value expressing the desired height in pixels.
     * @return the bitmap after scaling.
     */
    public static Bitmap scaleBitmapTo(Bitmap org, int width, int height) {
        float w = org.getWidth();
        float h = org.getHeight();
        float scaleWidth = width / w;
        float scaleHeight = height / h;
        return scaleBitmap(org, scaleWidth, scaleHeight);
    }

    /**
     * Scale image to fit extractly target width and height
     *
     * @param bit the bitmap to be scaled.
     * @param iw the numeric value expressing the desired width in pixels.
     * @param ih the numeric value expressing the desired height in pixels.
     * @return the bitmap after scaling.
     */
    public static Bitmap scaleBitmapExact(Bitmap bit, double iw, double ih) {
        float w = bit.getWidth();
        float h = bit.getHeight();

        Matrix m = new Matrix();
        float sx = (float) iw / w;
        float sy = (float) ih / h;
        m.postScale(sx, sy);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(bit, 0, 0, (int) w, (int) h, m, true);
    }

}
