/*
 * Walks one signed-in Indian user through the informational screens in a single test whose steps
 * share one host and sign-in. Each step opens a screen with open, asserts on its views, and closes
 * it with back so the next step starts from the same stack. Navigations a screen only requests are
 * taken off the started-activity queue with nextActivity and checked, not run; host.run is used
 * where the new screen must become the top one. Order matters: faq turns the network off and must
 * turn it back on before later steps.
 */
package com.fk.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.app.fk.R;
import com.facebook.widget.LikeView;
import com.fk.activities.FkCallRatesActivity;
import com.fk.activities.FkCountriesActivity;
import com.fk.activities.FkFAQActivity;
import com.fk.activities.FkFeedbackActivity;
import com.fk.activities.FkHelpActivity;
import com.fk.activities.FkILFActivity;
import com.fk.activities.FkSettingsActivity;
import com.fk.activities.FkTutorialActivity;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.host.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Call rates, FAQ, help, feedback, I-love-the-app, settings and the tutorial, for an Indian user. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends CreditsTestBase {

    /**
     * One test, so the steps run in this order on a single host.
     */
    @Test
    public void infoScreens() throws Exception {
        SignedInUser.signIn(host);
        callRates();
        faq();
        helpAndFeedback();
        settings();
        tutorial();
    }

    /** From India (the cached flat rate 0.004 $) to the US (0.005 $), in rupees with the 25 % margin. */
    void callRates() {
        Activity rates = open(FkCallRatesActivity.class);
        assertEquals("India", text(rates, R.id.from_country));
        assertEquals("United States", text(rates, R.id.to_country));
        // Matches (0.004 + 0.005) $ × 65 Rs/$ × 1.25 = 0.731, shown with two integer digits as
        // 00.73.
        assertEquals("Rs 00.73", text(rates, R.id.combined_rate));

        // the top address-book countries: India (home), the US (2 contacts), the UK (1)
        assertEquals("Top 3 countries in your contacts", text(rates, R.id.top_call_rates_title));
        ListView top = (ListView) rates.findViewById(R.id.top_call_rates_list);
        assertEquals(3, top.getAdapter().getCount());
        // Position 1 is the US row; its rate equals the combined rate above because India is the
        // origin.
        View us = top.getAdapter().getView(1, null, top);
        assertEquals("UNITED STATES", text(us, R.id.top_country_name));
        assertEquals("Rs 00.73", text(us, R.id.top_country_rate));

        // another destination through the country picker: the UK (0.01 $)
        rates.findViewById(R.id.to_country).performClick();
        // host.run returns the top screen after running, here the picker the click started.
        Activity picker = host.run(2000);
        assertEquals(FkCountriesActivity.class, picker.getClass());
        StickyListHeadersListView countries = (StickyListHeadersListView) picker.findViewById(R.id.all_countries_list);
        Cursor c = ((CursorAdapter) countries.getAdapter()).getCursor();
        // The GB position is found by scanning the cursor rather than assumed; if no row matched,
        // gb stays -1 and the click below fails.
        int gb = -1;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            if ("GB".equals(c.getString(c.getColumnIndex(FkCountries.Columns.COUNTRY_ISO.getName())))) gb = c.getPosition();
        }
        // Clicks go to the plain ListView the sticky-headers view wraps, with the item id taken
        // from its adapter.
        ListView list = countries.getWrappedList();
        list.performItemClick(list.getAdapter().getView(gb, null, list), gb, list.getAdapter().getItemId(gb));
        // Picking returns to the same rates instance, not a new one.
        assertEquals(rates, host.run(1500));
        assertEquals("United Kingdom", text(rates, R.id.to_country));
        // Matches (0.004 + 0.01) $ × 65 × 1.25 = 1.1375, shown as 01.14.
        assertEquals("Rs 01.14", text(rates, R.id.combined_rate));
        back();
    }

    /** Empty: offline the no-internet message; online fetched by op 3 and shown; one question open at a time. */
    void faq() {
        // Offline with no FAQ stored yet, only the no-internet toast appears.
        setOnline(false);
        open(FkFAQActivity.class);
        assertEquals(host.app.getString(R.string.no_internet), toast());
        back();
        setOnline(true);

        Activity faq = open(FkFAQActivity.class);
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.faqList);
        // Five questions came from the server once online.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("How does a call work?", text(first, R.id.question));
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertTrue(text(answer, R.id.answer).startsWith("Pick a contact and tap call."));
        // Expanding group 2 collapses group 0: one answer open at a time.
        list.expandGroup(0);
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
        back();
    }

    /** Help: FAQ, talk-to-us mail, feedback, note menu -> tutorial; feedback: ILF, feature and bug mails; ILF: rate, like, follow. */
    void helpAndFeedback() {
        Activity help = open(FkHelpActivity.class);
        help.findViewById(R.id.faq).performClick();
        // Each click is checked right away, since nextActivity takes one intent off the queue and
        // later intents would otherwise be read in place of this one.
        assertEquals(FkFAQActivity.class.getName(), nextActivity().getComponent().getClassName());
        help.findViewById(R.id.talkToFreekall).performClick();
        assertMail(nextActivity(), R.string.subject_talk_to_freekall);
        help.onOptionsItemSelected(new RoboMenuItem(R.id.action_note));
        assertEquals(FkTutorialActivity.class.getName(), nextActivity().getComponent().getClassName());
        help.findViewById(R.id.feedback).performClick();
        // Feedback is run to the top so its buttons can be clicked.
        Activity feedback = host.run(1500);
        assertEquals(FkFeedbackActivity.class, feedback.getClass());

        feedback.findViewById(R.id.requestAFeature).performClick();
        assertMail(nextActivity(), R.string.subject_feature_request);
        feedback.findViewById(R.id.reportABug).performClick();
        assertMail(nextActivity(), R.string.subject_bug_report);
        feedback.findViewById(R.id.iLoveFreekall).performClick();
        Activity ilf = host.run(1500);
        assertEquals(FkILFActivity.class, ilf.getClass());

        // rate: the store app's page; with no store app on the device, the web page
        ilf.findViewById(R.id.rateUs).performClick();
        // The first rate tap asks for the store app's page.
        assertEquals("market://details?id=com.app.fk", nextActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.app.fk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // With only the web URL resolvable and activity checking on, starting the store intent
        // throws as unresolved, so the screen must fall back to the web page.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(host.app).checkActivities(true);
        try {
            ilf.findViewById(R.id.rateUs).performClick();
        } finally {
            // Checking is turned off again so later starts in the test are not rejected.
            shadowOf(host.app).checkActivities(false);
        }
        assertEquals(web.getDataString(), nextActivity().getDataString());
        // like: the LikeView of the app's page; follow: the profile page
        ((LikeView) ilf.findViewById(R.id.like_view)).performClick();
        // The like view's click opens the page's web address.
        assertEquals("https://www.facebook.com/exampleapp", nextActivity().getDataString());
        ilf.findViewById(R.id.followUs).performClick();
        assertEquals("https://twitter.com/exampleapp", nextActivity().getDataString());
        // Three backs close the rating screen, feedback and help, in that order.
        back();
        back();
        back();
    }

    /**
     * Mail buttons start a chooser wrapping a SENDTO intent; the address and subject come from the
     * app's strings.
     */
    void assertMail(Intent chooser, int subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + host.app.getString(R.string.freekall_mail), mail.getDataString());
        assertEquals(host.app.getString(subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Name, number, country code, balance in rupees, version. */
    void settings() {
        Activity settings = open(FkSettingsActivity.class);
        assertEquals("Host User", text(settings, R.id.userName));
        assertEquals("+91 9876543210", text(settings, R.id.userNumber));
        assertEquals("+91", text(settings, R.id.userCountryCode));
        // 0.25 $ × 65 Rs/$ = 16.25.
        assertEquals("Rs 16.25", text(settings, R.id.userCreditBalance));
        assertEquals("Freekall v1.0", text(settings, R.id.fkVersion));
        back();
    }

    /** Three pages with dots; the pager moves on by itself after 2 s, and the dot follows. */
    void tutorial() {
        Activity tutorial = open(FkTutorialActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.tutorial_current_page, dot(tutorial, R.id.tutorial_page_1));
        // 2.5 s of running passes the 2 s auto-advance once, so the pager is on page 1.
        host.run(2500);
        assertEquals(1, pager.getCurrentItem());
        // the screen draws its next frame: the pager's scroll reports the page it reached
        View window = tutorial.getWindow().getDecorView();
        // Drawing into a bitmap sized to the window runs a draw pass; the dot assertions below
        // hold only after it.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(R.drawable.tutorial_idle_page, dot(tutorial, R.id.tutorial_page_1));
        assertEquals(R.drawable.tutorial_current_page, dot(tutorial, R.id.tutorial_page_2));
    }

    /**
     * Gives the resource id the view's background was created from, so dots compare drawable
     * resources, not pixels.
     */
    static int dot(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
