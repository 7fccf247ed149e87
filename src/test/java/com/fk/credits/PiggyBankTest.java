package com.fk.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fk.R;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.VideoListListener;
import com.app.pokktsdk.model.KeyValueInfo;
import com.fk.FkApplication;
import com.fk.activities.FkBuyCreditsActivity;
import com.fk.activities.FkCallRatesActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.fk.activities.FkSettingsActivity;
import com.fk.db.data.provider.FkContent.FkEarnedCreditRecord;
import com.fk.fragments.PiggyBankFragment;
import com.fk.fragments.PiggyBankInfoFragment;
import com.fk.host.SignedInUser;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;

import java.lang.reflect.Field;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The piggy bank: balance, the ways to earn, the earned-credit path, offline, onboarding, the info side. */
@RunWith(RobolectricTestRunner.class)
public class PiggyBankTest extends CreditsTestBase {

    static Fragment face(Activity piggy) {
        return piggy.getFragmentManager().findFragmentById(R.id.piggy_bank_activity_container);
    }

    /** An Indian user (country code 91): rupees, the SDK's video and offer wall. */
    @Test
    public void indianUser() throws Exception {
        SignedInUser.signIn(host);
        Activity piggy = open(FkPiggyBankActivity.class);
        assertEquals(FkPiggyBankActivity.class, piggy.getClass());

        // first visit: the onboarding overlay; a tap closes it for good
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        ViewGroup overlayView = (ViewGroup) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(host.app.getString(R.string.piggy_on_boarding), ((TextView) overlayView.getChildAt(0)).getText().toString());
        overlayView.performClick();
        assertFalse(overlay.isShowing());
        assertTrue(Prefs.isOnBoardingShown(piggy));

        // balance and lifetime savings in rupees: the free 0.25 $ at 65 Rs/$
        assertEquals("Rs", text(piggy, R.id.creditBalanceCurrency));
        assertEquals("16.25", text(piggy, R.id.creditBalance));
        assertEquals("Rs", text(piggy, R.id.creditSavedCurrency));
        assertEquals("0.0", text(piggy, R.id.creditSaved));

        // watch video (91): the SDK's video, once the SDK has one
        PokktManager manager = FkApplication.getOrCreatePokktManager(piggy);
        runUntil("the SDK's video", manager::isSdkActive);
        piggy.findViewById(R.id.btn_watch_video).performClick();
        assertTrue(toast(), toast().startsWith("Watch video completely to earn Rs "));
        idle();
        Intent video = nextActivity();
        assertTrue(String.valueOf(video), video.getComponent().getClassName().endsWith("PlayVideoCampaignActivity"));

        // the video is gratified: the app's listener awards the rupees -> earned-credit record
        // (op 5) -> addUserCreditApi -> the balance, and the earned dialog (type 2)
        Field f = PokktManager.class.getDeclaredField("campaignListener");
        f.setAccessible(true);
        ((VideoListListener) f.get(null)).onResponse(new KeyValueInfo("1", "13", null, null));
        assertEquals(5, nextServiceOp());
        assertEquals("Hurray! / You just earned Rs 13.0 freekall credits", dialog());
        runUntil("the earned credit sent", () -> {
            try (Cursor c = host.app.getContentResolver().query(FkEarnedCreditRecord.CONTENT_URI, null,
                    FkEarnedCreditRecord.Columns.IS_PENDING.getName() + "=0", null, null)) {
                return c.getCount() == 1;
            }
        });
        host.run(2000);
        assertEquals(0.45, UserStorage.getInstance(host.app).getPresentUser().userCredits.available_credits, 1e-9);
        assertEquals("29.25", text(piggy, R.id.creditBalance));
        assertEquals("13.0", text(piggy, R.id.creditSaved));
        ShadowDialog.getLatestDialog().dismiss();

        // download app (91): the SDK's offer wall
        piggy.findViewById(R.id.btn_download_app).performClick();
        Intent wall = nextActivity();
        assertEquals(PokktManager.class.getName(), wall.getComponent().getClassName());

        // complete offer: Tapjoy's wall; its closing syncs the credits (op 10)
        piggy.findViewById(R.id.btn_complete_offer).performClick();
        idle();
        assertEquals(10, nextServiceOp());
        host.run(1000);

        // buy credit and check rates open their screens
        piggy.findViewById(R.id.btn_buy_credit).performClick();
        assertEquals(FkBuyCreditsActivity.class.getName(), nextActivity().getComponent().getClassName());
        piggy.findViewById(R.id.checkRatesLink).performClick();
        assertEquals(FkCallRatesActivity.class.getName(), nextActivity().getComponent().getClassName());

        // offline: the no-internet message and nothing started
        setOnline(false);
        piggy.findViewById(R.id.btn_watch_video).performClick();
        assertEquals(host.app.getString(R.string.no_internet), toast());
        assertNull(nextActivity());
        setOnline(true);

        // the menu flips to the info side: the items for 91 (no dollar item), Get Support mail
        piggy.onOptionsItemSelected(new RoboMenuItem(R.id.action_flip));
        host.run(1000);
        Fragment info = face(piggy);
        assertTrue(info instanceof PiggyBankInfoFragment);
        ListView list = (ListView) info.getView().findViewById(R.id.piggy_bank_info_list);
        String[] items = host.app.getResources().getStringArray(R.array.piggy_bank_info_items);
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(items[4].equals(list.getAdapter().getItem(i)));
        }
        info.getView().findViewById(R.id.getSupport).performClick();
        Intent chooser = nextActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + host.app.getString(R.string.freekall_mail), mail.getDataString());
        assertEquals(host.app.getString(R.string.subject_missing_credits) + " 9876543210", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        piggy.onOptionsItemSelected(new RoboMenuItem(R.id.action_flip));
        host.run(1000);
        assertTrue(face(piggy) instanceof PiggyBankFragment);

        // a later visit: no onboarding overlay
        back();
        int shown = ShadowDialog.getShownDialogs().size();
        open(FkPiggyBankActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * A US user: dollars and cents, SponsorPay's video and offer wall (the stand-in has none), a
     * cancelled video result; the call rates and settings in cents.
     */
    @Test
    public void internationalUser() throws Exception {
        SignedInUser.signIn(host, "1", "4155550123", "US");
        Activity piggy = open(FkPiggyBankActivity.class);
        PiggyBankFragment fragment = (PiggyBankFragment) face(piggy);
        // the free 0.25 $ is below one dollar: cents
        assertEquals(host.app.getString(R.string.cent), text(piggy, R.id.creditBalanceCurrency));
        assertEquals("25.0", text(piggy, R.id.creditBalance));

        // watch video: SponsorPay's video, which has no offer
        piggy.findViewById(R.id.btn_watch_video).performClick();
        idle();
        assertEquals("No video available. Try again.", toast());
        // a video result that comes back cancelled carries no data or no status: nothing happens
        fragment.onActivityResult(123456, Activity.RESULT_CANCELED, null);
        fragment.onActivityResult(123456, Activity.RESULT_CANCELED, new Intent());
        assertEquals(-1, nextServiceOp());

        // download app: SponsorPay's offer wall; meanwhile the ad network credits the user on the
        // server; closing the wall syncs the credits and the balance shows them
        piggy.findViewById(R.id.btn_download_app).performClick();
        Activity wall = host.run(1500);
        assertEquals("com.sponsorpay.publisher.OfferWallActivity", wall.getClass().getName());
        SignedInUser.addCreditsOnServer(host, 0.2);
        back();
        runUntil("the synced balance", () -> UserStorage.getInstance(host.app).getPresentUser().userCredits.available_credits > 0.4);
        host.run(2000);
        assertEquals("45.0", text(piggy, R.id.creditBalance));

        // the info side: the items for other countries (no rupee item)
        piggy.onOptionsItemSelected(new RoboMenuItem(R.id.action_flip));
        host.run(1000);
        ListView list = (ListView) face(piggy).getView().findViewById(R.id.piggy_bank_info_list);
        String[] items = host.app.getResources().getStringArray(R.array.piggy_bank_info_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(items[3].equals(list.getAdapter().getItem(i)));
        }
        back();

        // call rates: from the own country (US) to the US, in cents with the margin
        Activity rates = open(FkCallRatesActivity.class);
        assertEquals("United States", text(rates, R.id.from_country));
        assertEquals("United States", text(rates, R.id.to_country));
        assertEquals(host.app.getString(R.string.cent) + " 01.00", text(rates, R.id.combined_rate));
        back();

        // settings: the balance in cents
        Activity settings = open(FkSettingsActivity.class);
        assertEquals("+1 4155550123", text(settings, R.id.userNumber));
        assertEquals(host.app.getString(R.string.cent) + " 45.0", text(settings, R.id.userCreditBalance));
    }
}
