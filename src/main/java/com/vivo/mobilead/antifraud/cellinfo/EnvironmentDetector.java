/*
 * Builds a string of seven flags describing the runtime environment: whether certain files exist,
 * whether a file holds a keyword, whether the given names match, and whether any build property
 * equals a decoded value. The flags are appended in a fixed order, and boolToString turns each one
 * into one of two decoded strings. Each check catches its own exceptions and reports them as
 * false, so collectDeviceInfo returns a value even when a check fails. The static initializer runs
 * once, when the class loads, before any method here.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import com.vivo.mobilead.antifraud.codec.ClassListProvider;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EnvironmentDetector {
    private static final String[] reserved;
    private static final String[] unusedPaths;
    private static String result = "";
    private static final String[] rootPaths = {};
    private static final String[] fileKeywords = {};
    private static final String[] emulatorPaths = {};
    private static final String[] knownNames = {};

    // Builds a string of flags, one per environment check.
    public static String collectDeviceInfo(String str, String str2) {
        // The first five flags come from, in order: root path files, the file keyword, emulator
        // files, a literal false, and the known-name match on str. Each flag is read by its
        // position in the string, so reordering, adding or removing a call shifts every later
        // flag.
        StringBuilder builder = new StringBuilder().append(boolToString(hasRootPaths())).append(boolToString(fileContainsKeyword())).append(boolToString(hasEmulatorFiles())).append(boolToString(false)).append(boolToString(isKnownName(str)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The sixth flag is true once any Build field equals its decoded value, and the || chain
        // stops at the first match. The seventh flag comes from str2, which brings the total to
        // seven.
        return builder.append(boolToString(StringDecoder.decode(new byte[]{}, 59).equals(board) || StringDecoder.decode(new byte[]{}, 161).equals(bootloader) || Decrypter.decode(new byte[]{}, 12).equals(brand) || StringDecoder.decode(new byte[]{}, 33).equals(device) || StringDecoder.decode(new byte[]{}, 129).equals(model) || StringDecoder.decode(new byte[]{}, 40).equals(product) || StringDecoder.decode(new byte[]{}, 255).equals(hardware))).append(boolToString(matchesLowerCaseName(str2))).toString();
    }

    private static boolean hasRootPaths() {
        try {
            // The bound is fixed at two, so only indices 0 and 1 are read, whatever the array's
            // length. The first path that exists returns true at once.
            for (int i = 0; i < 2; i++) {
                String filePath = rootPaths[i];
                if (new File(filePath).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasEmulatorFiles() {
        try {
            // This uses the same fixed two-index scan as hasRootPaths, but over emulatorPaths.
            for (int i = 0; i < 2; i++) {
                String filePath = emulatorPaths[i];
                if (new File(filePath).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Only the first known name is compared.
    private static boolean isKnownName(String name) {
        try {
            for (int i = 0; i <= 0; i++) {
                // equalsIgnoreCase returns false for a null name, so a null name gives false here
                // without an exception.
                if (knownNames[0].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isEmulatorStub() {
        // This returns false unconditionally, and collectDeviceInfo appends a literal false in the
        // fourth slot.
        return false;
    }

    // Only the first keyword is searched for.
    private static boolean fileContainsKeyword() {
        try {
            // The file path is decoded fresh on every call.
            File file = new File(StringDecoder.decode(new byte[]{}, 153));
            if (file.exists()) {
                if (file.canRead()) {
                    // The buffer is sized from file.length(), narrowed to int. An empty file gives
                    // empty text, which fails the contains check unless the keyword is empty.
                    byte[] contents = new byte[(int) file.length()];
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        fileInputStream.read(contents);
                        // The bytes are turned into text with the platform default charset.
                        String text = new String(contents);
                        for (int i = 0; i <= 0; i++) {
                            if (text.contains(fileKeywords[0])) {
                                return true;
                            }
                        }
                        return false;
                    } catch (Exception e) {
                        return false;
                    } finally {
                        // The stream is closed even after the early returns above. It is still
                        // null here if the FileInputStream constructor threw.
                        ClassListProvider.closeQuietly(fileInputStream);
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // This compares seven Build fields with decoded values, using different decode arguments
        // from collectDeviceInfo, and returns true on the first match.
        return StringDecoder.decode(new byte[]{}, 240).equals(board) || StringDecoder.decode(new byte[]{}, 218).equals(bootloader) || StringDecoder.decode(new byte[]{}, 253).equals(brand) || StringDecoder.decode(new byte[]{}, 127).equals(device) || StringDecoder.decode(new byte[]{}, 75).equals(model) || StringDecoder.decode(new byte[]{}, 2).equals(product) || Decrypter.decode(new byte[]{}, 85).equals(hardware);
    }

    private static boolean matchesLowerCaseName(String name) {
        try {
            // A null name makes toLowerCase throw, which the catch below turns into false.
            // toLowerCase uses the default locale.
            return name.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 196));
        } catch (Exception e) {
            return false;
        }
    }

    private static String boolToString(boolean flag) {
        if (flag) {
            // The two flag states are decoded strings, so the text each flag adds depends on
            // StringDecoder and Decrypter.
            return StringDecoder.decode(new byte[]{}, 161);
        }
        return Decrypter.decode(new byte[]{}, 65);
    }

    static {
        // Both arrays stay null, and the decode calls below throw away their results.
        reserved = null;
        unusedPaths = null;
        Decrypter.decode(new byte[]{}, 165);
        StringDecoder.decode(new byte[]{}, 17);
        StringDecoder.decode(new byte[]{}, 227);
        Decrypter.decode(new byte[]{}, 27);
        StringDecoder.decode(new byte[]{}, 140);
        StringDecoder.decode(new byte[]{}, 165);
        Decrypter.decode(new byte[]{}, 166);
        StringDecoder.decode(new byte[]{}, 33);
        Decrypter.decode(new byte[]{}, 230);
        Decrypter.decode(new byte[]{}, 248);
        StringDecoder.decode(new byte[]{}, 64);
        StringDecoder.decode(new byte[]{}, 233);
        StringDecoder.decode(new byte[]{}, 101);
        StringDecoder.decode(new byte[]{}, 210);
        Decrypter.decode(new byte[]{}, 78);
        Decrypter.decode(new byte[]{}, 152);
        StringDecoder.decode(new byte[]{}, 126);
    }
}
