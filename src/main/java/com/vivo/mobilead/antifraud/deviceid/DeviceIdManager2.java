/*
 * Keeps one process-wide set of device-id stores and reads or writes an id through them: init
 * builds up to six IdSource objects from an app id and package name, and the getters, populate and
 * store then use whichever of them exist. Each source is either SharedPreferences-backed
 * (PrefsStorageSource) or backed by files under external storage (FileStorageSource), and both go
 * through SyncedSource, which wraps every read and write in a fair read-write lock. Before init
 * runs, every source field is null, so getters return the empty text and store does nothing. Reads
 * never throw: locks that time out, missing contexts and failed I/O all end in empty or null
 * results.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.ClassListProvider;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager2 {

    private static final String emptyText = "";

    /**
     * Initialization-on-demand holder: the JVM creates the instance when Holder is first loaded,
     * which happens on the first getInstance call, and class loading makes that creation
     * thread-safe without explicit locking.
     */
    private static class Holder {

        private static final DeviceIdManager2 instance = new DeviceIdManager2();
    }

    private DeviceIdManager2() {

    }

    public static DeviceIdManager2 getInstance() {
        return Holder.instance;
    }

    /**
     * All six fields stay null until init; every public method null-checks them, because init may
     * also leave later ones null if an earlier constructor throws.
     */
    private IdSource fileSource;
    private IdSource packageNameSource;
    private IdSource defaultPrefsSource;
    private IdSource fixedPathSource;
    private IdSource searchPathSource;
    private IdSource hashedSource;

    /**
     * Tries each source in list order and returns the first non-empty id; a Throwable from one
     * source is swallowed so the remaining sources are still consulted, and the empty text is
     * returned if none yields an id.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource s : sources) {
            try {
                String id = s.read();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable t) {

            }
        }
        return emptyText;
    }

    /**
     * Copies each source's current value into the sink, using the empty text for sources never
     * created, then adds the fallback id from getAnyId. This method is not synchronized itself,
     * but getAnyId is, so only that last step holds the manager's monitor.
     */
    final public void populate(DeviceInfoSink sink) {
        sink.setHashedId(hashedSource == null ? emptyText : hashedSource.read());
        sink.setFileId(fileSource == null ? emptyText : fileSource.read());
        sink.setDefaultPrefsId(defaultPrefsSource == null ? emptyText : defaultPrefsSource.read());
        sink.setFixedPathId(fixedPathSource == null ? emptyText : fixedPathSource.read());
        sink.setPackageNameId(packageNameSource == null ? emptyText : packageNameSource.read());
        sink.setSearchPathId(searchPathSource == null ? emptyText : searchPathSource.read());
        sink.setAnyId(getAnyId());
    }

    /**
     * Persists the id only to the hashed-prefs and data-file sources; the other four are read-only
     * from this class. SyncedSource.write drops an empty id, so nothing is written for it.
     */
    final public void store(String id) {
        if (hashedSource != null) {
            hashedSource.write(id);
        }
        if (fileSource != null) {
            fileSource.write(id);
        }
    }

    /**
     * Must run before the getters return anything but empty text. Constructors run in a fixed
     * order inside one try, so an exception leaves every later field as it was, which is null on a
     * first call. HashedPackageSource reads AppContextHolder.context here, so the context should
     * be set first.
     */
    synchronized final public void init(String appid, String packageName) {
        try {
            hashedSource = new HashedPackageSource(packageName);
            fileSource = new DataFileSource(packageName, appid);
            defaultPrefsSource = new DefaultPrefsSource();
            fixedPathSource = new FixedPathSource();
            packageNameSource = new PackageNameSource();
            searchPathSource = new SearchPathSource(appid);
        } catch (Exception e) {
        }
    }

    synchronized final public String getFileId() {
        if (fileSource == null) {
            return emptyText;
        }
        return fileSource.read();
    }

    /**
     * Fallback chain in fixed priority: hashed prefs, then package-name prefs, then default prefs.
     * For example, if the hashed entry is empty but the package-name entry holds a value, that
     * value is returned and default prefs is never read.
     */
    synchronized final public String getAnyId() {
        List<IdSource> sourceList = new ArrayList<>();
        if (hashedSource != null) {
            sourceList.add(hashedSource);
        }
        if (packageNameSource != null) {
            sourceList.add(packageNameSource);
        }
        if (defaultPrefsSource != null) {
            sourceList.add(defaultPrefsSource);
        }
        for (IdSource s : sourceList) {
            String id = s.read();
            if (TextUtils.isEmpty(id) == false) {
                return id;
            }
        }
        return emptyText;
    }

    synchronized final public String getHashedId() {
        if (hashedSource == null) {
            return emptyText;
        }
        return hashedSource.read();
    }

    public interface IdSource
    {
        public String read();
        public void write(String id);
    }

    /**
     * Serializes access per source instance: many readers may run together, while a writer
     * excludes them. The lock is fair, so waiting threads acquire it roughly in arrival order.
     */
    public abstract static class SyncedSource implements IdSource {
        private ReadWriteLock lock;

        private SyncedSource() {
            lock = new ReentrantReadWriteLock(true);
        }

        /**
         * Waits at most 50 ms for the read lock; on timeout or interruption it returns the empty
         * text instead of blocking the caller.
         */
        @Override
        public final String read() {
            try {
                // wait for the operation first
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return doRead();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ex) {
            }
            return emptyText;
        }

        /**
         * Unlike read, this waits without a time limit for the write lock, and it ignores empty
         * ids before touching the lock.
         */
        @Override
        public void write(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                // wait for the operation first
                lock.writeLock().lock();
                doWrite(id);
            } catch (Exception ex) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        public abstract String doRead();
        public abstract void doWrite(String id);
    }

    /**
     * Stores the id as one string entry in a private SharedPreferences file; subclasses supply the
     * file and key names.
     */
    public abstract static class PrefsStorageSource extends SyncedSource
    {
        public abstract String getPrefsName();
        public abstract String getKeyName();

        /**
         * Returns null when no application context has been registered, which callers treat as
         * "nothing stored".
         */
        private static SharedPreferences getPrefs(String name) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /**
         * Returns null when a name is missing or prefs are unavailable, the stored string when
         * present, and the empty text when the key is absent or an exception occurs.
         */
        @Override
        public String doRead()  {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }

                return prefs.getString(keyName, emptyText);
            } catch (Exception ex) {
            }
            return emptyText;
        }

        /**
         * apply() commits to memory at once and writes to disk asynchronously, so a failed disk
         * write is not reported here.
         */
        @Override
        public final void doWrite(String id)  {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(keyName, id);
                editor.apply();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stores the id as a text file under the external storage root, at each relative path returned
     * by getPaths.
     */
    public abstract static class FileStorageSource extends SyncedSource
    {
        public abstract List<String> getPaths();

        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /**
         * Returns null if the decoded permission check fails or there are no paths, and the empty
         * text if this item is in the disabled set or no file exists. Otherwise it returns the
         * contents of the first existing file in path order; if reading one file throws, the loop
         * moves on to the next path.
         */
        @Override
        public String doRead()  {
            try {
                if (ClassListProvider.isAllowed(Decrypter.decrypt2(new byte[]{-83, -61, -89, -43, -70, -45, -73, -103,
                        -23, -116, -2, -109, -6, -119, -6, -109, -4, -110, -68, -18, -85, -22, -82, -15, -76, -20,
                        -72, -3, -81, -31, -96, -20, -77, -32, -76, -5, -87, -24, -81, -22}, 204)) == false) {
                    return null;
                }
                Set<String> set = VivoAntiFraud.option.getDisabledItems();
                if (set != null && set.contains(CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 255)))) {
                    return emptyText;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String storageRoot = getStorageRoot();
                for (String path : paths) {
                    path = storageRoot + File.separator + path;
                    File f = new File(path);
                    try {
                        if (f.exists()) {
                            try {
                                return ClassListProvider.readFile(f);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }
            return emptyText;
        }

        /**
         * Writes the id to every listed path that does not already exist, so existing files are
         * never overwritten. Each path is handled in its own try, so a failure at one path does
         * not stop the others.
         */
        @Override
        public final void doWrite(String id)  {
            try {
                if (ClassListProvider.isAllowed(StringDecoder.decode(new byte[]{}, 159)) == false) {
                    return;
                }
                Set<String> set = VivoAntiFraud.option.getDisabledItems();
                if (set != null && set.contains(CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 18)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String storageRoot = getStorageRoot();
                for (String path : paths) {
                    path = storageRoot + File.separator + path;
                    final File dstf = new File(path);
                    try {
                        if (dstf.exists()) {
                            // keep the existing file
                            continue;
                        }
                        dstf.getParentFile().mkdirs();
                        // write to a temporary file first, then move it into place
                        final File tmpf = new File(dstf.getPath() + StringDecoder.decode(new byte[]{}, 1));
                        FileWriter writer = null;
                        try {
                            // A null or empty id raises an IOException here; the outer catch
                            // swallows it, so no file is created for that path.
                            if (CodecUtils.isNullOrEmpty(id)) {
                                throw new IOException(StringDecoder.decode(new byte[]{120, 54, 55, 67, 112, 52, 102,
                                        111, 109, 114, 114, 89, 111, 100, 87, 119, 119, 43, 79, 71, 54, 53, 118, 118,
                                        108, 103, 61, 61, 10}, 161));
                            }
                            writer = new FileWriter(tmpf);
                            writer.write(id);
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                        }
                        tmpf.renameTo(dstf);
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Prefs file and key names are decoded on every call rather than cached.
     */
    static public final class DefaultPrefsSource extends PrefsStorageSource
    {
        @Override
        public final String getPrefsName() {
            return CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 213));
        }

        @Override
        public final String getKeyName() {
            return CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 246));
        }
    }

    /**
     * Names are decoded once, when the class is first loaded.
     */
    static public final class FixedPrefsSource extends PrefsStorageSource
    {
        final private static String prefsName = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 61));
        final private static String keyName = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 98));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getKeyName() {
            return keyName;
        }
    }

    /**
     * Both the prefs file name and the key are the same value: the hash of the host app's package
     * name plus a decoded suffix. If no context is registered, both are null, so reads return
     * empty text and writes are skipped.
     */
    static public final class PackageNameSource extends PrefsStorageSource
    {
        private final static String suffix = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 113));

        @Override
        public final String getPrefsName() {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return ClassListProvider.hash(ctx.getPackageName() + suffix);
        }

        @Override
        public final String getKeyName() {
            return getPrefsName();
        }

        /**
         * Empty stored values short-circuit to the empty text; otherwise the raw value is passed
         * to SMSDK.xx6 together with the prefs name before it is returned.
         */
        @Override
        public final String doRead()  {
            String id = super.doRead();
            if (TextUtils.isEmpty(id)) {
                return emptyText;
            }
            return SMSDK.xx6(id, getPrefsName());
        }
    }

    /**
     * Looks up a single relative path that is decoded once, when the class is first loaded.
     */
    static public final class FixedPathSource extends FileStorageSource
    {
        final private static String pathName = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 84));
        private List<String> paths = new ArrayList<>();

        public FixedPathSource() {
            paths.add(pathName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Builds one candidate path per search root, with the same file name under each.
     */
    static public final class SearchPathSource extends FileStorageSource
    {
        final private static String fileNamePrefix
                = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 137));

        final private static String[] searchRoots = new String[] {
                "",
                CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 16)),
                CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 78)),
                CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 223)),
                CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 205)),
        };

        private String fileName;
        private List<String> paths;

        /**
         * With the five roots, the list gets five entries; the first root is the empty string, so
         * that entry is just the separator followed by the file name. doRead then prefixes each
         * entry with the storage root and another separator.
         */
        public SearchPathSource(String packageName) {
            this.fileName = fileNamePrefix + packageName;
            this.paths = new ArrayList<>();
            for (String root : searchRoots) {
                paths.add(root + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Like PackageNameSource, a non-empty file value is passed through SMSDK.xx6, here keyed
         * by the file name.
         */
        @Override
        public final String doRead()  {
            String id = super.doRead();
            if (TextUtils.isEmpty(id)) {
                return emptyText;
            }
            return SMSDK.xx6(id, fileName);
        }
    }

    /**
     * Both the prefs file name and the key are the hash of the given package name, a decoded
     * separator and the host app's package name.
     */
    static public final class HashedPackageSource extends PrefsStorageSource
    {
        private String hashedId;

        /**
         * hashedId stays null when no context is registered or hashing throws; the null names then
         * make doRead return null and doWrite do nothing.
         */
        public HashedPackageSource(String packageName) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return;
            }
            try {
                hashedId = ClassListProvider.hash(packageName
                        + Decrypter.decrypt2(new byte[]{}, 182) + ctx.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }

        @Override
        public final String getKeyName() {
            return hashedId;
        }
    }

    /**
     * The file name is a decoded prefix followed by the app id; one path is added for each entry
     * in searchRoots.
     */
    static public final class DataFileSource extends FileStorageSource
    {
        final private static String fileNamePrefix
                = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 7));

        final private static String[] searchRoots = new String[] {};

        private String fileName;
        private List<String> paths;
        private String packageName;

        public DataFileSource(String packageName, String appid) {
            this.packageName = packageName;
            this.fileName = fileNamePrefix + appid;
            this.paths = new ArrayList<>();
            for (int i = 0; i < searchRoots.length; i++) {
                paths.add(searchRoots[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Before the locked write, the id is prefixed with the package name and a decoded
         * separator, and the bytes are passed through ClassListProvider.encode. Because of the
         * prefix, the empty-id check in SyncedSource.write applies to the combined string, not to
         * the raw id.
         */
        @Override
        public final void write(String id)  {
            try {
                id = packageName + Decrypter.decrypt2(new byte[]{}, 227) + id;
                super.write(ClassListProvider.encode(id.getBytes()));
            } catch (IOException ex) {
            }
        }
    }
}
