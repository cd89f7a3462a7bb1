/*
 * Draws a single textured quad with a speedometer shader and feeds it the current speed, the limit
 * speed and three colours as uniforms. GLSurfaceView calls onSurfaceCreated first, which builds
 * the program, handles, buffers, texture and camera. Next, onSurfaceChanged fits the projection to
 * the surface and uploads the combined matrix. Finally, onDrawFrame re-sends the speeds and
 * colours before each draw. setCurSpeed, setLimitSpeed and updateColors only change fields, which
 * take effect on the next drawn frame.
 */
package app.render;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import info.torvevan.droid.App;

import app.color.ColorComponents;
import app.gl.GlUniforms;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the analog speedometer shader on a textured quad.
 */
public class SpeedometerRenderer implements GLSurfaceView.Renderer {
    private Context context;
    private int programId;
    private FloatBuffer vertexBuffer;
    private int positionHandle;
    private int textureCoordHandle;
    private int textureId;
    private int textureUnitHandle;
    private float projectionMatrix[] = new float[16];
    private float viewMatrix[] = new float[16];
    private float mvpMatrix[] = new float[16];
    private int matrixHandle;
    private int resolutionHandle;
    private int curSpeedHandle;
    private int limitSpeedHandle;
    private int colorHandle;
    private int color2Handle;
    private int color3Handle;
    /**
     * Each colour array holds red, green and blue premultiplied by alpha, with the fourth entry
     * forced to 1. The arrays are final, so each upload reuses the same ones.
     */
    private final float[] color1 = new float[4];
    private final float[] color2 = new float[4];
    private final float[] color3 = new float[4];
    private float curSpeed = 0;
    private float limitSpeed = 0;

    public SpeedometerRenderer(Context context) {
        this.context = context;

        updateColors();
    }

    private void bindAttributes() {
        // Stride: 5 floats per vertex
        ((Buffer) vertexBuffer).position(0);
        // Each vertex is 5 floats (X, Y, Z, U, V), so the stride is 5 × 4 = 20 bytes, and position
        // reads 3 floats from offset 0.
        glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 20, vertexBuffer);
        glEnableVertexAttribArray(positionHandle);
        ((Buffer) vertexBuffer).position(3);
        // With the buffer position at 3, texture coordinates start at float 3 (byte 12) of each
        // vertex and use the same 20-byte stride. The client-side buffer is read at draw time, so
        // the field must keep it alive.
        glVertexAttribPointer(textureCoordHandle, 2, GL_FLOAT, false, 20, vertexBuffer);
        glEnableVertexAttribArray(textureCoordHandle);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(textureUnitHandle, 0);
    }

    private void updateMatrix() {
        // Multiply the view and projection matrices together.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        // The combined matrix is projection × view, the order needed for column-vector transforms;
        // swapping the operands would give a different matrix.
        glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
    }

    private void createProgram() {
        int vertexShaderHandle = ShaderProgramHelper.compileShaderFromAsset(context, GL_VERTEX_SHADER, "analog_speedomert_vertex_shader");
        int fragmentShaderHandle = ShaderProgramHelper.compileShaderFromAsset(context, GL_FRAGMENT_SHADER, "analog_speedomert_fragment_shader");
        programId = ShaderProgramHelper.linkProgram(vertexShaderHandle, fragmentShaderHandle);
        // The program is made current once and never swapped, and every glUniform call in this
        // class relies on that, since uniforms go to the current program.
        glUseProgram(programId);
    }

    private void updateProjection(int width, int height) {
        float left, right, bottom, top, near, far;

        // Worked example: 1920×1080 gives a ratio of about 1.78, so x spans −1.78 to 1.78 while y
        // spans −1 to 1. The quad from −1 to 1 then stays square, filling the height and about 56%
        // of the width. Portrait 1080×1920 stretches y instead, so the quad fills the width.
        if (width > height) {
            float ratio = (float) width / height;
            left = -ratio;
            right = ratio;
            bottom = -1f;
            top = 1f;
            near = 1f;
            far = 7f;
        } else {
            float ratio = (float) height / width;
            left = -1f;
            right = 1f;
            bottom = -ratio;
            top = ratio;
            near = 1f;
            far = 7f;
        }

        glUniform2f(resolutionHandle, width, height);
        glUniform1f(curSpeedHandle, curSpeed);
        glUniform1f(limitSpeedHandle, limitSpeed);
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);

        GlUniforms.setUniform4fv(colorHandle, 1, color1);
        GlUniforms.setUniform4fv(color2Handle, 1, color2);
        GlUniforms.setUniform4fv(color3Handle, 1, color3);
    }

    private void fetchUniformLocations() {
        // Retrieve our location handles.
        positionHandle = glGetAttribLocation(programId, "a_Position");
        // Location lookups return -1 for a name the linked shader lacks or does not use, and GL
        // ignores uploads to location -1, so a mismatched name fails silently.
        textureCoordHandle = glGetAttribLocation(programId, "a_Texture");
        textureUnitHandle = glGetUniformLocation(programId, "u_TextureUnit");
        matrixHandle = glGetUniformLocation(programId, "u_Matrix");
        resolutionHandle = glGetUniformLocation(programId, "u_resolution");
        curSpeedHandle = glGetUniformLocation(programId, "u_curspeed");
        limitSpeedHandle = glGetUniformLocation(programId, "u_limitspeed");
        colorHandle = glGetUniformLocation(programId, "u_color");
        color2Handle = glGetUniformLocation(programId, "u_color2");
        color3Handle = glGetUniformLocation(programId, "u_color3");

    }

    private void initBuffers() {
        final float vertices[] = {
                // Order of coordinates: X, Y, Z, U, V
                // TRIANGLE_STRIP
                -1.0f, 1.0f, 1.0f, 0.0f, 0.0f,
                -1.0f, -1.0f, 1.0f, 0.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f, 0.0f,
                1.0f, -1.0f, 1.0f, 1.0f, 1.0f,
        };

        // 80 bytes is 4 vertices × 5 floats × 4 bytes. Android's glVertexAttribPointer needs a
        // direct buffer in native byte order to read client-side vertex data.
        vertexBuffer = ByteBuffer.allocateDirect(80)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertices);
        textureId = TextureLoader.loadTexture(context, 2131231265);
    }

    public void updateColors() {
        int mainColor = App.speedometerColor;
        int secondColor = App.speedometerColor2;
        int thirdColor = App.speedometerColor3;

        // Example: if alpha(mainColor) is 0.5 and red is 1.0, color1[0] becomes 0.5 while
        // color1[3] stays 1, so translucency shows only as darkening.
        float alpha = ColorComponents.alpha(mainColor);
        color1[0] = ColorComponents.red(mainColor) * alpha;
        color1[1] = ColorComponents.green(mainColor) * alpha;
        color1[2] = ColorComponents.blue(mainColor) * alpha;
        color1[3] = 1.0f;

        alpha = ColorComponents.alpha(secondColor);
        color2[0] = ColorComponents.red(secondColor) * alpha;
        color2[1] = ColorComponents.green(secondColor) * alpha;
        color2[2] = ColorComponents.blue(secondColor) * alpha;
        color2[3] = 1.0f;

        alpha = ColorComponents.alpha(thirdColor);
        color3[0] = ColorComponents.red(thirdColor) * alpha;
        color3[1] = ColorComponents.green(thirdColor) * alpha;
        color3[2] = ColorComponents.blue(thirdColor) * alpha;
        color3[3] = 1.0f;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Re-uploading on every frame is what makes setter and updateColors changes visible
        // without a surface change.
        glUniform1f(curSpeedHandle, curSpeed);
        glUniform1f(limitSpeedHandle, limitSpeed);
        GlUniforms.setUniform4fv(colorHandle, 1, color1);
        GlUniforms.setUniform4fv(color2Handle, 1, color2);
        GlUniforms.setUniform4fv(color3Handle, 1, color3);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Draw the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
        updateProjection(width, height);
        updateMatrix();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set background color
        glClearColor(0f, 0f, 0f, 1f);
        // Enable depth buffer
        glEnable(GL_DEPTH_TEST);
        // The order matters: handle lookups need the linked program, the buffer must exist before
        // bindAttributes points at it, and the view matrix must be set before onSurfaceChanged
        // multiplies it.
        createProgram();
        fetchUniformLocations();
        initBuffers();
        bindAttributes();
        setupCamera();
    }

    private void setupCamera() {
        float eyeX = 0.0f;
        float eyeY = 0.0f;
        float eyeZ = 7.0f;

        // We are looking toward the distance
        float lookX = 0.0f;
        float lookY = 0.0f;
        float lookZ = 0.0f;

        // Set our up vector. This is where our head would be pointing were we holding the camera.
        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;

        // Set the view matrix. This matrix can be said to represent the camera position.
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    public void setCurSpeed(float curSpeed) {
        this.curSpeed = curSpeed;
    }

    public void setLimitSpeed(float limitSpeed) {
        this.limitSpeed = limitSpeed;
    }
}
