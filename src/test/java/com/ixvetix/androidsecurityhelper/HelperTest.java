/*
 * Tests the installer and signature checks on a Robolectric context, faking the installer name and
 * the signing certificates through the shadow package manager, which each test changes for the
 * app's own package.
 */
package com.ixvetix.androidsecurityhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    // SHA-1 of the bytes of "abc"; it holds bytes over 0x7F.
    private static final String ABC_SHA1 = "A9993E364706816ABA3E25717850C26C9CD0D89D";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the signatures array outright; called with no arguments it sets an empty array, not
     * null.
     */
    private void sign(Signature... signatures) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = signatures;
    }

    @Test
    public void CheckDownloadedFromGooglePlayOnlyForPlayInstaller() {
        PackageManager pm = context.getPackageManager();
        assertFalse(Helper.CheckDownloadedFromGooglePlay(context));
        // Any installer other than com.android.vending must be rejected, as must having no
        // installer at all.
        pm.setInstallerPackageName(context.getPackageName(), "com.example.store");
        assertFalse(Helper.CheckDownloadedFromGooglePlay(context));
        pm.setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertTrue(Helper.CheckDownloadedFromGooglePlay(context));
    }

    @Test
    public void CheckAppSignatureWantsUppercaseSha1OfFirstCertificate() {
        // Two certificates are set so that a match on the digest of "abc" shows that only the
        // first one is hashed.
        sign(new Signature("abc".getBytes()), new Signature("xyz".getBytes()));
        assertTrue(Helper.CheckAppSignature(context, ABC_SHA1));
        // The hex comparison is case-sensitive, so the same digest in lowercase fails.
        assertFalse(Helper.CheckAppSignature(context, ABC_SHA1.toLowerCase()));
        assertFalse(Helper.CheckAppSignature(context, null));
    }

    @Test
    public void CheckAppSignatureFalseWithNoSignatures() {
        // With an empty signatures array there is nothing to hash, and the check must give false
        // rather than throw.
        sign();
        assertFalse(Helper.CheckAppSignature(context, ABC_SHA1));
    }
}
