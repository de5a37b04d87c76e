/*
 * Static helpers for the animation code: display density and animator duration scale lookups,
 * matrix scale and collapse checks, a float hash, bitmap resizing, path building, path trimming,
 * quiet closing and version comparison. The matrix and trim helpers reuse one PathMeasure, two
 * Paths and a four-float buffer held in static fields. Their calls therefore overwrite each
 * other's scratch state and must not run on several threads at once. applyTrimPath with a
 * TrimPathContent turns its values into fractions and hands them to the numeric overload, which
 * rewrites the given path in place.
 */
package com.vivo.mobilead.lottie.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.vivo.mobilead.lottie.LottieTrace;
import com.vivo.mobilead.lottie.animation.content.TrimPathContent;

import java.io.Closeable;

public final class MiscUtils {
    private static final PathMeasure pathMeasure = new PathMeasure();
    private static final Path segmentPath = new Path();
    private static final Path tempSegmentPath = new Path();
    private static final float[] points = new float[4];
    private static final float SQRT_2 = (float) Math.sqrt(2.0);

    /**
     * 根据密度转换,px-dp的转换
     */
    private static float density = -1;

    public static float getDensity() {
        // -1 marks the density as not read yet; the system display density is fetched once and
        // then reused.
        if (density == -1) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * 获取动画时长
     */
    public static float getAnimatorDurationScale(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ContentResolver cr = context.getContentResolver();
        float duration = 1;
        // Reads the animator duration setting from Settings.Global on API 17 and later and from
        // Settings.System before that. It falls back to 1 when the setting is absent.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            duration = Settings.Global.getFloat(
                    cr, StringDecoder.decrypt2(new byte[]{}, 160), 1);
        else {
            duration = Settings.System.getFloat(
                    cr, StringDecoder.decrypt2(new byte[]{}, 32), 1);
        }
        return duration;
    }

    public static float getScale(Matrix matrix) {
        // Maps a segment from the origin to (√2, √2), whose length is 2, and returns half its
        // mapped length. For example, a uniform scale of 3 maps it to (3√2, 3√2), giving a hypot
        // of 6 and a result of 3.
        points[0] = 0;
        points[1] = 0;
        points[2] = SQRT_2;
        points[3] = SQRT_2;
        matrix.mapPoints(points);

        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        return (float) Math.hypot(dx, dy) / 2;
    }

    /**
     * 将给定参数合并到一个hashcode并返回
     */
    public static int hashFor(float first, float second, float third, float fourth) {
        // Each nonzero argument multiplies the running value by 31 times itself, truncated to int,
        // and zeros are skipped. Example: (1, 0, 0, 0) gives 31 * 17 * 1 = 527, (0.5, 0, 0, 0)
        // gives 263.5 truncated to 263, and all zeros give 17.
        int result = 17;
        if (first != 0) {
            result = (int) (31 * result * first);
        }
        if (second != 0) {
            result = (int) (31 * result * second);
        }
        if (third != 0) {
            result = (int) (31 * result * third);
        }
        if (fourth != 0) {
            result = (int) (31 * result * fourth);
        }
        return result;
    }

    public static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {
        // When the size differs, the input bitmap is recycled, so callers must use only the
        // returned bitmap afterwards. A matching size returns the same instance untouched.
        if (bitmap.getWidth() != newWidth || bitmap.getHeight() != newHeight) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            bitmap.recycle();
            return scaledBitmap;
        }
        return bitmap;
    }

    public static Path createPath(PointF startPoint, PointF endPoint, PointF cp1, PointF cp2) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        // Control points are offsets from the start and end points. If either is missing, or both
        // are zero-length, the segment is a straight line. Otherwise cp1 = (10, 0) from a start of
        // (0, 0) puts the first handle at (10, 0).
        if (cp1 == null || cp2 == null || (cp1.length() == 0 && cp2.length() == 0)) {
            path.lineTo(endPoint.x, endPoint.y);
        } else {
            path.cubicTo(startPoint.x + cp1.x, startPoint.y + cp1.y, endPoint.x + cp2.x, endPoint.y + cp2.y, endPoint.x, endPoint.y);
        }
        return path;

    }

    public static void applyTrimPath(Path inPath, float start, float end, float offset) {
        LottieTrace.beginSection(StringDecoder.decrypt2(new byte[]{}, 165));
        pathMeasure.setPath(inPath, false);

        float length = pathMeasure.getLength();
        // A start of 1 with an end of 0 leaves the path unchanged.
        if (start == 1f && end == 0f) {
            LottieTrace.endSection(StringDecoder.decrypt2(new byte[]{}, 98));
            return;
        }
        // Paths shorter than one unit, and trims spanning the whole length to within 0.01, are
        // also left as they are. Every early return closes the trace section first.
        if (length < 1f || Math.abs(end - start - 1) < .01) {
            LottieTrace.endSection(Decrypter.decrypt2(new byte[]{}, 191));
            return;
        }
        // Fractions become distances along the path, and the min and max below let start be
        // greater than end.
        start *= length;
        end *= length;
        offset *= length;

        float newStart = Math.min(start, end) + offset;
        float newEnd = Math.max(start, end) + offset;

        // If the trim path has rotated around the path, we need to shift it back.
        if (newStart >= length && newEnd >= length) {
            // Example: length 100, start 0.8, end 1.0 and offset 0.3 give 110 and 130, which wrap
            // to 10 and 30.
            newStart = MathUtils.floorMod(newStart, length);
            newEnd = MathUtils.floorMod(newEnd, length);
        }

        // A negative offset can push either end below zero; floorMod brings it back into the range
        // 0 to length.
        if (newStart < 0) {
            newStart = MathUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = MathUtils.floorMod(newEnd, length);
        }

        // Equal ends after wrapping leave nothing to draw, so the path is emptied.
        if (newStart == newEnd) {
            inPath.reset();
            LottieTrace.endSection(Decrypter.decrypt2(new byte[]{}, 131));
            return;
        }

        // A segment that crosses the path's origin gets a start below zero. For example, start 0,
        // end 0.5 and offset -0.2 on length 100 give 80 after floorMod and an end of 30, so the
        // start becomes -20.
        if (newStart >= newEnd) {
            newStart -= length;
        }

        segmentPath.reset();

        // getSegment pins distances to the range 0 to length, so this first piece covers only the
        // part inside the path; the branches below add the wrapped remainder.
        pathMeasure.getSegment(newStart, newEnd, segmentPath, true);

        // Continuing the example, the first piece runs 0 to 30 and the negative-start branch adds
        // 80 to 100. With a start of 70 and an end of 110, the first piece runs 70 to 100 and 0 to
        // 10 is added.
        if (newEnd > length) {
            tempSegmentPath.reset();
            pathMeasure.getSegment(0, newEnd % length, tempSegmentPath, true);
            segmentPath.addPath(tempSegmentPath);
        } else if (newStart < 0) {
            tempSegmentPath.reset();
            pathMeasure.getSegment(newStart + length, length, tempSegmentPath, true);
            segmentPath.addPath(tempSegmentPath);
        }
        // The trimmed pieces replace the input path's contents.
        inPath.set(segmentPath);
        LottieTrace.endSection(StringDecoder.decrypt2(new byte[]{}, 81));
    }

    public static void applyTrimPath(Path inPath, TrimPathContent trimPath) {
        // A null or hidden trim leaves the path untouched. Otherwise start and end are divided by
        // 100 and the offset by 360 to give fractions of the path.
        if (trimPath == null || trimPath.isHidden()) {
            return;
        }

        applyTrimPath(inPath, trimPath.getStart().getFloatValue() / 100f,
                trimPath.getEnd().getFloatValue() / 100f,
                trimPath.getOffset().getFloatValue() / 360f);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // A null closeable is ignored. Runtime exceptions from close propagate, while checked
        // exceptions are swallowed.
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true if the first version triple is equal to or later than the second one.
     */
    public static boolean isAtOrAfter(int codeName, int major, int minor, int codeNameOther, int
            majorOther, int minorOther) {
        // Compares component by component, and the first difference decides; equal triples count
        // as at or after. For example, (5, 1, 0) against (5, 0, 9) is true at the major number.
        if (codeName < codeNameOther) {
            return false;
        }
        if (codeName > codeNameOther) {
            return true;
        }

        if (major < majorOther) {
            return false;
        }
        if (major > majorOther) {
            return true;
        }

        if (minor < minorOther) {
            return false;
        }
        return true;
    }

    /**
     * 是否被压缩成一个点，或不相等
     */
    public static boolean isDegenerate(Matrix matrix) {
        // Maps the origin and a far point. The matrix counts as collapsed when both land on the
        // same x or the same y, as with a zero scale on either axis.
        points[0] = 0;
        points[1] = 0;
        points[2] = 37394.73F;
        points[3] = 39575.234F;
        matrix.mapPoints(points);
        return points[0] == points[2] || points[1] == points[3];
    }
}
