/*
 * Singleton with token, login flag and ids fields that the class itself never assigns; getToken
 * returns the field as it stands, and onActivityResult does nothing.
 */
package app.account;

import android.content.Intent;

public class UserSession {
    private static UserSession instance;
    private String token;
    private boolean loggedIn = false;
    private String[] ids = null;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
