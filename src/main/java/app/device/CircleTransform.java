/*
 * A Glide bitmap transformation that center-crops the image to a square and draws it as an
 * anti-aliased circle. All instances count as equal and share one disk cache key and one hash
 * code.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {  //继承自Glide的BitmapTransformation类

    public static final byte[] ID_BYTES = "com.examle.nnp.ah.glide.GlideCircleTransform".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge and the square is centered: a 300x200 source gives diameter
        // 200, left 50, top 0. outWidth and outHeight are not used, so the output size follows the
        // source.
        int diameter = Math.min(toTransform.getWidth(), toTransform.getHeight());

        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int left = (w - diameter) / 2;
        int top = (h - diameter) / 2;

        Bitmap bitmap = Bitmap.createBitmap(toTransform, left, top, diameter, diameter);

        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);//从Glide的Bitmap池中复用或创建一个新的Bitmap；

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader bitmapShader = new BitmapShader(bitmap,  //从源图中创建着色器
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);

        // The shader maps source pixel (x, y) to canvas (x, y), so a circle of radius r centered
        // at (r, r) covers exactly the cropped square.
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return -598857856;
    }
}
