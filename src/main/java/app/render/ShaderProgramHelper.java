package app.render;

import static android.opengl.GLES20.*;

import android.content.Context;

public abstract class ShaderProgramHelper {
    /**
     * Returns 0 if the program cannot be created or fails to link. A program that fails to link is
     * deleted before returning.
     */
    public static int linkProgram(int vertexShaderHandle, int fragmentShaderHandle) {
        int programHandle = glCreateProgram();
        if (programHandle == 0) {
            return 0;
        }
        // Bind the vertex shader to the program.
        glAttachShader(programHandle, vertexShaderHandle);
        // Bind the fragment shader to the program.
        glAttachShader(programHandle, fragmentShaderHandle);
        // Link the two shaders together into a program.
        glLinkProgram(programHandle);
        // Get the link status.
        int[] linkStatus = new int[1];
        glGetProgramiv(programHandle, GL_LINK_STATUS, linkStatus, 0);
        // If the link failed, delete the program.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programHandle);
            programHandle = 0;
        }
        return programHandle;
    }

    /**
     * Returns 0 if the shader cannot be created or fails to compile. A shader that fails to
     * compile is deleted, so 0 means no usable shader.
     */
    static int compileShader(int shaderType, String shaderSource) {
        int shaderHandle = glCreateShader(shaderType);
        if (shaderHandle == 0) {
            return 0;
        }
        // Pass in the shader source.
        glShaderSource(shaderHandle, shaderSource);
        // Compile the shader.
        glCompileShader(shaderHandle);
        // Retrieve the compile status.
        int[] compileStatus = new int[1];
        glGetShaderiv(shaderHandle, GL_COMPILE_STATUS, compileStatus, 0);
        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            glDeleteShader(shaderHandle);
            shaderHandle = 0;
        }
        return shaderHandle;
    }

    /**
     * A missing or unreadable asset is not reported here. ShaderLoader returns whatever text it
     * read, and only the compile status decides the result.
     */
    static int compileShaderFromAsset(Context context, int shaderType, String assetName) {
        String shaderSource = ShaderLoader.readShaderSource(context, assetName);

        return compileShader(shaderType, shaderSource);
    }
}
