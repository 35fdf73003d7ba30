/*
 * Static helpers that turn files, content addresses, Base64 text and strings into bitmaps, and
 * bitmaps into files or gallery entries. Each method works on the bitmaps passed in without
 * drawing on them, returning a new bitmap or, in rotaingBitmap, possibly the same one. Most
 * failures are logged through LogUtil and become null or false, while a few methods let exceptions
 * through. QR codes come from ZXing: create2DCode draws the module matrix, and createLOGOQRImage
 * lays a logo over its middle.
 */
package com.norronex.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmaps: decoding within a size, scaling and rotating, saving, QR codes, the text avatar.
 */
public class BitMapUtil {
    /** Avatar colours, picked by the seed character. */
    private static final int[] AVATAR_COLORS = {
            Color.parseColor("#5B8FF9"), Color.parseColor("#5AD8A6"), Color.parseColor("#F6BD16"),
            Color.parseColor("#E8684A"), Color.parseColor("#6DC8EC"), Color.parseColor("#9270CA")};

    /**
     * The image file decoded at a power-of-two sample size, so that it is not much larger than
     * maxWidth x maxHeight.
     */
    public static Bitmap getSimpleByBelowLine(String path, int maxWidth, int maxHeight) {
        return NewBitMapUtil.getSimpleByBelowLine(path, maxWidth, maxHeight);
    }

    /**
     * The same for an image given by a content or file address; null when it cannot be read.
     */
    public static Bitmap getSimpleByBelowLine(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // The stream is opened again because the first pass has consumed it.
            options.inSampleSize = NewBitMapUtil.getSimpleSizeByBelowLine(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            // IOException covers a missing file; RuntimeException also covers, for example, a
            // SecurityException when access is refused.
            LogUtil.e(e);
            return null;
        }
    }

    public static Bitmap getBitmap(String path) {
        // Full-size decode with no sampling; null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Drops a data-URL prefix up to the first comma: "data:image/png;base64,AAAA" leaves
        // "AAAA".
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Null when the bytes are not an image; malformed Base64 makes decode throw
        // IllegalArgumentException instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable getImageDrawable(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("no file " + path);
        }
        // No Resources are given, so there is no density scaling. If decoding fails, the drawable
        // wraps null.
        return new BitmapDrawable(null, BitmapFactory.decodeFile(path));
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        // Filtered scaling to exactly width x height, without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The rotation in degrees that the photo's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also fall here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as upright.
            return 0;
        }
    }

    public static Bitmap rotaingBitmap(int degree, Bitmap bitmap) {
        // A multiple of 360, including 0 and -360, returns the input object itself rather than a
        // copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90-degree turn of a 400x300 bitmap gives a new 300x400 one.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap cut to a circle.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // Square of the shorter side: 400x300 gives 300.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is anchored at the top-left, so a non-square image keeps only its top-left
        // square.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The overlay drawn over the bottom of the picture, as wide as the picture.
     */
    public static Bitmap toConformBitmapBottom(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        // Copied so the background is untouched; the copy is mutable, which Canvas needs.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            Canvas canvas = new Canvas(result);
            // Height keeps the overlay's aspect ratio: 200x50 over a 1000 px wide picture gives
            // 250, drawn over the bottom 250 rows. Multiplying before dividing keeps integer
            // precision, and max(…, 1) avoids dividing by zero.
            int height = foreground.getHeight() * result.getWidth() / Math.max(foreground.getWidth(), 1);
            canvas.drawBitmap(foreground, null,
                    new Rect(0, result.getHeight() - height, result.getWidth(), result.getHeight()), null);
        }
        return result;
    }

    /**
     * A round avatar with the last character of the name; the seed character picks its colour.
     */
    public static Bitmap drawTextBitmap(char seed, String name) {
        int size = DensityUtil.dip2px(40);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A char is never negative, so the index is always in range: 'A' (65) % 6 = 5, the last
        // colour.
        paint.setColor(AVATAR_COLORS[seed % AVATAR_COLORS.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (!TextUtils.isEmpty(name)) {
            // Only the last character of the name is drawn.
            String text = name.substring(name.length() - 1);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.45f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their half-sum puts the
            // middle of the text at the centre.
            canvas.drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        }
        return bitmap;
    }

    /**
     * A black-on-white QR code of the text, size px square; null when the text cannot be encoded.
     */
    public static Bitmap create2DCode(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            // Highest error-correction level, which also lets createLOGOQRImage cover the middle
            // and still leave it readable.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Sizes are read back from the matrix, which can be larger than requested when the
            // code needs more modules.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // WriterException when the encoder cannot fit the text; IllegalArgumentException for,
            // e.g., empty text.
            LogUtil.e(e);
            return null;
        }
    }

    public static Bitmap createQrCode(String text, int size) {
        return create2DCode(text, size);
    }

    /**
     * A QR code with the logo in its middle, a fifth of its width.
     */
    public static Bitmap createLOGOQRImage(Context context, String text, Bitmap logo) {
        int size = DensityUtil.dip2px(context, 200);
        Bitmap qr = create2DCode(text, size);
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        // Example: a 600 px code gets a 120 px logo with its top-left corner at (240, 240).
        int logoSize = result.getWidth() / 5;
        int left = (result.getWidth() - logoSize) / 2;
        int top = (result.getHeight() - logoSize) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        return result;
    }

    public static boolean saveBmpToSD(Bitmap bitmap, String path) {
        // JPEG has no alpha channel, so any transparency is lost.
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveBmpToSDWithQuality(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean saveBmpToSDPNG(Bitmap bitmap, String path) {
        // PNG is lossless and ignores the quality value.
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Missing folders are created. If that fails, opening the stream throws and false is
        // returned.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // An existing file at the path is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * Saves the picture in the phone's gallery; its address, or null when it could not.
     */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The file name is the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The resolver may return no stream; that and a failed compress both give null.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
        return uri;
    }

    /**
     * Sends the picture to a WeChat friend; throws when WeChat cannot take it.
     */
    public static void shareToFriend(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An explicit component, so only that app's share screen is started.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets a non-activity context start it; the read grant lets the receiving app
        // open the address.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
