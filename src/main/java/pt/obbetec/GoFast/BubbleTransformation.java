package pt.obbetec.GoFast;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transformação do Picasso que faz o marker da estafeta: a foto cortada em círculo dentro de um
 * balão laranja com um bico em baixo, que aponta para a posição no mapa.
 */
public class BubbleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int borda = size / 16;
        int bico = size / 4;
        float raio = size / 2f;

        Bitmap bitmap = Bitmap.createBitmap(size, size + bico, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Balão: círculo laranja e o bico em triângulo
        Paint paintBalao = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBalao.setColor(Color.rgb(255, 140, 0));
        canvas.drawCircle(raio, raio, raio, paintBalao);
        Path path = new Path();
        path.moveTo(size * 0.3f, size * 0.8f);
        path.lineTo(raio, size + bico);
        path.lineTo(size * 0.7f, size * 0.8f);
        path.close();
        canvas.drawPath(path, paintBalao);

        // Foto ao centro, cortada em círculo
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paintFoto = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFoto.setShader(shader);
        canvas.drawCircle(raio, raio, raio - borda, paintFoto);

        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "bubble";
    }
}
