package com.dalvotix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.common.util.AppUtil;
import com.dalvotix.player.FavoriteDbHelper;
import com.dalvotix.player.Host;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.R;
import com.dalvotix.player.SongInfo;
import com.dalvotix.player.ToolsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registration, log in with favourites sync, log out. */
public class AccountJobsTest extends HostedTest {
    /**
     * The name is unique for each run, so the taken-name check does not hit earlier runs. "user"
     * plus up to 9 digits gives 5 to 13 characters and starts with a letter.
     */
    private final String name = "user" + System.nanoTime() % 1000000000;

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills RegScreen's form; returns whether OK is enabled. */
    private static boolean fill(RegScreen reg, String name, String password, String email) {
        type(reg, R.id.regist_username, name);
        type(reg, R.id.regist_password1, password);
        type(reg, R.id.regist_email, email);
        // OK is enabled only when all three fields pass the rules checked in
        // registrationTakesEachNameOnce.
        return reg.okButton.isEnabled();
    }

    private String register(String name) {
        RegScreen reg = Robolectric.buildActivity(RegScreen.class).setup().get();
        assertTrue(fill(reg, name, "secret123", "fan@example.com"));
        // Reset so the wait below sees only this click's toast.
        ShadowToast.reset();
        reg.okButton.performClick();
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationTakesEachNameOnce() throws Exception {
        RegScreen reg = Robolectric.buildActivity(RegScreen.class).setup().get();
        assertFalse(reg.okButton.isEnabled());
        assertFalse("a name starts with a letter", fill(reg, "1" + name, "secret123", "fan@example.com"));
        assertFalse("a name has 6 to 16 characters", fill(reg, "ab", "secret123", "fan@example.com"));
        assertFalse("a password has 6 to 16 letters or digits", fill(reg, name, "12345", "fan@example.com"));
        assertFalse("a password has no other signs", fill(reg, name, "secret-123", "fan@example.com"));
        // An email without @ is refused.
        assertFalse(fill(reg, name, "secret123", "fan.example.com"));
        assertTrue(fill(reg, name, "secret123", "fan@example.com"));

        assertEquals(app.getString(R.string.message_regist_ok), register(name));
        // The password reaches the server as its MD5 hex.
        assertTrue(records().contains("pwd=" + ToolsUtil.md5Hex("secret123")));
        // Registering the same name a second time is refused.
        assertEquals(app.getString(R.string.message_regist_err1), register(name));

        // Drives the handler directly with resultCode -4, which gives the generic error toast.
        reg.progressDialog = ProgressDialog.show(reg, "", "");
        reg.resultCode = "-4";
        reg.handler.sendEmptyMessage(0);
        // Waits for the handler to dismiss the dialog.
        Host.runUntil(() -> !reg.progressDialog.isShowing());
        assertEquals("a request that fails", app.getString(R.string.message_regist_err), ShadowToast.getTextOfLatestToast());
    }

    private AccountScreen logIn(MainScreen main, String password) {
        // Menu item 3 reads login when logged out and logout when logged in.
        main.onOptionsItemSelected(Host.menuItem(main, 3));
        AccountScreen account = Host.startNext(AccountScreen.class);
        type(account, R.id.username, name);
        type(account, R.id.password, password);
        ShadowToast.reset();
        account.findViewById(R.id.login_button).performClick();
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        return account;
    }

    private static SongInfo song(String id) {
        SongInfo song = new SongInfo();
        song.setId(id);
        song.setName("song" + id);
        return song;
    }

    @Test
    public void logInSyncsFavouritesAndLogOutForgetsTheUser() {
        assertEquals(app.getString(R.string.message_regist_ok), register(name));
        FavoriteDbHelper db = new FavoriteDbHelper(app);
        db.addFavoriteOfType(song("1001"), "-1");
        db.addFavoriteOfType(song("2001"), "-1");
        MainScreen main = Host.startMain();
        assertEquals(app.getString(R.string.login), Host.menuItem(main, 3).getTitle());

        AccountScreen account = logIn(main, "wrong123");
        assertEquals(app.getString(R.string.msg_login_err), ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the account screen open and the user logged out.
        assertFalse(account.isFinishing());
        assertFalse(ToolsUtil.isLoggedIn(app));

        account = logIn(main, "secret123");
        assertEquals(app.getString(R.string.msg_login_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
        assertEquals(name, AppUtil.getPreference(app, "UserName"));

        assertEquals(app.getString(R.string.logout), Host.menuItem(main, 3).getTitle());
        main.onOptionsItemSelected(Host.menuItem(main, 3));
        assertEquals(app.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ToolsUtil.isLoggedIn(app));
        assertEquals(app.getString(R.string.login), Host.menuItem(main, 3).getTitle());

        // Both favourites are deleted locally, and 1001 is marked deleted so the next login drops
        // it on the server too.
        db.removeFavoritesOfType("-1");
        AppUtil.savePreference(app, "fcDelId", "1001");
        logIn(main, "secret123");
        // After login, 2001 comes back from the server and 1001 stays gone. The id list ends with
        // a comma.
        assertEquals("the server kept 2001 and forgot the deleted 1001", "2001,", new FavoriteDbHelper(app).getFavoriteIds("-1"));
        // fcDelId is emptied once the sync has sent it.
        assertEquals("", AppUtil.getPreference(app, "fcDelId"));
    }
}
