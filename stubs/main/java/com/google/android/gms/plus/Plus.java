// Stand-in for Google Play services' Plus APIs: read the profile and account name of the
// account a GoogleApiClient is connected as.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Entry points of the Google+ APIs.
 */
public final class Plus {
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /**
     * Reads people's profiles.
     */
    public static final class People {
        private People() {
        }

        /**
         * @param client    A connected client.
         * @return the profile of the account the client is connected as; the stand-in account
         * shares its id and name only.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            GoogleApiClient.Account account = client.getConnectedAccount();
            return new Person(account.id, account.name, new Person.Name(account.name),
                    Person.GENDER_OTHER, null, null, null);
        }
    }

    /**
     * Reads the signed-in account.
     */
    public static final class Account {
        private Account() {
        }

        /**
         * @param client    A connected client.
         * @return the email of the account the client is connected as.
         */
        public String getAccountName(GoogleApiClient client) {
            return client.getConnectedAccount().email;
        }
    }
}
