package com.ixvetix.androidsecurityhelper;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

// Runs both checks as an app does, Robolectric standing in for the device:
// mvn test -Dtest=Example -Dcert=FILE -Dsha1=HEX
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app as installed is signed with the DER certificate in FILE; no installer is set.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature(Files.readAllBytes(Paths.get(System.getProperty("cert")))) };
        System.out.println("Downloaded from Google Play: " + Helper.CheckDownloadedFromGooglePlay(context));
        System.out.println("Signature matches: " + Helper.CheckAppSignature(context, System.getProperty("sha1")));
    }
}
