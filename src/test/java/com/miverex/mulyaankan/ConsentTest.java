/*
 * Checks the first-start consent flow under Robolectric. The app's launch activity leads to the
 * consent screen, the terms link opens the full terms text, and agreeing opens mobile
 * verification.
 */
package com.miverex.mulyaankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.TermsAndCondition;
import com.miverex.mulyaankan.Activity.TermsAndConditionActivity;
import com.miverex.mulyaankan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void firstStartShowsConsentThenAgreeOpensMobileVerification() {
        Activity consent = Host.next(Host.launch());
        assertEquals(TermsAndConditionActivity.class, consent.getClass());

        consent.findViewById(R.id.terms).performClick();
        Activity terms = Host.next(consent);
        assertEquals(TermsAndCondition.class, terms.getClass());
        // The terms screen must yield at least 23 entries from Host.texts.
        assertTrue(Host.texts(terms).size() >= 23);

        // Both clicks happen on the consent screen, so each Host.next(consent) returns the screen
        // that particular click started.
        consent.findViewById(R.id.agree).performClick();
        assertEquals(MobileVerificationActivity.class, Host.next(consent).getClass());
    }
}
