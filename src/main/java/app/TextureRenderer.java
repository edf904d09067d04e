/*
 * Holds the GL state for drawing a textured quad: shader and attribute handles, projection and
 * model matrices, and a direct buffer with the quad's vertices. The static helpers check for GL
 * errors and compile shaders, and they need a current GL context on the calling thread.
 */
package app;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureRenderer {
    int colorHandle;
    int count;
    int matrixHandle;
    int positionHandle;
    int textureHandle;
    float[] projectionMatrix = new float[16];
    float[] modelMatrix = new float[16];
    int vertexShaderHandle = -12345;
    int programHandle = 0;
    // Quad corners, five floats per vertex: x, y, z, u, v
    private static final float[] VERTICES = {-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    FloatBuffer vertexBuffer;

    public TextureRenderer(int i) {
        this.programHandle = 0;
        // 20 floats × 4 bytes = 80 bytes, in native order as GL expects for client vertex arrays;
        // the position is reset to 0 after put so reads start at the first vertex.
        this.vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(VERTICES).position(0);
        Matrix.setIdentityM(this.modelMatrix, 0);
    }

    public static void checkGlError(String str) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            throw new RuntimeException(str + ": glError " + glGetError);
        }
    }

    static int compileShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        checkGlError("glCreateShader type=" + i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        // 35713 is GL_COMPILE_STATUS
        GLES20.glGetShaderiv(glCreateShader, 35713, iArr, 0);
        // Returns the shader handle on success; on a failed compile the shader is deleted and 0 is
        // returned, so callers must check for 0.
        if (iArr[0] != 0) {
            return glCreateShader;
        }
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }
}
