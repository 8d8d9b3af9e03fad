/*
 * captureView stacks a view's drawing above two resource bitmaps. saveBitmap writes any bitmap to
 * a timestamped JPEG under external storage and returns its path, or an empty string when nothing
 * was written. The two methods share no state.
 */
package app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.solrelix.stocks.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ImageSaver {

    /**
     * 生成分享图片
     */
    public Bitmap captureView(Context context, View srcView) {
        Bitmap qrBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.erweima);
        Bitmap logoBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.slgon);
        // The height adds qrBmp's height below the view. For example, a 1080x1920 view with a
        // 300x300 qrBmp gives 1080x2220, with qrBmp drawn at (0, 1920) and logoBmp at (300, 1920).
        Bitmap shareBmp = Bitmap.createBitmap(srcView.getWidth(), srcView.getHeight() + qrBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(shareBmp);
        // The white fill comes first, so transparent areas of the view or of the lower strip show
        // white in the result.
        cas.drawColor(Color.WHITE);
        srcView.draw(cas);
        Matrix rcMatrix = new Matrix();
        rcMatrix.postTranslate(0, srcView.getHeight());
        cas.drawBitmap(qrBmp, rcMatrix, null);
        Matrix lgMatrix = new Matrix();
        lgMatrix.postTranslate(qrBmp.getWidth(), srcView.getHeight());
        cas.drawBitmap(logoBmp, lgMatrix, null);
        return shareBmp;
    }


    /**
     * 保存分享图片
     */
    public String saveBitmap(Activity act, Bitmap bitmap) {
        String file = "";
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dirFile = new File(sdCard + "/SampleTrader/");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File stocksDir = new File(dirFile + "/Stocks/");
        if (!stocksDir.exists()) {
            stocksDir.mkdirs();
        }

        // The directories are created before this check; an unmounted state returns an empty
        // string without writing the file.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        Calendar c = new GregorianCalendar();
        // The name is the time to the second, so two saves within the same second use the same
        // path.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = df.format(c.getTime());
        String fileName = sdCard + "/SampleTrader//Stocks/";
        try {
            String path = fileName + date + ".jpg";
            file = path;
            File imageFile = new File(path);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            Uri uri = Uri.fromFile(imageFile);
            // The broadcast asks the media scanner to index the new file.
            act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(act, "已保存到系统相册", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            file = "";
            e.printStackTrace();
        }

        return file;
    }

}
