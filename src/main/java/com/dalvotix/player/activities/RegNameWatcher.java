/*
 * Validates the registration username as the user types, storing the result in
 * screen.usernameValid and then refreshing the OK button.
 */
package com.dalvotix.player.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class RegNameWatcher implements TextWatcher {
    private RegScreen screen;

    RegNameWatcher(final RegScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String text = s.toString();
        // A letter followed by 5 to 15 letters, digits or underscores, so 6 to 16 in all: "abc123"
        // passes, "1abc23" and "ab_1" fail.
        final String nameRegex = "^[a-zA-Z][a-zA-Z0-9_]{5,15}$";
        if (text.matches(nameRegex)) {
            screen.usernameValid = true;
        } else {
            screen.usernameValid = false;
        }
        // Re-evaluated on each change so the button tracks all three flags together.
        RegScreen.updateOkButton(screen);
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
