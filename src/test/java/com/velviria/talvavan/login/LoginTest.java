/*
 * Robolectric tests of the login module. The first checks that LoginDisplayActivity shows the
 * fragment class named in its intent and lets that fragment take the back press. The second checks
 * LoginManager's sign-out. signIn writes a token and a user straight into the LoginManager
 * singleton's private fields by reflection, so session state is set without a network sign-in.
 * LoginServer records logged-out tokens in LOGGED_OUT for the final check.
 */
package com.velviria.talvavan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.session.LoginManager;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** What the sign-in component would hand in: a fragment that shows its argument. */
    public static class HandedInFragment extends BaseLoginFragment {
        boolean backSeen;

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(getArguments().getString("who"));
            return text;
        }

        @Override
        public boolean onBackPressed() {
            // Returning true claims the back press, so the activity must not finish.
            backSeen = true;
            return true;
        }
    }

    private static void signIn(String token, String userId) throws ReflectiveOperationException {
        Gson gson = new Gson();
        TokenModel tokenModel = gson.fromJson("{\"access_token\":\"" + token + "\",\"expire_time\":86400,\"login_time\":"
                + System.currentTimeMillis() + "}", TokenModel.class);
        TalvavanUserInFo user = gson.fromJson("{\"user_id\":\"" + userId + "\"}", TalvavanUserInFo.class);
        for (Object[] field : new Object[][]{{"tokenModel", tokenModel}, {"userInfo", user}}) {
            // These names must match LoginManager's private fields; a rename fails here with
            // NoSuchFieldException.
            Field f = LoginManager.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(LoginManager.getInstance(), field[1]);
        }
    }

    @Test
    public void theScreenShowsTheFragmentItIsHandedAndPassesBackToIt() {
        Bundle data = new Bundle();
        // createContentView reads "who" from its arguments, so this bundle is expected to reach
        // the fragment as them.
        data.putBoolean("display_fragment_is_login", true);
        data.putString("who", "登录");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginDisplayActivity.class)
                .putExtra("display_fragment_data", data)
                .putExtra("display_fragment_clazz", HandedInFragment.class);
        LoginDisplayActivity screen = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        HandedInFragment fragment = (HandedInFragment) screen.getSupportFragmentManager().findFragmentById(R.id.talvavan_login_container);
        // createContentView makes only a TextView without this id, so the check passes only if the
        // rest of the fragment's view supplies the title.
        assertTrue(fragment.getView().findViewById(R.id.talvavan_login_title) != null);
        screen.onBackPressed();
        assertTrue(fragment.backSeen);
        assertFalse(screen.isFinishing());

        // With no fragment named in the intent, nothing takes the back press and the screen
        // finishes.
        LoginDisplayActivity empty = Robolectric.buildActivity(LoginDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginDisplayActivity.class)).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void nobodyIsSignedInAndLogoutGivesTheTokenUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginManager session = LoginManager.getInstance();
        // These read the singleton before any sign-in has happened in this test.
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserId());

        LoginServer.start();
        signIn("token-1", "u1");
        assertEquals("u1", session.getUserId());
        session.logout(context);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("mmc.talvavan.login.action", sent.get(sent.size() - 1).getAction());
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("talvavan_login_type", 0));
        assertFalse(session.isLoggedIn());
        long deadline = System.currentTimeMillis() + 5000;
        // The token may reach LoginServer after logout returns, so the test polls every 20 ms for
        // up to 5 s before the final check.
        while (!LoginServer.LOGGED_OUT.contains("token-1") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(LoginServer.LOGGED_OUT.contains("token-1"));
    }
}
