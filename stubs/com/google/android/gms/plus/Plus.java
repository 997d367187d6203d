// Stand-in for Google Play services' Plus (Google+ sign-in). Sign-in is not rebuilt: no client ever
// connects, so there is no current person or account, unless a test's own call sets signedIn (the person and
// account name a sign-in on the device would give); then clients connect as that person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api<PlusOptions> API = new Api<PlusOptions>();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();
	/** Set only by a test: the person signed in on the device and the account's name (never set by default). */
	public static Person signedIn;
	public static String signedInAccount;

	private Plus() {
	}

	public static final class PlusOptions {
		private PlusOptions() {
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? signedIn : null;
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? signedInAccount : null;
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			// no account is ever chosen
		}

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			client.disconnect();
			return new PendingResult<Status>(new Status());
		}
	}
}
