/*
 * Validates the registration email as the user types, storing the result in screen.emailValid and
 * then refreshing the OK button.
 */
package com.dalvotix.player.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class RegEmailWatcher implements TextWatcher {
    private RegScreen screen;

    RegEmailWatcher(final RegScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String text = s.toString();
        final String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        if (text.matches(emailRegex)) {
            screen.emailValid = true;
        } else {
            screen.emailValid = false;
        }
        // Called on every change so the button reflects all three validity flags.
        RegScreen.updateOkButton(screen);
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
