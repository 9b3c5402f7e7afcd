// Stand-in for the LeanCloud sign-in service (a hosted user-account backend): keeps the accounts
// signed up in this process, in memory, with no network.
package leancloud;

import java.util.HashMap;
import java.util.Map;

public class LeanCloudUsers {

    private static final Map<String, String> USERS = new HashMap<>();

    /**
     * False when the user name is already signed up.
     */
    public static synchronized boolean signUp(String username, String password) {
        if (USERS.containsKey(username)) {
            return false;
        }
        USERS.put(username, password);
        return true;
    }
}
