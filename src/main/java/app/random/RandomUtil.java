/*
 * Random-value helpers built on the calling thread's ThreadLocalRandom, plus SecureRandom
 * factories and a shared word list. The word list is filled from app assets: a key is hashed to
 * hex, parts of that hex pick which asset files to read, and each file's bytes are decoded by
 * TextCodec with the full hash before being split into words. loadWords chooses between the
 * root-folder and subfolder layouts from the current call stack, and randomWord draws from
 * whatever has been loaded so far. Most bounded methods pass their bounds straight to
 * ThreadLocalRandom, so an empty or inverted range throws IllegalArgumentException.
 */
package app.random;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {
    public static final String defaultChars = StringHelper.decode("", "");
    public static final String extraChars = StringHelper.decode("", "");
    public static final String spareChars = StringHelper.decode("", "");
    public static final String mixedChars =
            StringHelper.decode("", "").toUpperCase() +
                    StringHelper.decode("", "");

    /**
     * Shared by every caller and only ever appended to, so each load adds to earlier loads,
     * duplicates included; randomWord reads it without any synchronisation.
     */
    public static List<String> words = new ArrayList<>();

    // Root asset files whose names start with parts of the key's hash hold the word list.
    public static void loadWordsFromRoot(Context context, String key) {
        AssetManager assetManager = context.getAssets();
        // The same hash serves both to select files and as the TextCodec key, so a different key
        // selects and decodes a different set of files.
        String hash = hashHex(key);
        try {
            // The prefix is six characters: hash positions 6 to 8 followed by positions 12 to 14.
            String pre = hash.substring(6, 9) + hash.substring(12, 15);
            StringHelper.decode("", "");
            new StringBuilder().append(StringHelper.decode("", "")).append(pre)
                    .append(StringHelper.decode("", "")).append(hash);
            // An empty path lists the asset root; a null listing leaves the words unchanged.
            String[] fs = assetManager.list("");
            if (fs == null) {
                return;
            }
            for (String f : fs) {
                if (f.startsWith(pre)) {
                    InputStream inputStream = assetManager.open(f);
                    // readAll closes the stream itself, and an empty decode result adds nothing.
                    String decrypted = TextCodec.decodeBytes(readAll(inputStream), hash);
                    if (!TextUtils.isEmpty(decrypted)) {
                        words.addAll(Arrays.asList(decrypted.split(StringHelper.decode("", "")
                        )));
                    }
                }
            }
        } catch (IOException e) {
            StringHelper.decode("", "");
            StringHelper.decode("", "");
        }
    }

    public static String randomDefaultString(int length) {
        return randomString(defaultChars, length);
    }

    public static SecureRandom strongRandom() {
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SecureRandom seededRandom(byte[] seed) {
        return newSecureRandom(seed);
    }

    public static void loadWords(Context context, String key) {
        // Any frame whose class name contains the decoded marker selects the subfolder layout; the
        // first match returns, so only one loader ever runs per call.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int i = stackTrace.length;
        int b = 0;
        while (b < i) {
            StackTraceElement stackTraceElement = stackTrace[b];
            if (stackTraceElement.getClassName().contains(StringHelper.decode("", ""))) {
                loadWordsFromSubdir(context, key);
                return;
            }
            b++;
        }
        loadWordsFromRoot(context, key);
    }

    public static String randomMixedString(int length) {
        return randomString(mixedChars, length);
    }

    /**
     * Each byte becomes its unsigned value by adding 256 to negatives, so -1 gives 255 and "ff";
     * values below 16 produce one hex digit and get the decoded prefix first.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            int value = b;
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                stringBuilder.append(StringHelper.decode("", ""));
            }
            stringBuilder.append(Integer.toHexString(value));
        }
        return stringBuilder.toString();
    }

    public static boolean randomBoolean() {
        // True and false each come from one of two equally likely indices.
        return (randomIndex(2) == 0);
    }

    public static char randomMixedChar() {
        return randomCharOf(mixedChars);
    }

    public static String randomMixedUpperString(int length) {
        return randomString(mixedChars, length).toUpperCase();
    }

    public static char randomCjkChar() {
        // The upper bound is exclusive, so results run from U+4E00 through U+9FFE.
        return (char) randomIntInRange(19968, 40959);
    }

    public static double randomDouble() {
        return threadRandom().nextDouble();
    }

    public static float randomFloat() {
        return threadRandom().nextFloat();
    }

    public static int randomInt() {
        return threadRandom().nextInt();
    }

    public static long randomLong() {
        return threadRandom().nextLong();
    }

    public static char randomDefaultChar() {
        return randomCharOf(defaultChars);
    }

    /**
     * Before any words are loaded, this falls back to a mixed string of 3 to 7 characters.
     */
    public static String randomWord() {
        if (!words.isEmpty()) {
            return words.get(randomIndex(words.size()));
        }
        return randomMixedString(randomIntInRange(3, 8));
    }

    /**
     * An empty string throws IllegalArgumentException, since randomIndex(0) is rejected.
     */
    public static char randomCharOf(String chars) {
        return chars.charAt(randomIndex(chars.length()));
    }

    public static double randomDouble(double bound) {
        return threadRandom().nextDouble(bound);
    }

    public static double randomDouble(double origin, double bound) {
        return threadRandom().nextDouble(origin, bound);
    }

    public static float randomFloat(float bound) {
        return randomFloat(0.0F, bound);
    }

    /**
     * Scales a [0, 1) draw onto the span: origin 2, bound 5 and a draw of 0.5 give 2 + 0.5 * 3 =
     * 3.5. With bound below origin, results fall in (bound, origin] instead of throwing.
     */
    public static float randomFloat(float origin, float bound) {
        if (origin == bound) {
            return origin;
        }
        return threadRandom().nextFloat() * (bound - origin) + origin;
    }

    /**
     * bound must be positive; the result lies in [0, bound).
     */
    public static int randomIndex(int bound) {
        return threadRandom().nextInt(bound);
    }

    public static int randomIntInRange(int origin, int bound) {
        return randomIntRange(origin, bound, true, false);
    }

    /**
     * The flags are turned into a half-open range before the call: (1, 3, false, true) becomes
     * nextInt(2, 4), giving 2 or 3. With includeBound and a bound of Integer.MAX_VALUE the
     * increment wraps negative and the call throws.
     */
    public static int randomIntRange(int origin, int bound, boolean includeOrigin, boolean includeBound) {
        if (!includeOrigin) {
            origin++;
        }
        if (includeBound) {
            bound++;
        }
        return threadRandom().nextInt(origin, bound);
    }

    public static long randomLong(long bound) {
        return threadRandom().nextLong(bound);
    }

    public static long randomLongInRange(long origin, long bound) {
        return randomLongRange(origin, bound, true, false);
    }

    /**
     * Same flag handling as randomIntRange; a bound of Long.MAX_VALUE with includeBound wraps and
     * throws.
     */
    public static long randomLongRange(long origin, long bound, boolean includeOrigin, boolean includeBound) {
        if (!includeOrigin) {
            origin++;
        }
        if (includeBound) {
            bound++;
        }
        return threadRandom().nextLong(origin, bound);
    }

    public static <T> T randomElement(List<T> list) {
        return randomElementWithin(list, list.size());
    }

    /**
     * Picks only from the first min(size, limit) elements, so limit 3 on a ten-element list never
     * returns index 3 or later; a limit of zero or an empty list throws.
     */
    public static <T> T randomElementWithin(List<T> list, int limit) {
        return list.get(randomIndex((list.size() < limit) ? list.size() : limit));
    }

    public static <T> T randomElement(T[] array) {
        return randomElementWithin(array, array.length);
    }

    public static <T> T randomElementWithin(T[] array, int limit) {
        return array[randomIndex((array.length < limit) ? array.length : limit)];
    }

    /**
     * A null or empty alphabet returns null rather than throwing, and a length below 1 is raised
     * to 1, so the result is never empty.
     */
    public static String randomString(String chars, int length) {
        if (TextUtils.isEmpty(chars)) {
            return null;
        }
        length = (length < 1) ? 1 : length;
        StringBuilder stringBuilder = new StringBuilder(length);
        for (int b = 0; b < length; b++) {
            stringBuilder.append(chars.charAt(randomIndex(chars.length())));
        }
        return stringBuilder.toString();
    }

    /**
     * A null seed gives a default self-seeded instance; a non-null seed goes to the seeding
     * constructor.
     */
    public static SecureRandom newSecureRandom(byte[] seed) {
        if (seed == null) {
            return new SecureRandom();
        }
        return new SecureRandom(seed);
    }

    public static Random randomSource(boolean secure) {
        // The secure branch builds a new SecureRandom on every call, while the other branch
        // returns the per-thread shared generator.
        return secure ? unseededSecureRandom() : threadRandom();
    }

    public static ThreadLocalRandom threadRandom() {
        return ThreadLocalRandom.current();
    }

    // The first two hash characters name the asset folder, the rest prefix the file names.
    public static void loadWordsFromSubdir(Context context, String key) {
        AssetManager assetManager = context.getAssets();
        String hash = hashHex(key);
        try {
            // The folder name is the first two hex characters, and each file must start with all
            // the remaining ones.
            String sub = hash.substring(0, 2);
            String[] fs = assetManager.list(sub);
            if (fs == null) {
                return;
            }
            for (String f : fs) {
                if (!f.startsWith(hash.substring(2))) {
                    continue;
                }
                // The folder and file names are joined with File.separator to form the asset path.
                byte[] bytes = readAll(assetManager.open(sub + File.separator + f));
                StringHelper.decode("", "");
                String decrypted = TextCodec.decodeBytes(bytes, hash);
                if (!TextUtils.isEmpty(decrypted)) {
                    words.addAll(Arrays.asList(decrypted.split(StringHelper.decode("", ""))));
                }
            }
        } catch (IOException e) {
            StringHelper.decode("", "");
            StringHelper.decode("", "");
        }
    }

    /**
     * A negative count throws NegativeArraySizeException; zero returns an empty array.
     */
    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        threadRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; an exception mid-read stops early and
     * returns the bytes gathered so far.
     */
    public static byte[] readAll(InputStream stream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int i = stream.read(buffer);
                if (i > -1) {
                    byteArrayOutputStream.write(buffer, 0, i);
                    continue;
                }
                break;
            }
        } catch (Exception exception) {
            StringHelper.decode("", "");
            StringHelper.decode("", "");
        } finally {
            // The stream is always closed, and a failure to close is rethrown unchecked even after
            // a successful read.
            try {
                stream.close();
            } catch (IOException iOException) {
                throw new RuntimeException(iOException);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * A missing digest algorithm is rethrown unchecked, while an unsupported charset returns null,
     * which the asset loaders then call substring on.
     */
    public static String hashHex(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringHelper.decode("", ""));
            messageDigest.reset();
            return toHex(messageDigest.digest(text.getBytes(StringHelper.decode("", ""))));
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException(noSuchAlgorithmException);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            return null;
        }
    }

    public static SecureRandom unseededSecureRandom() {
        return seededRandom(null);
    }

    public static SecureRandom secureRandomWithAlgorithm(byte[] seed) {
        SecureRandom secureRandom;
        try {
            // Returns null when the named algorithm is unavailable; a non-null seed is added to
            // the generator through setSeed.
            secureRandom = SecureRandom.getInstance(StringHelper.decode("", ""));
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
            return null;
        }
        if (seed != null) {
            secureRandom.setSeed(seed);
        }
        return secureRandom;
    }

    /**
     * Samples with replacement, so repeats are possible; count 0 gives an empty list, an empty
     * source with a positive count throws, and a negative count throws from the ArrayList
     * constructor.
     */
    public static <T> List<T> randomList(List<T> list, int count) {
        List<T> result = new ArrayList<>(count);
        int size = list.size();
        while (result.size() < count) {
            result.add(randomElementWithin(list, size));
        }
        return result;
    }
}
