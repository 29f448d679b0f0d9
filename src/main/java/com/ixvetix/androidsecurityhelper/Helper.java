/*
 * Checks whether the running app was installed by the Google Play store and whether its first
 * signing certificate matches an expected SHA-1 fingerprint. Both public checks query
 * PackageManager for the app's own package name. The signature check hashes the certificate
 * through GetSHA1, which hex-encodes the digest with BytesToHex. Failures log a numbered debug
 * code and return false rather than throwing.
 */
package com.ixvetix.androidsecurityhelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class Helper {
    public static boolean CheckDownloadedFromGooglePlay(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            String installer = pm.getInstallerPackageName(pm.getApplicationInfo(context.getPackageName(),0).packageName);
            // The installer name can be null when none is recorded; calling equals on the literal
            // keeps that case a plain false.
            if("com.android.vending".equals(installer)) {
                Log.d("YuDeSecurityHelper", "0");
                return true;
            }
            else{
                Log.d("YuDeSecurityHelper", "1");
                return false;
            }
        }
        catch (PackageManager.NameNotFoundException e){
            Log.d("YuDeSecurityHelper", "2 : " + e.toString());
            return false;
        }
    }

    // Compares the uppercase hex SHA-1 of the first signing certificate with the expected value.
    public static boolean CheckAppSignature(Context context,String signature){
        try{
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sig = pInfo.signatures;
            // Only sig[0] is compared; any further certificates are ignored.
            if(sig.length > 0){
                String hash = GetSHA1(sig[0].toByteArray());
                Log.d("YuDeSecurityHelper", "3 : " + hash + " : " + signature);
                // The expected value must be uppercase hex with no separators. A null signature
                // throws here, is caught below, and yields false.
                return signature.equals(hash);
            }
            else {
                Log.d("YuDeSecurityHelper", "4");
                return false;
            }
        }
        catch (Exception ex){
            Log.d("YuDeSecurityHelper", "5 : " + ex.toString());
            return false;
        }
    }

    private static String GetSHA1(byte[] data) {
        try{
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(data);
            return BytesToHex(messageDigest.digest());
        }
        catch (Exception ex){
            Log.d("YuDeSecurityHelper", "6 : " + ex.toString());
        }

        // Reached only when the digest step throws.
        return "";
    }

    private static String BytesToHex(byte[] data) {
        final char[] HexArray = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        // Each byte becomes two characters, so a 20-byte SHA-1 digest gives 40 characters.
        char[] hexChars = new char[data.length * 2];
        for ( int i = 0; i < data.length; i++ ) {
            // Masking turns signed bytes into 0–255, so byte -1 becomes 255 and encodes as "FF".
            int v = data[i] & 0xFF;
            hexChars[i * 2] = HexArray[v >>> 4];
            hexChars[i * 2 + 1] = HexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
