package com.fk.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.app.fk.R;
import com.fk.activities.FkBuyCreditsActivity;
import com.fk.host.SignedInUser;
import com.fk.util.UserStorage;
import com.paytm.pgsdk.PaytmPGService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Buying credits with Paytm: the offers from the server, the purchase, the amount checks. */
@RunWith(RobolectricTestRunner.class)
public class BuyCreditsTest extends CreditsTestBase {

    @Test
    public void buyCredits() throws Exception {
        SignedInUser.signIn(host);

        // offline with no offers stored: the no-internet message
        setOnline(false);
        Activity buy = open(FkBuyCreditsActivity.class);
        assertEquals(host.app.getString(R.string.no_internet), toast());
        back();
        setOnline(true);

        // no offers stored: fetched by background op 1 from the server, shown when loaded
        buy = open(FkBuyCreditsActivity.class);
        ListView offers = (ListView) buy.findViewById(R.id.buy_credit_offer_list);
        assertEquals(4, offers.getAdapter().getCount());
        View row = offers.getAdapter().getView(1, null, offers);
        assertEquals("Rs 130.0", text(row, R.id.credit_value));
        assertEquals("Rs 143.0", text(row, R.id.offer_value));

        // an empty or non-numeric amount is refused with a message
        EditText amount = (EditText) buy.findViewById(R.id.credit_amount);
        buy.findViewById(R.id.buy).performClick();
        assertEquals("Pick a credit amount or enter amount", toast());
        amount.setText("1.2.3");
        buy.findViewById(R.id.buy).performClick();
        assertEquals("Enter a valid amount", toast());
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Enter a valid amount", String.valueOf(amount.getError()));
        amount.setText("");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Enter credit amount", String.valueOf(amount.getError()));

        // a tapped offer starts the Paytm transaction; unpaid: the error dialog (type 4)
        offers.performItemClick(row, 1, offers.getAdapter().getItemId(1));
        host.run(500);
        assertEquals("Transaction Failure / Message: Payment not made", dialog());

        // back on the screen (the payment screen closed): the balance is synced (op 10)
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = (ActivityController<Activity>) host.activities.get(host.activities.size() - 1);
        assertTrue(controller.get() == buy);
        controller.pause().resume();
        assertEquals(10, nextServiceOp());
        host.run(1000);

        // a typed amount + Buy; paid this time: the order carries the user and the server's
        // payment config, and the bought dialog (type 3) shows the credit
        setPaid(true);
        try {
            amount.setText("100");
            buy.findViewById(R.id.buy).performClick();
            host.run(500);
            assertEquals("Awesome! / You just bought Rs 100.0 freekall credits", dialog());
            String order = null;
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Error")) {
                if (log.msg.startsWith("onTransactionSuccess")) order = log.msg;
            }
            int userId = UserStorage.getInstance(host.app).getPresentUser().user.id;
            assertTrue(order, order.contains("ORDERID=FK_" + userId + "_"));
            assertTrue(order, order.contains("MID=FkLocal"));
            assertTrue(order, order.contains("TXNAMOUNT=100.0"));
        } finally {
            setPaid(false);
        }
    }

    /** The billing stand-in answers unpaid; only a test may make it answer paid. */
    static void setPaid(boolean paid) throws Exception {
        Field f = PaytmPGService.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.set(null, paid);
    }
}
