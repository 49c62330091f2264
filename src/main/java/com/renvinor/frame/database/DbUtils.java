/*
 * Picks a per-app storage directory and turns Base64 text into plaintext by DES decryption.
 * myDecode builds the key and the cipher lazily on its first call and keeps them in static fields.
 * Later calls reuse both objects and only re-initialise the cipher before each decrypt.
 */
package com.renvinor.frame.database;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DbUtils {
    public static File getLocalStorageDir(Context ctx) {
        String state = Environment.getExternalStorageState();
        File baseFile;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            baseFile = ctx.getExternalFilesDir(null);
            // getExternalFilesDir can still return null while storage is mounted, so that case
            // also falls back to internal app storage.
            if (baseFile ==null) baseFile=ctx.getFilesDir();
        } else {
            baseFile = ctx.getFilesDir();
        }
        return baseFile;
    }


    private static SecretKey secretKeyInstance;
    private static Cipher cipherInstance;

    public static String myDecode(String content) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // The key is derived once and cached, so later calls skip the key factory entirely.
        if (secretKeyInstance == null) {
            String key = "";
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF8"));
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKeyInstance = skf.generateSecret(dks);
        }
        if (cipherInstance == null) {
            cipherInstance = Cipher.getInstance("DES"); // cipher is not thread safe
        }
        // The input must be Base64 readable with the default flags; Base64.decode throws
        // IllegalArgumentException on malformed text.
        byte[] byteContent = Base64.decode(content, Base64.DEFAULT);
        // The cipher is re-initialised on every call, so each decrypt starts from a fresh state
        // even though the instance is reused.
        cipherInstance.init(Cipher.DECRYPT_MODE, secretKeyInstance);
        // doFinal throws BadPaddingException when the bytes were not encrypted with this key. It
        // throws IllegalBlockSizeException when their length is not a multiple of the 8-byte DES
        // block.
        byte[] plaintext = cipherInstance.doFinal(byteContent);
        String kq = new String(plaintext, "UTF-8");
        return kq;
    }

}
