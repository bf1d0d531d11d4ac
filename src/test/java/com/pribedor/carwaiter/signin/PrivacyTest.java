/*
 * Checks the privacy notice on the login screen and the agreement pages it leads to. Agreeing
 * hides the notice on later starts too. Disagreeing closes the screen, and the notice is back on
 * the next start. Links in the notice text and the two buttons open pages told apart by an int
 * extra named type. A page started with that intent sets its title and loads the matching web
 * address.
 */
package com.pribedor.carwaiter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.PrivacyRuleActivity;
import com.pribedor.carwaiter.activity.PrivacyRuleH5Activity;

import org.junit.Test;

public class PrivacyTest extends AppTest {

    @Test
    public void agreeHidesNoticeForGood() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.agree);
        assertEquals(View.GONE, login.findViewById(R.id.privacy_layout).getVisibility());

        // Agreement persists: a second start keeps the notice hidden and shows the login form
        // instead.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.privacy_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void disagreeClosesAppAndNoticeComesBack() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.disagree);
        // Disagreeing finishes the screen, and the next start shows the notice again.
        assertTrue(login.isFinishing());

        LoginActivity again = start(LoginActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.privacy_layout).getVisibility());
    }

    @Test
    public void linksAndButtonsOpenAgreementOrPolicy() {
        LoginActivity login = start(LoginActivity.class);
        TextView notice = login.findViewById(R.id.style_text);
        Spanned text = (Spanned) notice.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The notice text must hold exactly six links.
        assertEquals(6, links.length);
        for (ClickableSpan link : links) {
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(notice);
            // Each getNextStartedActivity call takes the intent the last link started, so every
            // link is checked on its own; -1 would mean the extra was missing.
            int type = shadowOf(login).getNextStartedActivity().getIntExtra("type", -1);
            // The user agreement label expects type 0 and every other label 1; the label doubles
            // as the failure message.
            assertEquals(label, "《用户协议》".equals(label) ? 0 : 1, type);
        }

        click(login, R.id.deal_btn);
        Intent deal = shadowOf(login).getNextStartedActivity();
        // Starting the page with the button's intent lets it read the type and choose its title
        // and address.
        PrivacyRuleH5Activity dealPage = start(PrivacyRuleH5Activity.class, deal);
        assertEquals("用户协议", ((TextView) dealPage.findViewById(R.id.title_text)).getText().toString());
        WebView web = dealPage.findViewById(R.id.privacy_rule_web_view);
        assertEquals(Constant.APP_USER_DEAL_H5_URL, shadowOf(web).getLastLoadedUrl());

        click(login, R.id.rule_btn);
        Intent rule = shadowOf(login).getNextStartedActivity();
        PrivacyRuleH5Activity rulePage = start(PrivacyRuleH5Activity.class, rule);
        assertEquals("隐私政策", ((TextView) rulePage.findViewById(R.id.title_text)).getText().toString());
        web = rulePage.findViewById(R.id.privacy_rule_web_view);
        assertEquals(Constant.APP_PRIVACY_DEAL_H5_URL, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The plain privacy rule screen needs no extra to show its title.
     */
    @Test
    public void privacyRulePageShowsItsTitle() {
        PrivacyRuleActivity page = start(PrivacyRuleActivity.class);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }
}
