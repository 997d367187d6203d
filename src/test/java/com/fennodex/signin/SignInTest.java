/*
 * Drives the sign-in screen through each way of signing in and registering, against the server
 * that StubServerRule starts for every test. Each test builds the app with Screens.setUp, opens
 * the login screen, types into its fields and clicks its buttons. It then opens UserProfile and
 * checks the session SessionManager reads and the name the profile shows. Server replies arrive
 * later, so their results are polled with Device.await, while checks the screen makes by itself
 * are asserted at once. The Google+ test sets static fields on Plus, which signOutOfGoogle clears
 * after every test.
 */
package com.fennodex.signin;

import static com.fennodex.Device.dialog;
import static com.fennodex.Device.open;
import static com.fennodex.Device.text;
import static com.fennodex.Device.type;
import static com.fennodex.signin.Screens.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.signin.revarew.RevarewLogin;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in (e-mail, Facebook, Google+, Revarew) and registering, from the sign-in screen the profile opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Plus.signedIn and Plus.signedInAccount are static, so without this reset a Google user set
	 * by one test would still be signed in for the tests that run after it.
	 */
	@After
	public void signOutOfGoogle() {
		Plus.signedIn = null;
		Plus.signedInAccount = null;
	}

	/**
	 * Fills the e-mail and password fields and clicks sign-in. It is used both for first sign-ins
	 * and, in the registration test, for signing back in after logging out.
	 */
	private static void signIn(LoginScreen login, String email, String password) {
		type(login, R.id.signIn_email, email);
		type(login, R.id.signIn_password, password);
		login.findViewById(R.id.SignIn_btn_login).performClick();
	}

	@Test
	public void signInWithEmailOpensTheProfile() throws Exception {
		Application app = Screens.setUp();
		signIn(Screens.loginScreen(app), "anna.clarke@mail.example", "Anna#2024");
		UserProfile profile = open(UserProfile.class);
		SessionManager session = new SessionManager(app);
		assertTrue(session.isLoggedIn());
		// The test expects the session to hold ID 101 for this account.
		assertEquals("101", session.getUserFullDetails().get("ID"));
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals("Anna Clarke")));
	}

	@Test
	public void signInAsksForEmailAndPasswordAndRefusesAWrongOne() throws Exception {
		Application app = Screens.setUp();
		LoginScreen login = Screens.loginScreen(app);
		// The screen refuses an empty e-mail by itself, so the alert is there at once without
		// waiting.
		signIn(login, "", "Anna#2024");
		assertEquals("Please enter your email id", alert());
		// A password of one space is expected to count as no password.
		signIn(login, "anna.clarke@mail.example", " ");
		assertEquals("Please enter your password", alert());
		// This password differs from the right one only in the case of its first letter, and the
		// test expects it to be refused. That refusal comes back from the server later, which is
		// why it is awaited.
		signIn(login, "anna.clarke@mail.example", "anna#2024");
		assertTrue(Device.await(() -> "Username/Password is incorrect".equals(alert())));
		assertFalse(new SessionManager(app).isLoggedIn());
	}

	@Test
	public void aNewAccountIsRegisteredAndCanSignIn() throws Exception {
		Application app = Screens.setUp();
		LoginScreen login = Screens.loginScreen(app);
		login.findViewById(R.id.tab_2).performClick();
		// nanoTime makes the address differ on every run, so the sign-up is not refused as an
		// address already taken.
		String email = "sam.reed" + System.nanoTime() + "@mail.example";
		type(login, R.id.signUp_email, email);
		type(login, R.id.signUp_password, "Reed#2024");
		type(login, R.id.signUp_confirm_password, "Reed#2024");
		type(login, R.id.signUp_firstName, "Sam");
		type(login, R.id.signUp_lastName, "Reed");
		type(login, R.id.signUp_PhoneNumber, "07700900199");
		login.findViewById(R.id.SignUp_btn_submit).performClick();
		UserProfile profile = open(UserProfile.class);
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals("Sam Reed")));
		// Logs out but leaves the profile screen open. Signing in again with the new address then
		// shows that the account was stored, not only the session.
		new SessionManager(app).logoutUserWithoutfinish(profile);
		signIn(Screens.loginScreen(app), email, "Reed#2024");
		open(UserProfile.class);
		assertEquals(email, new SessionManager(app).getUserFullDetails().get("email"));
	}

	@Test
	public void registrationChecksItsFieldsAndTakenAddresses() throws Exception {
		LoginScreen login = Screens.loginScreen(Screens.setUp());
		login.findViewById(R.id.tab_2).performClick();
		EditText email = (EditText) login.findViewById(R.id.signUp_email);
		email.setText("anna.clarke@mail.example");
		// setText alone does not fire the focus listener. Losing focus is simulated by calling the
		// listener with false, which is when the field gets checked.
		email.getOnFocusChangeListener().onFocusChange(email, false);
		// Whether the address is taken is learned from the server, so this waits. Before the
		// reply, getError is null, and String.valueOf turns it into "null" instead of throwing.
		assertTrue(Device.await(() -> "User Already exist !!! Please Sign In".equals(String.valueOf(email.getError()))));
		email.setText("anna.clarke");
		email.getOnFocusChangeListener().onFocusChange(email, false);
		// A malformed address is caught without the server, so its error is set at once.
		assertEquals("Please enter a valid email id!", email.getError().toString());
		type(login, R.id.signUp_password, "abc");
		// At this point the e-mail is still invalid and the password is too short. The dialog
		// names the password, so on submit the length is checked before the e-mail.
		login.findViewById(R.id.SignUp_btn_submit).performClick();
		assertEquals("Password must be atleast 6 character long.", dialog());
		type(login, R.id.signUp_password, "Reed#2024");
		type(login, R.id.signUp_confirm_password, "Reed#2025");
		type(login, R.id.signUp_firstName, "Sam");
		type(login, R.id.signUp_lastName, "Reed");
		type(login, R.id.signUp_PhoneNumber, "07700900199");
		// Now the password is long enough, the confirmation differs and the e-mail is still
		// invalid. The e-mail message comes first, so the e-mail is checked before the
		// confirmation.
		login.findViewById(R.id.SignUp_btn_submit).performClick();
		assertEquals("Please enter valid email", dialog());
		email.setText("sam.reed@mail.example");
		login.findViewById(R.id.SignUp_btn_submit).performClick();
		// With a valid address, the only problem left is the mismatched confirmation, and it is
		// reported through alert rather than dialog.
		assertEquals("Please enter password Again!!!", alert());
	}

	@Test
	public void facebookSignInReachesTheServerAsTheFacebookUser() throws Exception {
		Application app = Screens.setUp();
		LoginScreen login = Screens.loginScreen(app);
		// the token an earlier Facebook sign-in on this device left
		login.getPreferences(Context.MODE_PRIVATE).edit().putString("access_token", "fb-token-maya").commit();
		// With the token stored, the Facebook button is expected to go straight on to the server
		// as that token's user.
		login.findViewById(R.id.fb_login).performClick();
		UserProfile profile = open(UserProfile.class);
		assertEquals("maya.patel@mail.example", new SessionManager(app).getUserFullDetails().get("email"));
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals("Maya Patel")));
	}

	@Test
	public void googlePlusSignInReachesTheServerAsTheGoogleUser() throws Exception {
		Application app = Screens.setUp();
		LoginScreen login = Screens.loginScreen(app);
		// The photo address is built from the server_url resource, so the image points at the same
		// server the app talks to.
		String photo = app.getString(R.string.server_url) + "images/users/omar_100X100.png?sz=50";
		// Only the display name, the image and the profile address are overridden. The Image is
		// built from a lambda that returns the photo address.
		Plus.signedIn = new Person() {
			public String getDisplayName() {
				return "Omar Haddad";
			}

			public Image getImage() {
				return () -> photo;
			}

			public String getUrl() {
				return "https://plus.example/omar";
			}
		};
		Plus.signedInAccount = "omar.haddad@mail.example";
		login.findViewById(R.id.gplus_login).performClick();
		UserProfile profile = open(UserProfile.class);
		assertEquals("omar.haddad@mail.example", new SessionManager(app).getUserFullDetails().get("email"));
		// trim allows for spaces around the name the profile shows for a Google user.
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).trim().equals("Omar Haddad")));
	}

	@Test
	public void revarewSignInKeepsTheLoyaltyId() throws Exception {
		Application app = Screens.setUp();
		// The button with the id twt_login opens the RevarewLogin screen, whose own form is filled
		// next.
		Screens.loginScreen(app).findViewById(R.id.twt_login).performClick();
		Activity revarew = open(RevarewLogin.class);
		type(revarew, R.id.revarew_email_id, "james.okafor@mail.example");
		type(revarew, R.id.revarew_password, "Rewards#102");
		revarew.findViewById(R.id.signIn_revarew).performClick();
		UserProfile profile = open(UserProfile.class);
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals("James Okafor")));
		// The loyalty id from the Revarew sign-in is expected to be kept in the session.
		assertEquals("RV20002", new SessionManager(app).getRewarewId());
	}
}
