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

    public static List<String> words = new ArrayList<>();

    // Root asset files whose names start with parts of the key's hash hold the word list.
    public static void loadWordsFromRoot(Context context, String s) {
        AssetManager assetManager = context.getAssets();
        String h = hashHex(s);
        try {
            String pre = h.substring(6, 9) + h.substring(12, 15);
            StringHelper.decode("", "");
            new StringBuilder().append(StringHelper.decode("", "")).append(pre)
                    .append(StringHelper.decode("", "")).append(h);
            String[] fs = assetManager.list("");
            if (fs == null) {
                return;
            }
            for (String f : fs) {
                if (f.startsWith(pre)) {
                    InputStream input_stream = assetManager.open(f);
                    String decrypted = TextCodec.decodeBytes(readAll(input_stream), h);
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

    public static String randomDefaultString(int paramInt) {
        String str = defaultChars;
        return randomString(str, paramInt);
    }

    public static SecureRandom strongRandom() {
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SecureRandom seededRandom(byte[] paramArrayOfbyte) {
        return newSecureRandom(paramArrayOfbyte);
    }

    public static void loadWords(Context paramContext, String paramString) {
        StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
        int i = arrayOfStackTraceElement.length;
        int b = 0;
        while (b < i) {
            StackTraceElement stackTraceElement = arrayOfStackTraceElement[b];
            if (stackTraceElement.getClassName().contains(StringHelper.decode("", ""))) {
                loadWordsFromSubdir(paramContext, paramString);
                return;
            }
            b++;
        }
        loadWordsFromRoot(paramContext, paramString);
    }

    public static String randomMixedString(int paramInt) {
        String str = mixedChars;
        return randomString(str, paramInt);
    }

    public static String toHex(byte[] paramArrayOfbyte) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : paramArrayOfbyte) {
            int j = b;
            if (j < 0) {
                j += 256;
            }
            if (j < 16) {
                stringBuilder.append(StringHelper.decode("", ""));
            }
            stringBuilder.append(Integer.toHexString(j));
        }
        return stringBuilder.toString();
    }

    public static boolean randomBoolean() {
        return (randomIndex(2) == 0);
    }

    public static char randomMixedChar() {
        String str = mixedChars;
        return randomCharOf(str);
    }

    public static String randomMixedUpperString(int paramInt) {
        String str = mixedChars;
        return randomString(str, paramInt).toUpperCase();
    }

    public static char randomCjkChar() {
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
        String str = defaultChars;
        return randomCharOf(str);
    }

    public static String randomWord() {
        if (!words.isEmpty()) {
            return words.get(randomIndex(words.size()));
        }
        return randomMixedString(randomIntInRange(3, 8));
    }

    public static char randomCharOf(String paramString) {
        return paramString.charAt(randomIndex(paramString.length()));
    }

    public static double randomDouble(double paramDouble) {
        return threadRandom().nextDouble(paramDouble);
    }

    public static double randomDouble(double paramDouble1, double paramDouble2) {
        return threadRandom().nextDouble(paramDouble1, paramDouble2);
    }

    public static float randomFloat(float paramFloat) {
        return randomFloat(0.0F, paramFloat);
    }

    public static float randomFloat(float paramFloat1, float paramFloat2) {
        if (paramFloat1 == paramFloat2) {
            return paramFloat1;
        }
        return threadRandom().nextFloat() * (paramFloat2 - paramFloat1) + paramFloat1;
    }

    public static int randomIndex(int paramInt) {
        return threadRandom().nextInt(paramInt);
    }

    public static int randomIntInRange(int paramInt1, int paramInt2) {
        return randomIntRange(paramInt1, paramInt2, true, false);
    }

    public static int randomIntRange(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) {
        if (!paramBoolean1) {
            paramInt1++;
        }
        if (paramBoolean2) {
            paramInt2++;
        }
        return threadRandom().nextInt(paramInt1, paramInt2);
    }

    public static long randomLong(long paramLong) {
        return threadRandom().nextLong(paramLong);
    }

    public static long randomLongInRange(long paramLong1, long paramLong2) {
        return randomLongRange(paramLong1, paramLong2, true, false);
    }

    public static long randomLongRange(long paramLong1, long paramLong2, boolean paramBoolean1, boolean paramBoolean2) {
        if (!paramBoolean1) {
            paramLong1++;
        }
        if (paramBoolean2) {
            paramLong2++;
        }
        return threadRandom().nextLong(paramLong1, paramLong2);
    }

    public static <T> T randomElement(List<T> paramList) {
        return randomElementWithin(paramList, paramList.size());
    }

    public static <T> T randomElementWithin(List<T> paramList, int paramInt) {
        return paramList.get(randomIndex((paramList.size() < paramInt) ? paramList.size() : paramInt));
    }

    public static <T> T randomElement(T[] paramArrayOfT) {
        return randomElementWithin(paramArrayOfT, paramArrayOfT.length);
    }

    public static <T> T randomElementWithin(T[] paramArrayOfT, int paramInt) {
        return paramArrayOfT[randomIndex((paramArrayOfT.length < paramInt) ? paramArrayOfT.length : paramInt)];
    }

    public static String randomString(String paramString, int paramInt) {
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        paramInt = (paramInt < 1) ? 1 : paramInt;
        StringBuilder stringBuilder = new StringBuilder(paramInt);
        for (int b = 0; b < paramInt; b++) {
            stringBuilder.append(paramString.charAt(randomIndex(paramString.length())));
        }
        return stringBuilder.toString();
    }

    public static SecureRandom newSecureRandom(byte[] paramArrayOfbyte) {
        if (paramArrayOfbyte == null) {
            return new SecureRandom();
        }
        return new SecureRandom(paramArrayOfbyte);
    }

    public static Random randomSource(boolean paramBoolean) {
        return paramBoolean ? unseededSecureRandom() : threadRandom();
    }

    public static ThreadLocalRandom threadRandom() {
        return ThreadLocalRandom.current();
    }

    // The first two hash characters name the asset folder, the rest prefix the file names.
    public static void loadWordsFromSubdir(Context paramContext, String paramString) {
        AssetManager assetManager = paramContext.getAssets();
        String hash = hashHex(paramString);
        try {
            String sub = hash.substring(0, 2);
            String[] fs = assetManager.list(sub);
            if (fs == null) {
                return;
            }
            for (String f : fs) {
                if (!f.startsWith(hash.substring(2))) {
                    continue;
                }
                byte[] bytes = readAll(assetManager.open(sub + File.separator + f));
                StringHelper.decode("", "");
                f = TextCodec.decodeBytes(bytes, hash);
                if (!TextUtils.isEmpty(f)) {
                    words.addAll(Arrays.asList(f.split(StringHelper.decode("", ""))));
                }
            }
        } catch (IOException e) {
            StringHelper.decode("", "");
            StringHelper.decode("", "");
        }
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        threadRandom().nextBytes(bytes);
        return bytes;
    }

    public static byte[] readAll(InputStream stream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte1 = new byte[1024];
        try {
            while (true) {
                int i = stream.read(arrayOfByte1);
                if (i > -1) {
                    byteArrayOutputStream.write(arrayOfByte1, 0, i);
                    continue;
                }
                break;
            }
        } catch (Exception exception) {
            StringHelper.decode("", "");
            StringHelper.decode("", "");
        } finally {
            try {
                stream.close();
            } catch (IOException iOException) {
                throw new RuntimeException(iOException);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static String hashHex(String paramString) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringHelper.decode("", ""));
            messageDigest.reset();
            paramString = toHex(messageDigest.digest(paramString.getBytes(StringHelper.decode("", ""))));
            return paramString;
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException(noSuchAlgorithmException);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            return null;
        }
    }

    public static SecureRandom unseededSecureRandom() {
        return seededRandom((byte[]) null);
    }

    public static SecureRandom secureRandomWithAlgorithm(byte[] paramArrayOfbyte) {
        SecureRandom secureRandom;
        try {
            secureRandom = SecureRandom.getInstance(StringHelper.decode("", ""));
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
            return null;
        }
        if (paramArrayOfbyte != null) {
            secureRandom.setSeed(paramArrayOfbyte);
        }
        return secureRandom;
    }

    public static <T> List<T> randomList(List<T> paramList, int paramInt) {
        ArrayList arrayList = new ArrayList(paramInt);
        int size = paramList.size();
        while (arrayList.size() < paramInt) {
            arrayList.add(randomElementWithin(paramList, size));
        }
        return arrayList;
    }
}
