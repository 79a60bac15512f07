/*
 * cyberlevel9: the native preview decoders of NativeCameraLevel9Start. Each takes an NV21
 * (YUV420SP) frame, its width and height, and returns width*height opaque ARGB ints, row by row.
 * A buffer longer than the frame is read only as far as the frame.
 */
#include <jni.h>

enum { NORMAL, MONO, ONLY_R, ONLY_G, ONLY_B, WITHOUT_R, WITHOUT_G, WITHOUT_B, INVERT, INVERT2, LIGHTEN, SHADING };

static int clip(int v) {
	return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static jintArray decode(JNIEnv *env, jbyteArray yuv420sp, jint width, jint height, int mode,
		float rFactor, float gFactor, float bFactor, jint color) {
	jsize frameSize = width * height;
	if ((*env)->GetArrayLength(env, yuv420sp) < frameSize + frameSize / 2) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException"),
				"the buffer is shorter than the frame");
		return NULL;
	}
	jintArray out = (*env)->NewIntArray(env, frameSize);
	if (out == NULL)
		return NULL;
	unsigned char *yuv = (unsigned char *) (*env)->GetPrimitiveArrayCritical(env, yuv420sp, NULL);
	jint *argb = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
	for (int j = 0; j < height; j++) {
		const unsigned char *uv = yuv + frameSize + (j >> 1) * width;
		for (int i = 0; i < width; i++) {
			/* BT.601, luma 16-235: NV21 holds V before U for each 2x2 block; INVERT turns the
			 * brightness over and keeps the colour */
			int ys = mode == INVERT ? 255 - yuv[j * width + i] : yuv[j * width + i];
			int y = 1192 * (ys > 16 ? ys - 16 : 0);
			int v = uv[i & ~1] - 128;
			int u = uv[(i & ~1) + 1] - 128;
			int luma = clip(y >> 10);
			int r = clip((y + 1634 * v) >> 10);
			int g = clip((y - 833 * v - 400 * u) >> 10);
			int b = clip((y + 2066 * u) >> 10);
			switch (mode) {
			case MONO: r = g = b = luma; break;
			case ONLY_R: g = b = 0; break;
			case ONLY_G: r = b = 0; break;
			case ONLY_B: r = g = 0; break;
			case WITHOUT_R: r = 0; break;
			case WITHOUT_G: g = 0; break;
			case WITHOUT_B: b = 0; break;
			case INVERT2: r = 255 - r; g = 255 - g; b = 255 - b; break;
			case LIGHTEN: r = clip((int) (r * rFactor)); g = clip((int) (g * gFactor)); b = clip((int) (b * bFactor)); break;
			case SHADING:
				r = luma * ((color >> 16) & 0xff) / 255;
				g = luma * ((color >> 8) & 0xff) / 255;
				b = luma * (color & 0xff) / 255;
				break;
			}
			argb[j * width + i] = (jint) (0xff000000u | (r << 16) | (g << 8) | b);
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, out, argb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, yuv420sp, yuv, JNI_ABORT);
	return out;
}

#define DECODER(NAME, MODE) \
	JNIEXPORT jintArray JNICALL Java_com_zalnero_natcamlevel9_NativeCameraLevel9Start_decodeYUV420SP##NAME( \
			JNIEnv *env, jobject self, jbyteArray yuv420sp, jint width, jint height) { \
		return decode(env, yuv420sp, width, height, MODE, 1, 1, 1, 0); \
	}

DECODER(N, NORMAL)
DECODER(Mono, MONO)
DECODER(OnlyR, ONLY_R)
DECODER(OnlyG, ONLY_G)
DECODER(OnlyB, ONLY_B)
DECODER(WithoutR, WITHOUT_R)
DECODER(WithoutG, WITHOUT_G)
DECODER(WithoutB, WITHOUT_B)
DECODER(Invert, INVERT)
DECODER(Invert2, INVERT2)

JNIEXPORT jintArray JNICALL Java_com_zalnero_natcamlevel9_NativeCameraLevel9Start_decodeYUV420SPLightenColor(
		JNIEnv *env, jobject self, jbyteArray yuv420sp, jint width, jint height, jfloat rFactor, jfloat gFactor,
		jfloat bFactor) {
	return decode(env, yuv420sp, width, height, LIGHTEN, rFactor, gFactor, bFactor, 0);
}

JNIEXPORT jintArray JNICALL Java_com_zalnero_natcamlevel9_NativeCameraLevel9Start_decodeYUV420SPShadingFilter(
		JNIEnv *env, jobject self, jbyteArray yuv420sp, jint width, jint height, jint color) {
	return decode(env, yuv420sp, width, height, SHADING, 1, 1, 1, color);
}
