/*
 * Reads the asset "shaders/" + assetName + ".glsl" into one string for shader compilation. It
 * appends "\r\n" after every line, the last one included, because readLine strips line endings.
 */
package app.render;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ShaderLoader {
    public static String readShaderSource(Context context, String assetName) {
        BufferedReader bufferedReader = null;
        StringBuilder body = new StringBuilder();

        try {
            // The inner finally closes the reader even when reading fails, and an IOException from
            // close is caught by the outer handler.
            try {
                // Open the shader file from the assets folder
                InputStream inputStream = context.getAssets().open("shaders/" + assetName + ".glsl");
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String nextLine;

                while ((nextLine = bufferedReader.readLine()) != null) {
                    body.append(nextLine);
                    body.append("\r\n");
                }
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        // On failure the error is only printed and whatever was read so far is returned, which is
        // an empty string when the file could not be opened.
        return body.toString();
    }
}
