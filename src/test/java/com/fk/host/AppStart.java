package com.fk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.fk.activities.FkVerificationActivity;
import com.fk.db.data.provider.FkContent.FkCountries;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app on its host from the launcher, prints each
 * screen it reaches and saves a screenshot of it under target/screens/. On a first run the
 * splash screen syncs the catalogue from the replacement server and goes on to verification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        final int[] n = {0};
        host.screenListener = a -> System.out.println("screen " + (++n[0]) + ": " + a.getClass().getSimpleName());
        try {
            Activity top = host.launch();
            top = host.run(5000);
            File shot = new File("target/screens/" + n[0] + "-" + top.getClass().getSimpleName() + ".png");
            AppHost.screenshot(top, shot);
            System.out.println("now on " + top.getClass().getSimpleName() + ", screenshot " + shot);
            assertEquals(FkVerificationActivity.class, top.getClass());
            try (android.database.Cursor c = host.app.getContentResolver().query(FkCountries.CONTENT_URI, null, null, null, null)) {
                assertTrue(c.getCount() > 0);
            }
        } finally {
            host.stop();
        }
    }
}
