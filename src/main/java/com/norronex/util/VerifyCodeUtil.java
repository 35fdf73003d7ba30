/*
 * The singleton holds one code at a time. Each createBitmap call replaces it, so getCode matches
 * only the most recent picture. Before any picture is made, getCode returns "". A caller draws
 * first, then checks the typed text against getCode.
 */
package com.norronex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code of the login screen: four random letters and digits drawn with noise lines.
 * getCode is the text of the last picture.
 */
public class VerifyCodeUtil {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 240;
    private static final int HEIGHT = 90;
    private static final VerifyCodeUtil sInstance = new VerifyCodeUtil();

    private final Random mRandom = new Random();
    private String mCode = "";

    public static VerifyCodeUtil getInstance() {
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#EEF1F5"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            canvas.save();
            // The four characters sit 50 px apart, at x = 20, 70, 120 and 170, since (240 - 40) /
            // 4 = 50.
            float x = 20 + i * (WIDTH - 40) / 4f;
            // nextInt(30) - 15 tilts each character by -15 to +14 degrees about (x, 45). Without
            // the save and restore around it, the tilts would add up from one character to the
            // next.
            canvas.rotate(mRandom.nextInt(30) - 15, x, HEIGHT / 2f);
            // The baseline is 63 px (0.7 × 90), for 54 px text.
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, HEIGHT * 0.7f, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return mCode;
    }

    private int randomColor() {
        // Each channel stays below 160, keeping letters and lines darker than the light
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
