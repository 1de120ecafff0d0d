/*
 * Stores and reads back a seed record, a serial, a first pass value and several fixed-name key
 * files on device storage. The seed record is one string of three newline-separated fields (seed,
 * account, time). It is kept both in a file at a getFullPath location and in a preference entry
 * keyed by the device ID, and getSeed reconciles the two. Every writer of the record rebuilds the
 * whole string, calls deleteSeed, then saveSeed. The serial and pass files go through save/get,
 * while the fixed-name files under FIX_PATH use common.FileUtils with PASS_FILE_SAVE_SEED as the
 * key argument.
 */
package com.talvotro.sdk;

import android.content.Context;
import android.os.Environment;

import common.Common;
import common.FileUtils;
import common.VMLog;

import java.io.File;
import java.util.Random;

public class ManageSeed {
    private final static String TAG = "ManageSeed";
    /**
     * Time field value used when a record is first created or rebuilt from an unexpected shape,
     * and returned by getTimeChange when no usable value is stored.
     */
    private static final int TIME_DEFAULT = 30;
    public final static boolean isEncrypt = false;
    /**
     * Fixed file names used directly under external storage plus FIX_PATH. They are never passed
     * through getFileName or Encoding.toMD5, so their names on disk are exactly these strings.
     */
    private final static String FILE_SAVE_KEY_TK = "tk_main.abc";
    private final static String FILE_SAVE_KEY_MK_TK = "mktk_main.abc";
    private final static String FILE_SAVE_KEY_FP = "fp_main.abc";
    private final static String FILE_SAVE_SEED = "seed_main.abc";
    private final static String PASS_FILE_SAVE_SEED = "pass_main";
    private final static String FILE_SAVE_PASS = "pasd_main.abc";
    private final static String sSeparator = "\n"; // separator giữa SeedStart,IdentityToken,Time
    /**
     * Appended to the external storage root for the fixed-name files. getFullPath uses its parent
     * directory instead, so the seed record and the fixed files live in different folders.
     */
    private final static String FIX_PATH = "/Android/data/com/data/vmbank";

    /**
     * Selects the file name in getFileName. SEED, SERIAL and PASS each map to their own name; ACC
     * and anything else fall through to the last name.
     */
    enum TYPE_MANAGER {
        SEED, SERIAL, PASS, ACC
    }

    /**
     * Shared static state, overwritten by every getFullPath call with the directory that call
     * settled on, so it only reflects the most recent call.
     */
    public static String path = "";
    public static String SEED = "";

    /**
     * Returns the third field of the seed record as an int. For "s\nu\n45" it returns 45. A
     * two-field record such as "s\nu" is rewritten as "s\nu\n60" and 60 is returned. Any other
     * field count returns TIME_DEFAULT without touching storage.
     */
    public static int getTimeChange(Context context) {
        String fullPath = getFullPath(TYPE_MANAGER.SEED, context);
        String sData = getSeed(fullPath, isEncrypt, context);
        int value = TIME_DEFAULT;
        if (sData == null || sData.length() == 0) {
            return value;
        }
        String[] data = sData.split(sSeparator);
        if (data.length == 3) {
            try {
                // A non-numeric third field throws here, is swallowed, and leaves value at
                // TIME_DEFAULT (30).
                value = Integer.valueOf(data[2]);
            } catch (Exception e) {
            }
        } else if (data.length == 2) {
            // set default value time
            value = 60;
            // The two-field case is upgraded in place with 60, not TIME_DEFAULT, so later calls
            // take the three-field branch and keep returning 60.
            String newData = data[0] + sSeparator + data[1] + sSeparator + value; // seed + account + time default
            // deleteSeed blanks both the file and the preference entry before saveSeed writes the
            // new record to both stores.
            deleteSeed(context);
            saveSeed(fullPath, newData, isEncrypt, context);
        }
        return value;
    }

    /**
     * Replaces the first field of the seed record with seedStar. If the stored record has exactly
     * three fields, the account and time are kept. Otherwise the account becomes the placeholder
     * "x" and the time TIME_DEFAULT, e.g. "k" with no stored record gives "k\nx\n30".
     */
    public static void saveSeedStarToText(String seedStar, Context context) {
        String fullPath = getFullPath(TYPE_MANAGER.SEED, context);
        String newData;
        String sData = getSeed(fullPath, isEncrypt, context);
        if (sData == null || sData.length() == 0) {
            newData = new StringBuilder().append(seedStar).append(sSeparator).append("x")
                    .append(sSeparator).append(TIME_DEFAULT).toString();
        } else {
            String[] data = sData.split(sSeparator);
            if (data.length == 3) {
                newData = new StringBuilder().append(seedStar).append(sSeparator).append(data[1]).append(sSeparator)
                        .append(data[2]).toString();
            } else {
                newData = new StringBuilder().append(seedStar).append(sSeparator).append("x")
                        .append(sSeparator).append(TIME_DEFAULT).toString();
            }
        }
        deleteSeed(context);
        saveSeed(fullPath, newData, isEncrypt, context);
        // The same value is also written to the fixed seed file under FIX_PATH, which is what
        // getSeedStarFromText reads.
        taoFileNhanDangSeed(seedStar);
    }

    /**
     * Returns the second field of the seed record, which can be the placeholder "x" written by
     * saveSeedStarToText. It returns null when no record exists or the record has a single field.
     */
    public static String getAccount(Context context) {
        String fullPath = getFullPath(TYPE_MANAGER.SEED, context);
        String sData = getSeed(fullPath, isEncrypt, context);
        if (sData == null || sData.length() == 0) {
            return null;
        }
        String[] data = sData.split(sSeparator);
        if (data.length > 1) {
            return data[1];
        }
        return null;
    }

    /**
     * Reads the fixed seed file under FIX_PATH, not the seed record, and does not use the context.
     * It returns "" when that file is absent.
     */
    public static String getSeedStarFromText(Context context) {
        return getSeedStart();
    }

    /**
     * Deletes before writing so the file always holds only the latest serial. Unlike the seed
     * record, no preference copy is kept.
     */
    public static void saveSerial(String serial, Context context) {
        deleteSerial(context);
        String fullPath = getFullPath(TYPE_MANAGER.SERIAL, context);
        save(context, fullPath, serial, isEncrypt);
    }

    /**
     * Returns whatever FileUtils.getContentFile yields for the serial path with the device ID as
     * the key argument.
     */
    public static String getSerial(Context context) {
        String fullPath = getFullPath(TYPE_MANAGER.SERIAL, context);
        return get(context, fullPath, isEncrypt);
    }

    /**
     * Same delete-then-write pattern as saveSerial, using the PASS file name.
     */
    public static void saveFirstPass(String pinfirst, Context context) {
        deleteFirstPass(context);
        String fullPath = getFullPath(TYPE_MANAGER.PASS, context);
        save(context, fullPath, pinfirst, isEncrypt);
    }

    /**
     * Reads the PASS file written by saveFirstPass, using the device ID as the key argument.
     */
    public static String getFirstPass(Context context) {
        String fullPath = getFullPath(TYPE_MANAGER.PASS, context);
        return get(context, fullPath, isEncrypt);
    }

    /**
     * Replaces the second field of the seed record with account. A three-field record keeps its
     * seed and time. Anything else is rebuilt with seed "x" and TIME_DEFAULT, e.g. account "u"
     * with no record gives "x\nu\n30".
     */
    public static void saveAccount(String account, Context context) {
        String newData = null;
        String fullPath = getFullPath(TYPE_MANAGER.SEED, context);

        String sData = getSeed(fullPath, isEncrypt, context);
        if (sData == null || sData.length() == 0) {
            newData = "x" + sSeparator + account + sSeparator + TIME_DEFAULT;
        } else {
            String[] data = sData.split(sSeparator);
            if (data.length == 3) {
                newData = new StringBuilder().append(data[0]).append(sSeparator).append(account).append(sSeparator)
                        .append(data[2]).toString();
            } else {
                newData = "x" + sSeparator + account + sSeparator + TIME_DEFAULT;
            }
        }
        deleteSeed(context);
        saveSeed(fullPath, newData, isEncrypt, context);
    }

    /**
     * Clears the seed record (file and preference), the serial file, the pass file and the fixed
     * seed file, in that order. An exception in one step skips the remaining steps and is not
     * reported.
     */
    public static void delete(Context context) {
        try {
            deleteSeed(context);
            deleteSerial(context);
            deleteFirstPass(context);
            deleteFileNhanDangSeed();
        } catch (Exception e) {
        }
    }

    /**
     * The preference entry is set to an empty string rather than removed. getSeed treats an empty
     * value the same as a missing one.
     */
    public static void deleteSeed(Context context) {
        String fullPathSeed = getFullPath(TYPE_MANAGER.SEED, context);
        // delete file
        String key = DeviceInfo.getDeviceID(context);
        Common.putSetting(key, "", context);
        File f = new File(fullPathSeed);
        if (f.exists()) {
            f.delete();
        }
    }

    public static void deleteSerial(Context context) {
        String fullPathSerial = getFullPath(TYPE_MANAGER.SERIAL, context);
        File f2 = new File(fullPathSerial);
        if (f2.exists()) {
            f2.delete();
        }
    }

    public static void deleteFirstPass(Context context) {
        String fullPathSerial = getFullPath(TYPE_MANAGER.PASS, context);
        File f2 = new File(fullPathSerial);
        if (f2.exists()) {
            f2.delete();
        }
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and false only when it is
     * missing and cannot be created. It tests nothing about writability.
     */
    public static boolean checkPath(String path) {
        boolean data = true;
        File file = new File(path);
        if (!file.exists()) {
            data = file.mkdirs();
        }
        return data;
    }

    /**
     * Resolves the storage directory and builds the full path for the given type. The directory is
     * external storage plus "/Android/data/com/data"; it falls back to the app files dir, then to
     * the cache dir. It produces the same result as the two-argument overload for the same type.
     */
    public static String getFullPath(TYPE_MANAGER type, String account, Context context) {
        path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append("/Android/data/com/data").toString();

        // The fallback only triggers when the directory neither exists nor can be created. The
        // cache dir, the last resort, is not checked.
        if (!checkPath(path)) { // thu muc /sdcard khong ghi duoc
            path = context.getFilesDir().getPath();
        }
        if (!checkPath(path)) {// thu muc /sdcard va /data khong ghi duoc
            path = context.getCacheDir().getPath();
        }

        String fileNameTemp = getFileName(type);

        // The stored name is the Encoding.toMD5 output of the getFileName result, so files on disk
        // do not carry the readable name.
        fileNameTemp = Encoding.toMD5(fileNameTemp);

        String fullPath = new StringBuilder().append(path).append("/").append(fileNameTemp).toString();
        return fullPath;
    }

    /**
     * Same directory fallback as the other overload. tempAcount is always empty, so the name
     * depends only on the type and every caller with the same type gets the same path.
     */
    public static String getFullPath(TYPE_MANAGER type, Context context) {
        path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append("/Android/data/com/data").toString();

        if (!checkPath(path)) { // thu muc /sdcard khong ghi duoc
            path = context.getFilesDir().getPath();
        }
        if (!checkPath(path)) {// thu muc /sdcard va /data khong ghi duoc
            path = context.getCacheDir().getPath();
        }

        String tempAcount = "";

        String fileNameTemp = getFileName(type) + tempAcount;
        fileNameTemp = Encoding.toMD5(fileNameTemp);
        String fullPath = new StringBuilder().append(path).append("/").append(fileNameTemp).toString();
        return fullPath;
    }

    /**
     * Writes the preference copy first and then the file, both keyed by the device ID, so getSeed
     * can restore either store from the other.
     */
    public static void saveSeed(String fullPath, String data, boolean isEncrypt, Context context) {
        String key = DeviceInfo.getDeviceID(context);
        Common.putSetting(key, data, context);
        FileUtils.saveFile(fullPath, key, data);
    }

    /**
     * Reads the file first. If it is empty or missing, it falls back to the preference and, when
     * that has content, rewrites the file from it. If the file has content, that content
     * overwrites the preference. It returns null or "" when neither store has data.
     */
    public static String getSeed(String fullpath, boolean isEncrypt, Context context) {
        // read file first, fall back to shared preferences
        String key = DeviceInfo.getDeviceID(context);
        String content = FileUtils.getContentFile(fullpath, key);
        if (content == null || content.length() == 0) {
            content = Common.getValueSetting(key, context);
            if (content == null || content.length() == 0) { // khong co trong cache
                return content;
            }
            FileUtils.saveFile(fullpath, key, content);
        } else {
            Common.putSetting(key, content, context); // save sharepreferent
        }
        return content;
    }

    /**
     * Writes only the file, keyed by the device ID; there is no preference copy, so get has
     * nothing to fall back to.
     */
    public static void save(Context context, String fullPath, String data, boolean isEncryp) {
        String key = DeviceInfo.getDeviceID(context);
        FileUtils.saveFile(fullPath, key, data);
    }

    public static String get(Context context, String fullpath, boolean isEncrypt) {
        String key = DeviceInfo.getDeviceID(context);
        String content = FileUtils.getContentFile(fullpath, key);
        return content;
    }

    private static String charArrayToString(char[] data) {
        return String.valueOf(data);
    }

    /**
     * Builds the file name for a type from char arrays. Callers always pass the result through
     * Encoding.toMD5 before use.
     */
    static String getFileName(TYPE_MANAGER type) {
        char fileNameSeed[] = new char[] { 's', 'e', 'e', 't', '.', 't', 'x', 't' };
        char fileNameACC[] = new char[] { 'a', 'c', 'c', 't', '.', 't', 'x', 't' };
        char fileNameSerial[] = new char[] { 's', 'e', 'r', 'a', 'l', '.', 't', 'x', 't' };
        char fileNamePassword[] = new char[] { 'a', 'b', 'c', 'd', 'e', '.', 't', 'x', 't' };
        if (type == TYPE_MANAGER.SEED) {
            return charArrayToString(fileNameSeed);
        } else if (type == TYPE_MANAGER.SERIAL) {
            return charArrayToString(fileNameSerial);
        } else if (type == TYPE_MANAGER.PASS) {
            return charArrayToString(fileNamePassword);
        }
        return charArrayToString(fileNameACC);
    }

    /**
     * Returns the content of the fixed MK_TK file, read with PASS_FILE_SAVE_SEED as key. It
     * returns "" when the file is missing or reading throws.
     */
    public static String getKeyMKTK() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK).toString());
            if (seed.exists()) {
                return common.FileUtils
                        .getContentFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                                .toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same pattern as getKeyMKTK for the TK file, which taoFileLuuTruIdTaiKhoan writes and
     * deleteFileKeyIdTK removes.
     */
    public static String getKeyTK() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK).toString());
            if (seed.exists()) {
                return common.FileUtils.getContentFile(new StringBuilder().append(path).append("/")
                        .append(FILE_SAVE_KEY_TK).toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same pattern for the FP key file written by taoFileLuuTruKeyFP.
     */
    public static String getKeyFP() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP).toString());
            if (seed.exists()) {
                return common.FileUtils.getContentFile(new StringBuilder().append(path).append("/")
                        .append(FILE_SAVE_KEY_FP).toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads FILE_SAVE_PASS, the same file getPassToken reads, so both methods return the same
     * content.
     */
    public static String getSeedFP() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS).toString());
            if (seed.exists()) {
                return common.FileUtils.getContentFile(new StringBuilder().append(path).append("/")
                        .append(FILE_SAVE_PASS).toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the fixed seed file written by taoFileNhanDangSeed. It returns "" when the file is
     * missing or reading throws.
     */
    public static String getSeedStart() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED).toString());
            if (seed.exists()) {
                return common.FileUtils.getContentFile(new StringBuilder().append(path).append("/")
                        .append(FILE_SAVE_SEED).toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the pass file written by TaoFileNhanDangPass, with the same missing-file and exception
     * handling as the other fixed-file getters.
     */
    public static String getPassToken() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS).toString());
            if (seed.exists()) {
                return common.FileUtils.getContentFile(new StringBuilder().append(path).append("/")
                        .append(FILE_SAVE_PASS).toString(), ManageSeed.PASS_FILE_SAVE_SEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when the fixed seed file exists. The content is read only to log its length and
     * never affects the result.
     */
    public static boolean checkSeed() {
        boolean kq = false;
        String path = Environment.getExternalStorageDirectory().getPath() + FIX_PATH;
        VMLog.e(TAG, "path=" + path);
        // This block runs only when the directory could not be found or created. The block after
        // it repeats the same check unconditionally, so the result depends only on whether the
        // file exists.
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(path + "/" + FILE_SAVE_SEED);
                if (seed.exists()) {
                    String seedStart = common.FileUtils.getContentFile(path + "/" + FILE_SAVE_SEED,
                            ManageSeed.PASS_FILE_SAVE_SEED);
                    VMLog.e(TAG, "seedStart length=" + (seedStart == null ? 0 : seedStart.length()));
                    kq = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            File seed = new File(path + "/" + FILE_SAVE_SEED);
            if (seed.exists()) {
                String seedStart = common.FileUtils.getContentFile(path + "/" + FILE_SAVE_SEED,
                        ManageSeed.PASS_FILE_SAVE_SEED);
                VMLog.e(TAG, "seedStart length=" + (seedStart == null ? 0 : seedStart.length()));
                kq = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kq;
    }

    /*
    Xoa cac du lieu trong cho sinh token
     */
    public static void deleteFileKeyMKTK() {
        // Removes the MK_TK file that getKeyMKTK reads. A missing file is a no-op, and failures
        // are printed and swallowed.
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK).toString());
            if (seed.exists()) {
                seed.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the TK file that getKeyTK reads and taoFileLuuTruIdTaiKhoan writes.
     */
    public static void deleteFileKeyIdTK() {
        VMLog.e(TAG, "deleteFileKeyIdTK : ====> START");
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK).toString());
            if (seed.exists()) {
                seed.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the FP key file. Afterwards getKeyFP returns "".
     */
    public static void deleteFileKeyFP() {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP).toString());
            if (seed.exists()) {
                seed.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pass file, so getPassToken and getSeedFP both return "" afterwards.
     */
    public static void deleteFileNhanDangPass() {
        VMLog.e(TAG, "deleteFileNhanDangPass : xoa file seed");
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS).toString());
            if (seed.exists()) {
                seed.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fixed seed file. It is called from delete, and getSeedStart and checkSeed then
     * report it absent.
     */
    public static void deleteFileNhanDangSeed() {
        VMLog.e(TAG, "deleteFileNhanDangSeed : xoa file seed");
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        try {
            File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED).toString());
            if (seed.exists()) {
                seed.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes key to the TK file under FIX_PATH. checkPath is called first so the directory is
     * created when missing. Every branch makes the same saveFile call, so the file is written or
     * overwritten whether or not the directory or file already existed.
     */
    public static void taoFileLuuTruIdTaiKhoan(String key) {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes key to the MK_TK file that getKeyMKTK reads. The branches make identical calls, so an
     * existing file is always overwritten.
     */
    public static void taoFileLuuTruMKNG(String key) {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                        .toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                        .toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_MK_TK)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes key to the FP key file that getKeyFP reads, overwriting any earlier content, with
     * exceptions printed and swallowed.
     */
    public static void taoFileLuuTruKeyFP(String key) {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_KEY_FP)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes sPass to the pass file read by getPassToken and getSeedFP. The same call is made in
     * every branch.
     */
    public static void TaoFileNhanDangPass(String sPass) {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, sPass);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, sPass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, sPass);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_PASS)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, sPass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the given value to the fixed seed file that getSeedStart and checkSeed read.
     * saveSeedStarToText calls it after updating the seed record, so both stores receive the same
     * seed.
     */
    public static void taoFileNhanDangSeed(String seedDaMaHoaVoiMatKhauCuaNguoiDung) {
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(FIX_PATH).toString();
        VMLog.e(TAG, "path=" + path);
        if (!checkPath(path)) { // thu muc Android/data khong ghi
            // duoc
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, seedDaMaHoaVoiMatKhauCuaNguoiDung);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, seedDaMaHoaVoiMatKhauCuaNguoiDung);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File seed = new File(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED).toString());
                if (!seed.exists()) {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, seedDaMaHoaVoiMatKhauCuaNguoiDung);
                } else {
                    common.FileUtils.saveFile(new StringBuilder().append(path).append("/").append(FILE_SAVE_SEED)
                            .toString(), ManageSeed.PASS_FILE_SAVE_SEED, seedDaMaHoaVoiMatKhauCuaNguoiDung);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a four-digit number from 1000 to 9999 inclusive.
     */
    public static int getRandomYes() {
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int Low = 1000;
        int High = 9999;
        // nextInt(9999 - 1000 + 1) = nextInt(9000) gives 0 to 8999; adding 1000 shifts this to
        // 1000 to 9999.
        int R = rand.nextInt(High - Low + 1) + Low;
        return R;
    }
}
