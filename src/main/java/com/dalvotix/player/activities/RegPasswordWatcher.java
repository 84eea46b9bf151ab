/*
 * Validates the registration password as the user types, storing the result in
 * screen.passwordValid and then refreshing the OK button.
 */
package com.dalvotix.player.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class RegPasswordWatcher implements TextWatcher {
    private RegScreen screen;
    
    RegPasswordWatcher(final RegScreen screen) {
        this.screen = screen;
    }
        
        
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final String text = s.toString();
        // Only 6 to 16 ASCII letters or digits: "abc123" passes, "abc_123" fails on the underscore
        // and "abc12" fails as too short.
        final String psRegex = "^[a-zA-Z0-9]{6,16}$";
        if (text.matches(psRegex)) {
            screen.passwordValid = true;
        } else {
            screen.passwordValid = false;
        }
        // Called after each change so the OK button reflects the latest state of every field.
        RegScreen.updateOkButton(screen);
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
